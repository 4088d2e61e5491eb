/*
 * Inflates or wraps the courseware PPT screen and exposes its title bar and a single list. Both
 * inflate overloads end in bind. bind looks up include_title and then m_courseware_ppt_rv under
 * the root, throwing naming the first one missing. When both are found, it casts the root to
 * LinearLayout and returns the holder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;


/**
 * Binding for activity_courseware_ppt: the title bar and the stage list.
 */
public final class CoursewarePptBinding implements BindingHelpers.BindingRoot {
  /**
   * The layout's root, returned by getRoot to be shown or attached.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding includeTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private CoursewarePptBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding includeTitle, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.recyclerView = recyclerView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static CoursewarePptBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoursewarePptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is attached only by addView below. A true flag
    // with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_courseware_ppt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoursewarePptBinding bind(@NonNull View rootView) {
    // id is set before each search, so a break leaves the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.include_title;
      View _includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (_includeTitle == null) {
        break missingId;
      }
      IncludeTitleBinding includeTitle = IncludeTitleBinding.bind(_includeTitle);

      id = R.id.m_courseware_ppt_rv;
      RecyclerView recyclerView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new CoursewarePptBinding((LinearLayout) rootView, includeTitle, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with the list absent, id holds R.id.m_courseware_ppt_rv, and the message ends with
    // a name ending in id/m_courseware_ppt_rv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
