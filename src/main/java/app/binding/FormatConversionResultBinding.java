/*
 * Holds typed references to the views of activity_format_conversion_result: the title bar as a
 * nested IncludeTitleBinding, the result file's icon and name, and the export button. inflate
 * feeds bind, which finds each view by id in order and throws on the first one absent, so a
 * returned binding is complete.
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

import com.drariro.aizzppt.R;

/**
 * Typed handles to the views of activity_format_conversion_result: the result file's icon and
 * name and the export button.
 */
public final class FormatConversionResultBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built from include_title by IncludeTitleBinding.bind.
   */
  @NonNull
  public final IncludeTitleBinding titleLayout;

  /**
   * m_file_iv, the same id the conversion screen uses for its picked file's icon.
   */
  @NonNull
  public final ImageView ivFileType;

  /**
   * m_name_tv.
   */
  @NonNull
  public final TextView tvFileName;

  /**
   * m_export_tv.
   */
  @NonNull
  public final TextView btnExport;

  private FormatConversionResultBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding titleLayout, @NonNull ImageView ivFileType,
      @NonNull TextView tvFileName, @NonNull TextView btnExport) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.ivFileType = ivFileType;
    this.tvFileName = tvFileName;
    this.btnExport = btnExport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormatConversionResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormatConversionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so a parent only supplies layout params until the optional add below.
    View root = inflater.inflate(R.layout.activity_format_conversion_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormatConversionResultBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id still set, so the error names it.
    int id;
    missingId: {
      id = R.id.include_title;
      View includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // This nested bind throws on its own if a title-bar view is missing, before the file views
      // here are checked.
      IncludeTitleBinding binding_includeTitle = IncludeTitleBinding.bind(includeTitle);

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

      id = R.id.m_export_tv;
      TextView mExportTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mExportTv == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root, or this cast throws.
      return new FormatConversionResultBinding((LinearLayout) rootView, binding_includeTitle,
          mFileIv, mNameTv, mExportTv);
    }
    // id still holds the id that failed, so getResourceName yields its name, e.g. id/m_export_tv
    // if only the button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
