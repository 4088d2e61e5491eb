/*
 * Binds fragment_column_sort to a holder with its single RecyclerView. inflate builds the tree
 * detached, adds it to a parent on request, and then bind looks up m_column_sort_rv or throws
 * naming it.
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
 * Binding for fragment_column_sort: the list of one scene category.
 */
public final class PptListBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private PptListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  /**
   * Only this three-argument form exists, so callers must always pass a parent, possibly null, and
   * the attach flag; a true flag requires a non-null parent.
   */
  @NonNull
  public static PptListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_column_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PptListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.m_column_sort_rv;
      RecyclerView recyclerView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new PptListBinding((LinearLayout) rootView, recyclerView);
    }
    // With a single lookup, a break here always means m_column_sort_rv was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
