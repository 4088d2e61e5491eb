/*
 * Inflates or wraps the subscription record screen and exposes its title bar, record list and
 * empty-state container as final fields. Both inflate overloads end in bind. bind looks each view
 * up by id under the root, stops at the first one that is absent and throws with that view's
 * resource name. When every view is found, it builds an immutable holder. The root must be the
 * layout's LinearLayout, because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drariro.aizzppt.R;

/**
 * Holds the views of activity_subscribe_record: the record list and its empty view.
 */
public final class ActivitySubscribeRecordBinding implements BindingHelpers.BindingRoot {
  /**
   * The layout's root, kept private and handed out only through getRoot, for example to
   * setContentView.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holder for the included title bar, built by IncludeTitleBinding.bind from the view found under
   * include_title.
   */
  @NonNull
  public final IncludeTitleBinding titleBar;

  @NonNull
  public final ListView recordList;

  @NonNull
  public final LinearLayout emptyView;

  private ActivitySubscribeRecordBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding titleBar,
      @NonNull ListView recordList,
      @NonNull LinearLayout emptyView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.recordList = recordList;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscribeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscribeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_subscribe_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscribeRecordBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.include_title;
      View titleBarView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      // The views are checked in a fixed order with the title first. If both the title and the
      // list are absent, only include_title is reported.
      if (titleBarView == null) {
        break missingId;
      }
      IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

      id = R.id.m_subscribe_lv;
      ListView recordList = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (recordList == null) {
        break missingId;
      }

      id = R.id.m_empty_ll;
      LinearLayout emptyView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, so no field of the holder is ever null.
      return new ActivitySubscribeRecordBinding((LinearLayout) rootView, titleBar, recordList, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if m_empty_ll is absent, id still holds R.id.m_empty_ll, so getResourceName gives a
    // name ending in id/m_empty_ll and the message ends with it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
