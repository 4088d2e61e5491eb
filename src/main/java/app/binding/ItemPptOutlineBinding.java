/*
 * Binds a list-item layout whose root is a LinearLayout and exposes its five children as typed
 * final fields. inflate creates the view from the item layout and passes it to bind. bind looks up
 * each child by id and either returns a new binding or throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;

public final class ItemPptOutlineBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final LinearLayout llHead;

  /**
   * The item contains its own RecyclerView, so each item hosts a nested list.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvHead;

  @NonNull
  public final TextView tvTitle;

  private ItemPptOutlineBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEdit,
      @NonNull LinearLayout llHead, @NonNull RecyclerView recyclerView, @NonNull TextView tvHead,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivEdit = ivEdit;
    this.llHead = llHead;
    this.recyclerView = recyclerView;
    this.tvHead = tvHead;
    this.tvTitle = tvTitle;
  }
  /**
   @return the root view for this binding.
   */
  @Override
@NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPptOutlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPptOutlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the item's own root, with the parent only supplying layout
    // params; attaching, when requested, is done by the addView below.
    View root = inflater.inflate(R.layout.item_ppt_outline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPptOutlineBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; on a miss, id holds the missing view's id.
    int id;
    // The lookup order iv_edit, ll_head, recycler_view, tv_head, tv_title decides which id is
    // reported when several are absent. For example, with ll_head and tv_title both missing, the
    // message names ll_head.
    missingId: {
      id = R.id.iv_edit;
      ImageView ivEdit = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ll_head;
      LinearLayout llHead = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (llHead == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_head;
      TextView tvHead = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (tvHead == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Cast to LinearLayout to match getRoot's return type; any other root type throws
      // ClassCastException after every child was found.
      return new ItemPptOutlineBinding((LinearLayout) rootView, ivEdit, llHead, recyclerView,
          tvHead, tvTitle);
    }
    // Reached only through a break, with id left at the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
