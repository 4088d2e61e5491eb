/*
 * inflate builds activity_prompt_create, and bind resolves the title include, the m_content_ll
 * container and the m_submit_tv button in that order. It throws a NullPointerException with the
 * resource name of the first view not found. The holder stores only these final references and
 * adds nothing to the container, so the container starts with whatever children the layout itself
 * declares.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drariro.aizzppt.R;

/**
 * Typed handles to the views of activity_prompt_create: the title include, the container the
 * form items are added to, and the submit button.
 */
public final class ActivityPromptToCreateBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding includeTitle;

  /**
   * Because this is a LinearLayout, children added to it are stacked in its declared orientation.
   */
  @NonNull
  public final LinearLayout itemsContainer;

  @NonNull
  public final TextView submitButton;

  private ActivityPromptToCreateBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding includeTitle, @NonNull LinearLayout itemsContainer,
      @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.itemsContainer = itemsContainer;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromptToCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromptToCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false only resolves layout params. addView does the
    // attaching and throws NullPointerException if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_prompt_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromptToCreateBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id still set, so the error names it.
    int id;
    missingId: {
      id = R.id.include_title;
      View includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // Built as soon as the include is found, so it exists before the container and the button
      // are searched.
      IncludeTitleBinding binding_includeTitle = IncludeTitleBinding.bind(includeTitle);

      id = R.id.m_content_ll;
      LinearLayout mContentLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mContentLl == null) {
        break missingId;
      }

      id = R.id.m_submit_tv;
      TextView mSubmitTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mSubmitTv == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root, or this cast throws.
      return new ActivityPromptToCreateBinding((LinearLayout) rootView, binding_includeTitle,
          mContentLl, mSubmitTv);
    }
    // Resources.getResourceName throws NotFoundException for an id that is not a resource, but
    // every id assigned in this method comes from R.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
