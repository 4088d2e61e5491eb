/*
 * Holds the interface every binding returns its root through and the child search their bind
 * methods rely on. Neither class can be instantiated.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The root type every view binding implements, and the child finder the bindings use. */
public final class BindingHelpers {

  private BindingHelpers() {
  }

  /** A view binding: typed references to the views of one layout. */
  public interface BindingRoot {
    @NonNull
    View getRoot();
  }

  /** Looks up a view among the descendants of a root, as the bindings' bind methods do. */
  public static final class ViewFinder {

    private ViewFinder() {
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
      // A plain View has no children, so nothing is found and the caller reports its first id as
      // missing.
      if (!(rootView instanceof ViewGroup)) {
        return null;
      }
      ViewGroup group = (ViewGroup) rootView;
      // Only the children's subtrees are searched, so an id on the root itself is never matched.
      // The first child in index order wins.
      for (int i = 0; i < group.getChildCount(); i++) {
        T view = group.getChildAt(i).findViewById(id);
        if (view != null) {
          return view;
        }
      }
      return null;
    }
  }
}
