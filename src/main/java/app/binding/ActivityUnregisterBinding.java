/*
 * Inflates or wraps the unregister screen and exposes its title bar, notice text and confirm
 * control as final fields. Both inflate overloads end in bind. bind looks up the views in a fixed
 * order, breaks out at the first absent one and throws naming it. When all views are found, it
 * returns an immutable holder whose root is cast to LinearLayout.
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
 * Holds the views of activity_unregister: the notice text and the confirm button.
 */
public final class ActivityUnregisterBinding implements BindingHelpers.BindingRoot {
  /**
   * The layout's root, returned by getRoot so the caller can show it or add it to a parent.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding titleBar;

  @NonNull
  public final TextView noticeText;

  /**
   * Typed as TextView because it is looked up under m_submit_tv. Click handling therefore goes on
   * a TextView, not on a Button.
   */
  @NonNull
  public final TextView confirmButton;

  private ActivityUnregisterBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding titleBar,
      @NonNull TextView noticeText,
      @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.noticeText = noticeText;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnregisterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params from a container and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_unregister, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnregisterBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.include_title;
      View titleBarView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      // The title is bound before the other lookups. If include_title is missing, nothing else is
      // searched.
      IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

      id = R.id.m_content_tv;
      TextView noticeText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.m_submit_tv;
      TextView confirmButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when all views
      // were found.
      return new ActivityUnregisterBinding((LinearLayout) rootView, titleBar, noticeText, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout without m_content_tv breaks with id set to R.id.m_content_tv. The
    // exception message then ends with a name ending in id/m_content_tv, and m_submit_tv is never
    // looked for.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
