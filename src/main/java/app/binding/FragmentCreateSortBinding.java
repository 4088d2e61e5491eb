/*
 * Binds fragment_create_sort, whose FrameLayout root holds a prompt list and an included empty
 * view. The empty view is wrapped as its own EmptyViewBinding, so callers toggle it through empty.
 * inflate calls bind, which looks up the include first, then the list, and throws naming the first
 * one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;

/**
 * Typed handles to the views of fragment_create_sort: the grid of prompts and the empty-state
 * include, held as its own binding.
 */
public final class FragmentCreateSortBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final FrameLayout rootView;

  /**
   * From m_common_empty. Its emptyView and getRoot are the same view, so either one shows or hides
   * the whole include.
   */
  @NonNull
  public final EmptyViewBinding empty;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCreateSortBinding(@NonNull FrameLayout rootView, @NonNull EmptyViewBinding empty,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.empty = empty;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so a parent only lends layout params. The add below is done only on
    // request.
    View root = inflater.inflate(R.layout.fragment_create_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateSortBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id still set, so the error names it.
    int id;
    missingId: {
      id = R.id.m_common_empty;
      View mCommonEmpty = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCommonEmpty == null) {
        break missingId;
      }
      // EmptyViewBinding.bind only casts, so a found view that is not a LinearLayout throws
      // ClassCastException rather than the missing-view error.
      EmptyViewBinding binding_mCommonEmpty = EmptyViewBinding.bind(mCommonEmpty);

      id = R.id.m_create_sort_rv;
      RecyclerView mCreateSortRv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCreateSortRv == null) {
        break missingId;
      }

      // rootView must be the layout's FrameLayout root, or this cast throws.
      return new FragmentCreateSortBinding((FrameLayout) rootView, binding_mCommonEmpty,
          mCreateSortRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
