/*
 * Binds fragment_template_sub: a refresh layout around a template list, plus an included empty
 * view wrapped as an EmptyViewBinding. inflate builds the tree and passes it to bind. bind finds
 * the three views by id in order and throws naming the first one absent, so a returned binding has
 * every field set.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;


/**
 * Binding for fragment_template_sub: the refresh layout with the template grid, and the empty view.
 */
public final class FragmentPptTemplateListBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final FrameLayout rootView;

  /**
   * m_common_sl.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * m_common_rv.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * From m_common_empty, whose root serves as both getRoot and emptyView.
   */
  @NonNull
  public final EmptyViewBinding emptyLayout;

  private FragmentPptTemplateListBinding(@NonNull FrameLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull EmptyViewBinding emptyLayout) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static FragmentPptTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so a given parent only sets layout params. Attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.fragment_template_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPptTemplateListBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id still holding that view's id. For example, if
    // m_common_rv is absent, the empty view is never searched and the message names m_common_rv.
    missingId: {
      id = R.id.m_common_sl;
      SmartRefreshLayout refreshLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.m_common_rv;
      RecyclerView recyclerView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.m_common_empty;
      View _emptyLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (_emptyLayout == null) {
        break missingId;
      }
      // Only casts the found view, so a non-LinearLayout at m_common_empty throws
      // ClassCastException instead.
      EmptyViewBinding emptyLayout = EmptyViewBinding.bind(_emptyLayout);

      // The root must be a FrameLayout, matching the type getRoot returns.
      return new FragmentPptTemplateListBinding((FrameLayout) rootView, refreshLayout, recyclerView,
          emptyLayout);
    }
    // getResourceName turns the failed int id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
