/*
 * Wraps an inflated search-screen layout whose root is a ConstraintLayout and holds typed
 * references to its children, so callers avoid repeated id lookups. Both inflate overloads inflate
 * the layout and pass the root to bind. bind finds each required child by id, builds the two
 * nested bindings, and passes everything to the private constructor. All fields are final and set
 * once. A missing child stops construction with a NullPointerException naming that child's
 * resource.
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
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;
import com.drariro.baseutils.widget.GradientView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityMaterialTemplaterSearchBinding implements BindingHelpers.BindingRoot {
  /**
   * Kept private and reached only through getRoot. It is typed as ConstraintLayout because bind
   * casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built by IncludeTitleBinding.bind from the include_title child, not the child
   * view itself.
   */
  @NonNull
  public final IncludeTitleBinding includeTitle;

  @NonNull
  public final ConstraintLayout commonCl;

  /**
   * Also a nested binding, built by EmptyViewBinding.bind from the m_common_empty child.
   */
  @NonNull
  public final EmptyViewBinding commonEmpty;

  @NonNull
  public final View commonInd;

  @NonNull
  public final LinearLayout commonLl;

  @NonNull
  public final RecyclerView commonRv;

  @NonNull
  public final SmartRefreshLayout commonSl;

  @NonNull
  public final TextView commonTv;

  @NonNull
  public final View materialInd;

  @NonNull
  public final LinearLayout materialLl;

  @NonNull
  public final TextView materialTv;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final GradientView submitGv;

  /**
   * Private so that instances come only from bind, where every argument has already been found.
   * Each m-prefixed parameter is stored in the field without the prefix.
   */
  private ActivityMaterialTemplaterSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeTitleBinding includeTitle, @NonNull ConstraintLayout mCommonCl,
      @NonNull EmptyViewBinding mCommonEmpty, @NonNull View mCommonInd,
      @NonNull LinearLayout mCommonLl, @NonNull RecyclerView mCommonRv,
      @NonNull SmartRefreshLayout mCommonSl, @NonNull TextView mCommonTv,
      @NonNull View mMaterialInd, @NonNull LinearLayout mMaterialLl, @NonNull TextView mMaterialTv,
      @NonNull EditText mSearchEt, @NonNull GradientView mSubmitGv) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.commonCl = mCommonCl;
    this.commonEmpty = mCommonEmpty;
    this.commonInd = mCommonInd;
    this.commonLl = mCommonLl;
    this.commonRv = mCommonRv;
    this.commonSl = mCommonSl;
    this.commonTv = mCommonTv;
    this.materialInd = mMaterialInd;
    this.materialLl = mMaterialLl;
    this.materialTv = mMaterialTv;
    this.searchEt = mSearchEt;
    this.submitGv = mSubmitGv;
  }
  /**
   @return the root view for this binding.
   */
  @Override
@NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a parent and is not attached anywhere.
   */
  @NonNull
  public static ActivityMaterialTemplaterSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialTemplaterSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to LayoutInflater so a given parent only supplies layout params. Attaching
    // happens separately below, so bind always receives the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_material_templater_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialTemplaterSearchBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on a miss, id holds the missing view's id.
    int id;
    // Every successful path returns inside this labeled block. The statements after it run only
    // when a lookup breaks out with id still set to the view that was not found.
    missingId: {
      id = R.id.include_title;
      View includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // Built right after its lookup, so any exception from the nested bind propagates before the
      // remaining ids are checked.
      IncludeTitleBinding binding_includeTitle = IncludeTitleBinding.bind(includeTitle);

      id = R.id.m_common_cl;
      ConstraintLayout mCommonCl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCommonCl == null) {
        break missingId;
      }

      id = R.id.m_common_empty;
      View mCommonEmpty = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCommonEmpty == null) {
        break missingId;
      }
      EmptyViewBinding binding_mCommonEmpty = EmptyViewBinding.bind(mCommonEmpty);

      id = R.id.m_common_ind;
      View mCommonInd = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCommonInd == null) {
        break missingId;
      }

      id = R.id.m_common_ll;
      LinearLayout mCommonLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCommonLl == null) {
        break missingId;
      }

      id = R.id.m_common_rv;
      RecyclerView mCommonRv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCommonRv == null) {
        break missingId;
      }

      id = R.id.m_common_sl;
      SmartRefreshLayout mCommonSl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCommonSl == null) {
        break missingId;
      }

      id = R.id.m_common_tv;
      TextView mCommonTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCommonTv == null) {
        break missingId;
      }

      id = R.id.m_material_ind;
      View mMaterialInd = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mMaterialInd == null) {
        break missingId;
      }

      id = R.id.m_material_ll;
      LinearLayout mMaterialLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mMaterialLl == null) {
        break missingId;
      }

      id = R.id.m_material_tv;
      TextView mMaterialTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mMaterialTv == null) {
        break missingId;
      }

      id = R.id.m_search_et;
      EditText mSearchEt = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mSearchEt == null) {
        break missingId;
      }

      id = R.id.m_submit_gv;
      GradientView mSubmitGv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mSubmitGv == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException here, after all children were found.
      return new ActivityMaterialTemplaterSearchBinding((ConstraintLayout) rootView,
          binding_includeTitle, mCommonCl, binding_mCommonEmpty, mCommonInd, mCommonLl, mCommonRv,
          mCommonSl, mCommonTv, mMaterialInd, mMaterialLl, mMaterialTv, mSearchEt, mSubmitGv);
    }
    // Turns the numeric id into its resource name for the message; for example, a missing search
    // field gives a name ending in m_search_et. Only the first missing child in lookup order is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
