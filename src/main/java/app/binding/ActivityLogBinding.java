/*
 * Binds activity_log to the title include and the TextView that shows the log. inflate builds the
 * tree, and bind finds include_title and then m_content_tv under the root. The first id not found
 * is named in the thrown exception. The scroll view that holds the text is not bound, so callers
 * reach only the text and the root LinearLayout that getRoot returns.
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
 * Holds the views of activity_log: the log text inside a scroll view.
 */
public final class ActivityLogBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding titleBar;

  /**
   * Found under m_content_tv and named logText; the class writes nothing to it.
   */
  @NonNull
  public final TextView logText;

  private ActivityLogBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding titleBar,
      @NonNull TextView logText) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.logText = logText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.include_title;
      View titleBarView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      // The include is bound before the log text is searched, so IncludeTitleBinding.bind runs
      // first.
      IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

      // Example: if m_content_tv is missing, the break leaves id at R.id.m_content_tv and the
      // message names it.
      id = R.id.m_content_tv;
      TextView logText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (logText == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root must be a LinearLayout for the cast to
      // pass.
      return new ActivityLogBinding((LinearLayout) rootView, titleBar, logText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
