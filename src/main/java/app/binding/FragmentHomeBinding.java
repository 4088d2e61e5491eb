/*
 * Binds the fragment_home layout to ten typed view fields under a ConstraintLayout root: two edit
 * texts, two text views, four recycler views, a LinearLayout and a NestedScrollView. inflate
 * builds the view tree and passes it to bind; bind resolves every id in a fixed order and
 * constructs the binding only once all are found, otherwise it throws for the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;


public final class FragmentHomeBinding implements BindingHelpers.BindingRoot {
  /**
   * Private and exposed only through getRoot(), unlike the child fields, which callers read
   * directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText inputEt;

  @NonNull
  public final LinearLayout inputLl;

  @NonNull
  public final TextView moreTv;

  @NonNull
  public final EditText printEt;

  @NonNull
  public final RecyclerView setRv;

  @NonNull
  public final TextView submitTv;

  @NonNull
  public final RecyclerView templateRv;

  @NonNull
  public final RecyclerView themeRv;

  @NonNull
  public final RecyclerView toolsRv;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull EditText mInputEt,
      @NonNull LinearLayout mInputLl, @NonNull TextView mMoreTv, @NonNull EditText mPrintEt,
      @NonNull RecyclerView mSetRv, @NonNull TextView mSubmitTv, @NonNull RecyclerView mTemplateRv,
      @NonNull RecyclerView mThemeRv, @NonNull RecyclerView mToolsRv,
      @NonNull NestedScrollView nestedScrollView) {
    this.rootView = rootView;
    this.inputEt = mInputEt;
    this.inputLl = mInputLl;
    this.moreTv = mMoreTv;
    this.printEt = mPrintEt;
    this.setRv = mSetRv;
    this.submitTv = mSubmitTv;
    this.templateRv = mTemplateRv;
    this.themeRv = mThemeRv;
    this.toolsRv = mToolsRv;
    this.nestedScrollView = nestedScrollView;
  }

  @NonNull 
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // id is rewritten before each lookup; on a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.m_input_et;
      EditText inputEt = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if(inputEt == null) {
        break missingId;
      }

      id = R.id.m_input_ll;
      LinearLayout inputLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if(inputLl == null) {
        break missingId;
      }

      id = R.id.m_more_tv;
      TextView moreTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if(moreTv == null) {
        break missingId;
      }

      id = R.id.m_print_et;
      EditText printEt = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if(printEt == null) {
        break missingId;
      }

      id = R.id.m_set_rv;
      RecyclerView setRv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if(setRv == null) {
        break missingId;
      }

      id = R.id.m_submit_tv;
      TextView submitTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if(submitTv == null) {
        break missingId;
      }

      id = R.id.m_template_rv;
      RecyclerView templateRv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if(templateRv == null) {
        break missingId;
      }

      id = R.id.m_theme_rv;
      RecyclerView themeRv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if(themeRv == null) {
        break missingId;
      }

      id = R.id.m_tools_rv;
      RecyclerView toolsRv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if(toolsRv == null) {
        break missingId;
      }

      // Checked last, so when an earlier view is also absent the message names the earlier one;
      // missing both m_input_et and nested_scroll_view reports m_input_et.
      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if(nestedScrollView == null) {
        break missingId;
      }

      // The views go in the constructor's parameter order, so reordering those parameters must be
      // mirrored here; the cast requires a ConstraintLayout root.
      return new FragmentHomeBinding((ConstraintLayout) rootView, inputEt, inputLl, moreTv, printEt, setRv, submitTv, templateRv, themeRv, toolsRv, nestedScrollView);
    }
    // getResourceName turns the numeric id into a readable name for the error and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull 
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from one and the caller must place
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull 
  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull 
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds to the parent by hand so bind always works on the fragment_home
    // root, never on the parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
