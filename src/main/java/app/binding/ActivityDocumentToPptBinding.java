/*
 * Gives an activity typed access to the views of the activity_document_to_ppt layout. Callers get
 * an instance from either inflate overload, which builds the layout and passes its root to bind,
 * or they call bind on a root that already exists. bind looks up each required child by id and
 * casts it to its widget type. It then either builds the binding from all of them or throws a
 * NullPointerException naming the first id that was absent. Every field is final, so a binding
 * stays tied to the one view tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;
import com.suke.widget.SwitchButton;

/**
 * Meets BindingHelpers.BindingRoot through getRoot, which returns the ConstraintLayout at the top
 * of the inflated layout.
 */
public final class ActivityDocumentToPptBinding implements BindingHelpers.BindingRoot {
  /**
   * Top view of the layout, kept private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a View, so the included title bar's views are reached through
   * that binding's own fields.
   */
  @NonNull
  public final IncludeTitleBinding includeTitle;

  @NonNull
  public final LinearLayout mAddFileLl;

  @NonNull
  public final ImageView mFileIv;

  @NonNull
  public final LinearLayout mGenerateWayLl;

  @NonNull
  public final LinearLayout mInputAllLl;

  @NonNull
  public final SwitchButton mInputBtn;

  @NonNull
  public final LinearLayout mLanguageEnLl;

  @NonNull
  public final LinearLayout mLanguageSetLl;

  @NonNull
  public final LinearLayout mLanguageZhLl;

  @NonNull
  public final RecyclerView mModelRv;

  @NonNull
  public final TextView mNameTv;

  @NonNull
  public final ImageView mOriginalIv;

  @NonNull
  public final LinearLayout mOriginalLl;

  @NonNull
  public final ImageView mSelectEnIv;

  @NonNull
  public final ImageView mSelectZhIv;

  @NonNull
  public final TextView mSubmitTv;

  @NonNull
  public final ImageView mSummarizeIv;

  @NonNull
  public final LinearLayout mSummarizeLl;

