/*
 * Binds activity_vip_center into twelve typed views plus the LinearLayout root. These are a nested
 * title binding, a coupon group with price, description and CountdownView, a product RecyclerView,
 * and several text and image views around the pay action. Both inflate overloads end in bind,
 * which checks all twelve ids in field order and builds the holder only if each one resolves. The
 * first absent id stops bind with a NullPointerException naming it, so a layout edit that drops or
 * renames any of these ids fails on the first bind.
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

import cn.iwgang.countdownview.CountdownView;
import com.drariro.aizzppt.R;

/**
 * Holds the views of activity_vip_center: products, coupon banner, agreement texts and the pay button.
 */
public final class VipCenterBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding titleBar;

  /**
   * Bound to m_coupon_ll; priceText, descText and countdownView are bound to m_coupon_price_tv,
   * m_coupon_desc_tv and m_coupon_time_tv.
   */
  @NonNull
  public final LinearLayout couponLayout;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final CountdownView countdownView;

  /**
   * Bound to m_price_rv.
   */
  @NonNull
  public final RecyclerView productList;

  /**
   * Bound to m_subscribe_tip_tv.
   */
  @NonNull
  public final TextView renewTip;

  /**
   * Bound to m_equity_tv.
   */
  @NonNull
  public final TextView agreementToggle;

  /**
   * Bound to m_choice_iv, the same id PreLoginBinding uses for agreeIcon.
   */
  @NonNull
  public final ImageView agreementIcon;

  /**
   * Bound to m_xie_yi_tv.
   */
  @NonNull
  public final TextView membershipText;

  /**
   * Bound to m_pay_tv.
   */
  @NonNull
  public final TextView payBtn;

  /**
   * Bound to m_tip_tv, the last id looked up.
   */
  @NonNull
  public final TextView agreementText;

  private VipCenterBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding titleBar,
      @NonNull LinearLayout couponLayout,
      @NonNull TextView priceText,
      @NonNull TextView descText,
      @NonNull CountdownView countdownView,
      @NonNull RecyclerView productList,
      @NonNull TextView renewTip,
      @NonNull TextView agreementToggle,
      @NonNull ImageView agreementIcon,
      @NonNull TextView membershipText,
      @NonNull TextView payBtn,
      @NonNull TextView agreementText) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.couponLayout = couponLayout;
    this.priceText = priceText;
    this.descText = descText;
    this.countdownView = countdownView;
    this.productList = productList;
    this.renewTip = renewTip;
    this.agreementToggle = agreementToggle;
    this.agreementIcon = agreementIcon;
    this.membershipText = membershipText;
    this.payBtn = payBtn;
    this.agreementText = agreementText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_vip_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipCenterBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.include_title;
      View titleBarView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

      id = R.id.m_coupon_ll;
      LinearLayout couponLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.m_coupon_price_tv;
      TextView priceText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.m_coupon_desc_tv;
      TextView descText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.m_coupon_time_tv;
      CountdownView countdownView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (countdownView == null) {
        break missingId;
      }

      id = R.id.m_price_rv;
      RecyclerView productList = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.m_subscribe_tip_tv;
      TextView renewTip = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (renewTip == null) {
        break missingId;
      }

      id = R.id.m_equity_tv;
      TextView agreementToggle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (agreementToggle == null) {
        break missingId;
      }

      // Example: if every view up to m_equity_tv resolves and m_choice_iv is missing, id is
      // R.id.m_choice_iv at the break. The message names it, and m_xie_yi_tv, m_pay_tv and
      // m_tip_tv are never looked up.
      id = R.id.m_choice_iv;
      ImageView agreementIcon = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (agreementIcon == null) {
        break missingId;
      }

      id = R.id.m_xie_yi_tv;
      TextView membershipText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (membershipText == null) {
        break missingId;
      }

      id = R.id.m_pay_tv;
      TextView payBtn = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.m_tip_tv;
      TextView agreementText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      // Reached only after all twelve checks pass; the root cast requires a LinearLayout.
      return new VipCenterBinding((LinearLayout) rootView, titleBar, couponLayout, priceText, descText, countdownView, productList, renewTip, agreementToggle, agreementIcon, membershipText, payBtn, agreementText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
