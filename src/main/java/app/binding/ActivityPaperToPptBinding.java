/*
 * Gives typed access to activity_paper_to_ppt's views. inflate builds the tree, and bind resolves
 * ten views in order: the title include, the pick-file row, the placeholder and file-info layouts,
 * the icon, name and size texts, the model RecyclerView and the two text buttons. Only then does
 * it call the private constructor. An absent view stops the lookup at that point and throws a
 * NullPointerException carrying that id's resource name, so no later view is searched. The binding
 * keeps nothing but these final references and never changes their visibility.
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
 * Binding for activity_paper_to_ppt: the file card (placeholder, or the picked file with icon,
 * name and size), the model grid and the two generate buttons.
 */
public final class ActivityPaperToPptBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding includeTitle;

  /**
   * Bound from m_add_file_ll. It is typed as the LinearLayout row, not as a Button.
   */
  @NonNull
  public final LinearLayout btnPickFile;

  @NonNull
  public final LinearLayout uploadPlaceholder;

  /**
   * Bound from m_info_ll. The icon, name and size views are looked up separately from the root,
   * not through this layout.
   */
  @NonNull
  public final LinearLayout fileInfoLayout;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileNameText;

  @NonNull
  public final TextView fileSizeText;

  @NonNull
  public final RecyclerView recyclerModels;

  /**
   * btnGenerate comes from m_commit_tv and btnSubmit from m_submit_tv. The field names do not
   * follow the ids, so match by id when editing the layout.
   */
  @NonNull
  public final TextView btnGenerate;

  @NonNull
  public final TextView btnSubmit;

  private ActivityPaperToPptBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding includeTitle, @NonNull LinearLayout btnPickFile,
      @NonNull LinearLayout uploadPlaceholder, @NonNull LinearLayout fileInfoLayout,
      @NonNull ImageView fileIcon, @NonNull TextView fileNameText, @NonNull TextView fileSizeText,
      @NonNull RecyclerView recyclerModels, @NonNull TextView btnGenerate,
      @NonNull TextView btnSubmit) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.btnPickFile = btnPickFile;
    this.uploadPlaceholder = uploadPlaceholder;
    this.fileInfoLayout = fileInfoLayout;
    this.fileIcon = fileIcon;
    this.fileNameText = fileNameText;
    this.fileSizeText = fileSizeText;
    this.recyclerModels = recyclerModels;
    this.btnGenerate = btnGenerate;
    this.btnSubmit = btnSubmit;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ActivityPaperToPptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaperToPptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent supplies only layout params. addView below does the
    // attaching, which throws NullPointerException if the flag is true and parent is null.
    View root = inflater.inflate(R.layout.activity_paper_to_ppt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaperToPptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_title;
      View _includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (_includeTitle == null) {
        break missingId;
      }
      // The include is turned into its own binding right away, before any other id in this layout
      // is searched.
      IncludeTitleBinding includeTitle = IncludeTitleBinding.bind(_includeTitle);

      id = R.id.m_add_file_ll;
      LinearLayout btnPickFile = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (btnPickFile == null) {
        break missingId;
      }

      id = R.id.m_upload_layout;
      LinearLayout uploadPlaceholder = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (uploadPlaceholder == null) {
        break missingId;
      }

      id = R.id.m_info_ll;
      LinearLayout fileInfoLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (fileInfoLayout == null) {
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

      id = R.id.m_size_tv;
      TextView fileSizeText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (fileSizeText == null) {
        break missingId;
      }

      id = R.id.m_model_rv;
      RecyclerView recyclerModels = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (recyclerModels == null) {
        break missingId;
      }

      id = R.id.m_commit_tv;
      TextView btnGenerate = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.m_submit_tv;
      TextView btnSubmit = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // Every local here is non-null, because each failed lookup broke out before this point. The
      // root must also be a LinearLayout, or the cast throws.
      return new ActivityPaperToPptBinding((LinearLayout) rootView, includeTitle, btnPickFile,
          uploadPlaceholder, fileInfoLayout, fileIcon, fileNameText, fileSizeText, recyclerModels,
          btnGenerate, btnSubmit);
    }
    // If m_size_tv is absent, id still equals R.id.m_size_tv here. The message names that entry
    // even though the icon and name were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
