/*
 * Binds activity_bills to the title include, the order ListView and the empty-state layout.
 * inflate creates the tree, and bind resolves the three ids in order and stores them. The class
 * only holds the list and the empty view side by side; it never shows, hides or links them, so
 * that is up to the code using the binding.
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
 * Holds the views of activity_bills: the order list and its empty view.
 */
public final class ActivityBillsBinding implements BindingHelpers.BindingRoot {
  /**
   * Returned as is by getRoot; the view tree is not rebuilt or copied.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding titleBar;

  @NonNull
  public final ListView billList;

  @NonNull
  public final LinearLayout emptyView;

  private ActivityBillsBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding titleBar,
      @NonNull ListView billList,
      @NonNull LinearLayout emptyView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.billList = billList;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bills, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillsBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.include_title;
      View titleBarView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      // The include is bound before the list and the empty view are searched, so the work inside
      // IncludeTitleBinding.bind happens first.
      IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

      id = R.id.m_bill_lv;
      ListView billList = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (billList == null) {
        break missingId;
      }

      // Example: a layout that has m_bill_lv but no m_empty_ll leaves id at R.id.m_empty_ll, so
      // the exception names that entry.
      id = R.id.m_empty_ll;
      LinearLayout emptyView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The last two arguments have different types, ListView and LinearLayout, so swapping them
      // would not compile.
      return new ActivityBillsBinding((LinearLayout) rootView, titleBar, billList, emptyView);
    }
    // Resolves the failing id to its resource name only on this error path, so a successful bind
    // never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
