/*
 * Inflates or wraps the item_vip_default layout and holds typed references to its six child views
 * so callers can reach them without repeated lookups. inflate creates the view tree and passes it
 * to bind, which finds each required child by id and either builds the binding or throws naming
 * the first absent view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import com.drariro.aizzppt.R;

public final class ItemVipBinding implements BindingHelpers.BindingRoot {
  /**
   * Returned by getRoot; the public fields below are all descendants of this view.
   */
  @NonNull private final LinearLayout root;

  @NonNull public final TextView priceSignTv;

  @NonNull public final TextView priceTv;

  @NonNull public final ImageView tagIv;

  @NonNull public final TextView timeTv;

  @NonNull public final TextView tipTv;

  @NonNull public final FrameLayout vipFl;

  private ItemVipBinding(@NonNull LinearLayout rootView, @NonNull TextView mPriceSignTv,
      @NonNull TextView mPriceTv, @NonNull ImageView mTagIv, @NonNull TextView mTimeTv,
      @NonNull TextView mTipTv, @NonNull FrameLayout mVipFl) {
    this.root = rootView;
    this.priceSignTv = mPriceSignTv;
    this.priceTv = mPriceTv;
    this.tagIv = mTagIv;
    this.timeTv = mTimeTv;
    this.tipTv = mTipTv;
    this.vipFl = mVipFl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; when true, the view is added to parent
    // afterwards. The result is then bound the same way as an unattached view.
    View root = inflater.inflate(R.layout.item_vip_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipBinding bind(@NonNull View rootView) {
    int id;
    // For example, if m_tag_iv is absent, the price-sign and price lookups succeed, id becomes
    // R.id.m_tag_iv, that lookup returns null, and the break skips m_time_tv, m_tip_tv and
    // m_vip_fl entirely.
    missingId: {
      id = R.id.m_price_sign_tv;
      TextView mPriceSignTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mPriceSignTv == null) {
        break missingId;
      }

      id = R.id.m_price_tv;
      TextView mPriceTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mPriceTv == null) {
        break missingId;
      }

      id = R.id.m_tag_iv;
      ImageView mTagIv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mTagIv == null) {
        break missingId;
      }

      id = R.id.m_time_tv;
      TextView mTimeTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mTimeTv == null) {
        break missingId;
      }

      id = R.id.m_tip_tv;
      TextView mTipTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mTipTv == null) {
        break missingId;
      }

      id = R.id.m_vip_fl;
      FrameLayout mVipFl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mVipFl == null) {
        break missingId;
      }

      // All six views were found; the root must be a LinearLayout or this cast throws
      // ClassCastException.
      return new ItemVipBinding((LinearLayout) rootView, mPriceSignTv, mPriceTv, mTagIv, mTimeTv,
          mTipTv, mVipFl);
    }
    // Only a break reaches here, so id is the view that was missing and its name goes into the
    // thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
