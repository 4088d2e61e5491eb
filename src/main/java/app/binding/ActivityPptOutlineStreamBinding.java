/*
 * Typed wrapper for activity_ppt_outline_stream. inflate creates the tree and passes the root to
 * bind, which searches for the title include, the status text, the RecyclerView and the two text
 * buttons in that order. It builds the holder only when all five exist. A missing one aborts with
 * a NullPointerException naming its resource entry, and any views after it are never searched.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;

/**
 * Typed handles to the views of activity_ppt_outline_stream: the title bar, the status line, the outline list and the two buttons.
 */
public final class ActivityPptOutlineStreamBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding titleBar;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound from m_regenerate_gv; nextButton below comes from m_next_tv.
   */
  @NonNull
  public final TextView regenerateButton;

  @NonNull
  public final TextView nextButton;

  private ActivityPptOutlineStreamBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleBar, @NonNull TextView statusText, @NonNull RecyclerView recyclerView, @NonNull TextView regenerateButton, @NonNull TextView nextButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.statusText = statusText;
    this.recyclerView = recyclerView;
    this.regenerateButton = regenerateButton;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPptOutlineStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPptOutlineStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent is used only for layout params. addView below does the
    // attaching and needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_ppt_outline_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPptOutlineStreamBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so a missing one is reported by name.
    int id;
    missingId: {
      // This layout's title include carries the id title_layout, not include_title as in the other
      // layouts here, so the lookup and any error message use that id.
      id = R.id.title_layout;
      View _titleBar = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (_titleBar == null) {
        break missingId;
      }
      IncludeTitleBinding titleBar = IncludeTitleBinding.bind(_titleBar);

      id = R.id.m_status_tv;
      TextView statusText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.m_recycler_view;
      RecyclerView recyclerView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.m_regenerate_gv;
      TextView regenerateButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (regenerateButton == null) {
        break missingId;
      }

      id = R.id.m_next_tv;
      TextView nextButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // All five views are non-null here. The root must be the layout's LinearLayout, or this cast
      // throws.
      return new ActivityPptOutlineStreamBinding((LinearLayout) rootView, titleBar, statusText, recyclerView, regenerateButton, nextButton);
    }
    // If m_status_tv is absent, id was set to it before the break, so the message names that
    // entry. The title binding already built is discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
