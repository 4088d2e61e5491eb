/*
 * Gives typed references to the views of activity_format_conversion: the title bar as a nested
 * IncludeTitleBinding, the file picker with the picked file's icon and name, a tip, the upload
 * progress group and the submit button. inflate builds the tree and calls bind. bind checks every
 * view in a fixed order and throws on the first one missing, naming it. Field names differ from
 * the layout ids, which the field comments map.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drariro.aizzppt.R;

/**
 * Typed handles to the views of activity_format_conversion: the file picker with the picked
 * file, the tip text, the upload progress and the convert button.
 */
public final class FormatConversionBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding title;

  /**
   * m_add_file_ll, the picker area.
   */
  @NonNull
  public final LinearLayout fileSelector;

  /**
   * m_file_iv.
   */
  @NonNull
  public final ImageView fileIcon;

  /**
   * m_name_tv.
   */
  @NonNull
  public final TextView fileTitleText;

  /**
   * m_tip_tv.
   */
  @NonNull
  public final TextView tipText;

  /**
   * m_upload_layout, the group around progressBar and percentText.
   */
  @NonNull
  public final LinearLayout uploadingLayout;

  /**
   * progress_bar, the only id here without the m_ prefix.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * m_progress_tv.
   */
  @NonNull
  public final TextView percentText;

  /**
   * m_submit_tv, despite the field's name.
   */
  @NonNull
  public final TextView convertButton;

  private FormatConversionBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding title, @NonNull LinearLayout fileSelector,
      @NonNull ImageView fileIcon, @NonNull TextView fileTitleText, @NonNull TextView tipText,
      @NonNull LinearLayout uploadingLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView percentText, @NonNull TextView convertButton) {
    this.rootView = rootView;
    this.title = title;
    this.fileSelector = fileSelector;
    this.fileIcon = fileIcon;
    this.fileTitleText = fileTitleText;
    this.tipText = tipText;
    this.uploadingLayout = uploadingLayout;
    this.progressBar = progressBar;
    this.percentText = percentText;
    this.convertButton = convertButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormatConversionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the result's root is detached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormatConversionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that a given parent only lends layout params, and the manual add
    // below is the only attach.
    View root = inflater.inflate(R.layout.activity_format_conversion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormatConversionBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id still set, so the error names it.
    int id;
    missingId: {
      id = R.id.include_title;
      View includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // The title bar's own lookups run here and can throw first, naming a view inside the title
      // bar.
      IncludeTitleBinding binding_includeTitle = IncludeTitleBinding.bind(includeTitle);

      id = R.id.m_add_file_ll;
      LinearLayout mAddFileLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mAddFileLl == null) {
        break missingId;
      }

      id = R.id.m_file_iv;
      ImageView mFileIv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mFileIv == null) {
        break missingId;
      }

      id = R.id.m_name_tv;
      TextView mNameTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mNameTv == null) {
        break missingId;
      }

      id = R.id.m_tip_tv;
      TextView mTipTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mTipTv == null) {
        break missingId;
      }

      id = R.id.m_upload_layout;
      LinearLayout mUploadLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mUploadLayout == null) {
        break missingId;
      }

      // Reaching here means the upload group was found, but the bar inside it is still checked on
      // its own.
      id = R.id.progress_bar;
      ProgressBar progressBar = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.m_progress_tv;
      TextView mProgressTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mProgressTv == null) {
        break missingId;
      }

      id = R.id.m_submit_tv;
      TextView mSubmitTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mSubmitTv == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root, or this cast throws.
      return new FormatConversionBinding((LinearLayout) rootView, binding_includeTitle, mAddFileLl,
          mFileIv, mNameTv, mTipTv, mUploadLayout, progressBar, mProgressTv, mSubmitTv);
    }
    // Only the first missing id is reported. For example, if m_tip_tv and m_submit_tv are both
    // absent, the message names id/m_tip_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
