/*
 * Binds activity_personal to a holder with the title include and a ListView. bind resolves both
 * from the given root in that order and throws a NullPointerException naming the first missing id.
 * When both exist, it wraps them together with the root cast to LinearLayout.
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
 * Holds the views of activity_personal: the list of the personal information kept for the user.
 */
public final class ActivityPersonalBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding titleBar;

  /**
   * Bound from m_personal_lv. This class sets no adapter, so the list shows nothing until one is
   * attached.
   */
  @NonNull
  public final ListView personalList;

  private ActivityPersonalBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding titleBar,
      @NonNull ListView personalList) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.personalList = personalList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.include_title;
      View titleBarView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      // The include's own binding is built before m_personal_lv is searched. It is therefore
      // created even when the list turns out to be missing, and is then dropped by the throw.
      IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

      id = R.id.m_personal_lv;
      ListView personalList = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (personalList == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout; calling bind with any other view
      // type throws ClassCastException here.
      return new ActivityPersonalBinding((LinearLayout) rootView, titleBar, personalList);
    }
    // id holds R.id.include_title or R.id.m_personal_lv, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
