/*
 * Inflates or wraps the PPT beautify screen and exposes the title bar, upload container, file
 * icon, file name text, hint text, model list and submit control as final fields. Both inflate
 * overloads end in bind. bind checks seven ids in order under the root and throws naming the first
 * missing one. It builds the holder only when all are present, and it casts the root to
 * LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;


/**
 * Binding for activity_beautify_ppt: the upload card (icon, name, hint), the model grid and the
 * submit button.
 */
public final class BeautifyPptBinding implements BindingHelpers.BindingRoot {
  /**
   * The layout's root, returned by getRoot. bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding includeTitle;

  /**
   * Typed as LinearLayout, so the upload control is a container whose child views are looked up
   * separately as fileIcon, fileNameText and hintText.
   */
  @NonNull
  public final LinearLayout uploadButton;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileNameText;

  @NonNull
  public final TextView hintText;

  /**
   * Found under m_model_rv and only stored here. No adapter or layout manager is set by this
   * class.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView submitButton;

  private BeautifyPptBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding includeTitle, @NonNull LinearLayout uploadButton,
      @NonNull ImageView fileIcon, @NonNull TextView fileNameText, @NonNull TextView hintText,
      @NonNull RecyclerView recyclerView, @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.uploadButton = uploadButton;
    this.fileIcon = fileIcon;
    this.fileNameText = fileNameText;
    this.hintText = hintText;
    this.recyclerView = recyclerView;
    this.submitButton = submitButton;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static BeautifyPptBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BeautifyPptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is attached only by addView. Passing true with a
    // null parent throws on that call.
    View root = inflater.inflate(R.layout.activity_beautify_ppt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BeautifyPptBinding bind(@NonNull View rootView) {
    // Each lookup sets id before searching, so when the labelled block is left by a break, id
    // holds the view that was not found.
    int id;
    missingId: {
      id = R.id.include_title;
      View _includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (_includeTitle == null) {
        break missingId;
      }
      // The view under include_title is passed to IncludeTitleBinding.bind, and the includeTitle
      // field keeps the result.
      IncludeTitleBinding includeTitle = IncludeTitleBinding.bind(_includeTitle);

      id = R.id.m_add_file_ll;
      LinearLayout uploadButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.m_file_iv;
      ImageView fileIcon = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.m_name_tv;
      TextView fileNameText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (fileNameText == null) {
        break missingId;
      }

      id = R.id.m_tip_tv;
      TextView hintText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.m_model_rv;
      RecyclerView recyclerView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.m_submit_tv;
      TextView submitButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // All seven lookups succeeded. The cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new BeautifyPptBinding((LinearLayout) rootView, includeTitle, uploadButton, fileIcon,
          fileNameText, hintText, recyclerView, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with m_tip_tv absent, four lookups succeed, id is left at R.id.m_tip_tv, and the
    // message ends with a name ending in id/m_tip_tv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
