/*
 * Binds the title-bar layout that other bindings nest through their include_title view. It has no
 * inflate method, so it is only built by bind on a view that already sits in a larger tree. bind
 * finds the bar, the back button, the title and the two right-side views by id. The status bar's
 * room is taken from the root's first child by position. Any missing view throws with its name,
 * which then ends the outer binding's bind as well.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drariro.aizzppt.R;

/**
 * Typed handles to the views of common_title, the title bar that screens include as
 * include_title: the status bar's room above the bar, the bar itself, the back button, the title,
 * a text and an icon on the right.
 */
public final class IncludeTitleBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  /** The status bar's room; the view the screens hand to the immersive status-bar setup. */
  @NonNull
  public final View statusBar;

  /** The bar itself, below the status bar's room. */
  @NonNull
  public final RelativeLayout titleBar;

  /**
   * m_back_iv.
   */
  @NonNull
  public final ImageView backButton;

  /**
   * m_title_tv.
   */
  @NonNull
  public final TextView titleText;

  /**
   * m_right_tv.
   */
  @NonNull
  public final TextView rightText;

  /**
   * m_right_iv, the icon on the bar's right, despite the field's name.
   */
  @NonNull
  public final ImageView loadingIcon;

  private IncludeTitleBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout titleBar,
      @NonNull ImageView backButton, @NonNull TextView titleText, @NonNull TextView rightText,
      @NonNull ImageView loadingIcon) {
    this.rootView = rootView;
    // Taken by position, not by id, so the status bar's room must stay the root's first child.
    // Putting another child first in the layout changes which view this field holds without any
    // error.
    this.statusBar = rootView.getChildAt(0);
    this.titleBar = titleBar;
    this.backButton = backButton;
    this.titleText = titleText;
    this.rightText = rightText;
    this.loadingIcon = loadingIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTitleBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id still set, so the error names it.
    int id;
    // Each missing lookup leaves id set to that view's id. For example, with m_title_tv absent,
    // neither right-side view is searched.
    missingId: {
      id = R.id.m_title_layout;
      RelativeLayout mTitleLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mTitleLayout == null) {
        break missingId;
      }

      id = R.id.m_back_iv;
      ImageView mBackIv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mBackIv == null) {
        break missingId;
      }

      id = R.id.m_title_tv;
      TextView mTitleTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mTitleTv == null) {
        break missingId;
      }

      id = R.id.m_right_tv;
      TextView mRightTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mRightTv == null) {
        break missingId;
      }

      id = R.id.m_right_iv;
      ImageView mRightIv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mRightIv == null) {
        break missingId;
      }

      // rootView is the view an outer binding found under include_title, and it must be a
      // LinearLayout for this cast.
      return new IncludeTitleBinding((LinearLayout) rootView, mTitleLayout, mBackIv, mTitleTv,
          mRightTv, mRightIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
