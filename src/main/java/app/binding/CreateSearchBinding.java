/*
 * Holds typed references to the views of activity_create_serarch: the title bar as a nested
 * IncludeTitleBinding, the search field and button, two lists and the empty view. The inflate
 * overloads build the tree and pass it to bind. bind finds each view by id in a fixed order and
 * throws on the first one absent, so a binding that is returned has all fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;

/**
 * Typed handles to the views of activity_create_serarch: the search field and button, the hot
 * words, the matching sorts and the empty view.
 */
public final class CreateSearchBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding titleBar;

  /**
   * m_search_et.
   */
  @NonNull
  public final EditText searchInput;

  /**
   * m_search_fl, the same id that fragment_create uses for its search entry.
   */
  @NonNull
  public final FrameLayout searchButton;

  /**
   * m_recycler_view, despite the field's name.
   */
  @NonNull
  public final RecyclerView keywordRecycler;

  /**
   * m_create_sort_rv, the id the sort fragment's list also uses; each layout resolves it to its
   * own view.
   */
  @NonNull
  public final RecyclerView sortRecycler;

  /**
   * m_empty_ll.
   */
  @NonNull
  public final LinearLayout emptyView;

  private CreateSearchBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleBar,
      @NonNull EditText searchInput, @NonNull FrameLayout searchButton,
      @NonNull RecyclerView keywordRecycler, @NonNull RecyclerView sortRecycler,
      @NonNull LinearLayout emptyView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.searchInput = searchInput;
    this.searchButton = searchButton;
    this.keywordRecycler = keywordRecycler;
    this.sortRecycler = sortRecycler;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent and false means the tree is built standalone and nothing is added
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so a parent, if given, only sets layout params. Attaching
    // is done by hand below, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_create_serarch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateSearchBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id still set, so the error names it.
    int id;
    missingId: {
      id = R.id.include_title;
      View includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // Any view missing inside the title bar throws here, before the search views are checked,
      // with that inner view's name.
      IncludeTitleBinding binding_includeTitle = IncludeTitleBinding.bind(includeTitle);

      id = R.id.m_search_et;
      EditText mSearchEt = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mSearchEt == null) {
        break missingId;
      }

      id = R.id.m_search_fl;
      FrameLayout mSearchFl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mSearchFl == null) {
        break missingId;
      }

      id = R.id.m_recycler_view;
      RecyclerView mRecyclerView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.m_create_sort_rv;
      RecyclerView mCreateSortRv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCreateSortRv == null) {
        break missingId;
      }

      id = R.id.m_empty_ll;
      LinearLayout mEmptyLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mEmptyLl == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root, or this cast throws.
      return new CreateSearchBinding((LinearLayout) rootView, binding_includeTitle, mSearchEt,
          mSearchFl, mRecyclerView, mCreateSortRv, mEmptyLl);
    }
    // id holds the first id that failed, so the message names exactly one view, e.g. id/m_empty_ll
    // when all others were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