  /**
   * Private, so every instance comes from bind after all eighteen children were found. Adding a
   * view means a new field, a new parameter here, a new lookup in bind and a new argument in
   * bind's constructor call, all kept in the same order.
   */
  private ActivityDocumentToPptBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeTitleBinding includeTitle, @NonNull LinearLayout mAddFileLl,
      @NonNull ImageView mFileIv, @NonNull LinearLayout mGenerateWayLl,
      @NonNull LinearLayout mInputAllLl, @NonNull SwitchButton mInputBtn,
      @NonNull LinearLayout mLanguageEnLl, @NonNull LinearLayout mLanguageSetLl,
      @NonNull LinearLayout mLanguageZhLl, @NonNull RecyclerView mModelRv,
      @NonNull TextView mNameTv, @NonNull ImageView mOriginalIv,
      @NonNull LinearLayout mOriginalLl, @NonNull ImageView mSelectEnIv,
      @NonNull ImageView mSelectZhIv, @NonNull TextView mSubmitTv, @NonNull ImageView mSummarizeIv,
      @NonNull LinearLayout mSummarizeLl) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.mAddFileLl = mAddFileLl;
    this.mFileIv = mFileIv;
    this.mGenerateWayLl = mGenerateWayLl;
    this.mInputAllLl = mInputAllLl;
    this.mInputBtn = mInputBtn;
    this.mLanguageEnLl = mLanguageEnLl;
    this.mLanguageSetLl = mLanguageSetLl;
    this.mLanguageZhLl = mLanguageZhLl;
    this.mModelRv = mModelRv;
    this.mNameTv = mNameTv;
    this.mOriginalIv = mOriginalIv;
    this.mOriginalLl = mOriginalLl;
    this.mSelectEnIv = mSelectEnIv;
    this.mSelectZhIv = mSelectZhIv;
    this.mSubmitTv = mSubmitTv;
    this.mSummarizeIv = mSummarizeIv;
    this.mSummarizeLl = mSummarizeLl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentToPptBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params from any container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentToPptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given. The parent still supplies
    // layout params for the root, and attaching is left to the explicit addView below, so inflate
    // returns the layout's own root and not the parent, and bind receives that root.
    View root = inflater.inflate(R.layout.activity_document_to_ppt, parent, false);
    // When this is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentToPptBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id still set, so the error names it.
    int id;
    missingId: {
      id = R.id.include_title;
      // findChildViewById returning null for this id ends the block at the break below.
      View includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // The include's view is handed to the title bar's own binding, so that layout's children are
      // resolved there and not here.
      IncludeTitleBinding binding_includeTitle = IncludeTitleBinding.bind(includeTitle);

      id = R.id.m_add_file_ll;
      // Each cast assumes the layout declares this id with this widget type. A mismatch throws
      // ClassCastException instead of reaching the missing-id error.
      LinearLayout mAddFileLl = (LinearLayout) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mAddFileLl == null) {
        break missingId;
      }

      id = R.id.m_file_iv;
      ImageView mFileIv = (ImageView) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mFileIv == null) {
        break missingId;
      }

      id = R.id.m_generate_way_ll;
      LinearLayout mGenerateWayLl = (LinearLayout) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mGenerateWayLl == null) {
        break missingId;
      }

      id = R.id.m_input_all_ll;
      LinearLayout mInputAllLl = (LinearLayout) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mInputAllLl == null) {
        break missingId;
      }

      id = R.id.m_input_btn;
      SwitchButton mInputBtn = (SwitchButton) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mInputBtn == null) {
        break missingId;
      }

      id = R.id.m_language_en_ll;
      LinearLayout mLanguageEnLl = (LinearLayout) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mLanguageEnLl == null) {
        break missingId;
      }

      id = R.id.m_language_set_ll;
      LinearLayout mLanguageSetLl = (LinearLayout) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mLanguageSetLl == null) {
        break missingId;
      }

      id = R.id.m_language_zh_ll;
      LinearLayout mLanguageZhLl = (LinearLayout) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mLanguageZhLl == null) {
        break missingId;
      }

      id = R.id.m_model_rv;
      RecyclerView mModelRv = (RecyclerView) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mModelRv == null) {
        break missingId;
      }

      id = R.id.m_name_tv;
      TextView mNameTv = (TextView) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mNameTv == null) {
        break missingId;
      }

      id = R.id.m_original_iv;
      ImageView mOriginalIv = (ImageView) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mOriginalIv == null) {
        break missingId;
      }

      id = R.id.m_original_ll;
      LinearLayout mOriginalLl = (LinearLayout) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mOriginalLl == null) {
        break missingId;
      }

      id = R.id.m_select_en_iv;
      ImageView mSelectEnIv = (ImageView) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mSelectEnIv == null) {
        break missingId;
      }

      id = R.id.m_select_zh_iv;
      ImageView mSelectZhIv = (ImageView) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mSelectZhIv == null) {
        break missingId;
      }

      id = R.id.m_submit_tv;
      TextView mSubmitTv = (TextView) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mSubmitTv == null) {
        break missingId;
      }

      id = R.id.m_summarize_iv;
      ImageView mSummarizeIv = (ImageView) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mSummarizeIv == null) {
        break missingId;
      }

      id = R.id.m_summarize_ll;
      LinearLayout mSummarizeLl = (LinearLayout) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mSummarizeLl == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast to ConstraintLayout, the type
      // getRoot promises, so a layout whose top element is another type fails here.
      return new ActivityDocumentToPptBinding((ConstraintLayout) rootView, binding_includeTitle,
          mAddFileLl, mFileIv, mGenerateWayLl, mInputAllLl, mInputBtn, mLanguageEnLl, mLanguageSetLl,
          mLanguageZhLl, mModelRv, mNameTv, mOriginalIv, mOriginalLl, mSelectEnIv, mSelectZhIv,
          mSubmitTv, mSummarizeIv, mSummarizeLl);
    }
    // Reached only through a break. getResourceName turns the last id tried into its full name,
    // such as com.drariro.aizzppt:id/m_submit_tv when the submit text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
