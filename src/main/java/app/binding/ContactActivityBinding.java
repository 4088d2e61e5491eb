/*
 * Inflates or wraps the contact screen and exposes only its title bar. Both inflate overloads end
 * in bind. bind needs just the include_title view under a LinearLayout root, and throws naming
 * include_title when that view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drariro.aizzppt.R;

/**
 * Holds the views of activity_contact: the title include; the screen reads phone_tv itself.
 */
public final class ContactActivityBinding implements BindingHelpers.BindingRoot {
  /**
   * The layout's root, returned by getRoot for showing or attaching.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding title;

  private ContactActivityBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactActivityBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.include_title;
      View titleView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // The title view is passed to IncludeTitleBinding.bind, and the title field keeps the
      // result.
      IncludeTitleBinding title = IncludeTitleBinding.bind(titleView);

      return new ContactActivityBinding((LinearLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With a single lookup, the message always ends with a name ending in id/include_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
