/*
 * Turns the activity_link_to_ppt_result layout into a typed holder of three required views.
 * inflate builds the view tree without attaching it, adds it to a parent if asked, then hands the
 * root to bind. bind looks up each view by id and either builds the holder or throws, naming the
 * first id not found.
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

import com.drariro.aizzppt.R;


/**
 * Binding for activity_link_to_ppt_result: the extracted text, editable, and the generate button.
 */
public final class LinkToPPTResultBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding includeTitle;

  @NonNull
  public final EditText contentEt;

  @NonNull
  public final TextView generateBtn;

  private LinkToPPTResultBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding includeTitle, @NonNull EditText contentEt,
      @NonNull TextView generateBtn) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.contentEt = contentEt;
    this.generateBtn = generateBtn;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static LinkToPPTResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkToPPTResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because the root is added by addView below
    // rather than by the inflater.
    View root = inflater.inflate(R.layout.activity_link_to_ppt_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkToPPTResultBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the throw below; control reaches the return
    // only when all three lookups succeed.
    missingId: {
      id = R.id.include_title;
      View _includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (_includeTitle == null) {
        break missingId;
      }
      IncludeTitleBinding includeTitle = IncludeTitleBinding.bind(_includeTitle);

      id = R.id.m_input_et;
      EditText contentEt = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (contentEt == null) {
        break missingId;
      }

      id = R.id.m_submit_tv;
      TextView generateBtn = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (generateBtn == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new LinkToPPTResultBinding((LinearLayout) rootView, includeTitle, contentEt,
          generateBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
