/*
 * Wraps a layout whose root is itself the empty view, so one LinearLayout serves as both the root
 * and emptyView. Other bindings create it only through bind, from their included empty-state view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;


/**
 * Typed handle to item_empty_work, the empty-state view that lists include: screens show or hide
 * it as a whole through emptyView.
 */
public final class EmptyViewBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  private EmptyViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Both fields point at the one root view, so showing or hiding emptyView shows or hides the
    // whole include.
    this.emptyView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the cast unchanged and yield a binding whose fields are
    // both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The layout's root is the whole empty view; a root of another type throws here.
    return new EmptyViewBinding((LinearLayout) rootView);
  }
}
