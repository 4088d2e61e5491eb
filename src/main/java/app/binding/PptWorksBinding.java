/*
 * Gives typed access to the views of the activity_my_work layout: a nested title binding, a
 * refresh layout, a recycler view and an empty view binding. inflate builds the view tree and
 * delegates to bind, and the one-argument overload inflates with no parent. bind resolves the four
 * children in order. It returns an immutable holder, or throws a NullPointerException carrying the
 * resource name of the first id that did not resolve.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;


/**
 * Binding for activity_my_work: the refresh layout with the works grid, and the empty view.
 */
public final class PptWorksBinding implements BindingHelpers.BindingRoot {
  /**
   * bind casts the passed view to LinearLayout, so this binding only works on a layout whose root
   * is one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding includeTitle;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EmptyViewBinding emptyLayout;

  private PptWorksBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding includeTitle,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull EmptyViewBinding emptyLayout) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static PptWorksBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PptWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the returned view the layout's root; a true attachToParent then calls
    // addView on parent, which must be non-null.
    View root = inflater.inflate(R.layout.activity_my_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PptWorksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: if include_title resolves but m_srl does not, id is R.id.m_srl when the break
      // runs, so the exception names m_srl and the title binding just built is discarded.
      id = R.id.include_title;
      View _includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (_includeTitle == null) {
        break missingId;
      }
      IncludeTitleBinding includeTitle = IncludeTitleBinding.bind(_includeTitle);

      id = R.id.m_srl;
      SmartRefreshLayout refreshLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.m_recycler_view;
      RecyclerView recyclerView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.m_empty_work;
      View _emptyLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (_emptyLayout == null) {
        break missingId;
      }
      EmptyViewBinding emptyLayout = EmptyViewBinding.bind(_emptyLayout);

      return new PptWorksBinding((LinearLayout) rootView, includeTitle, refreshLayout, recyclerView,
          emptyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
