/*
 * Collects the views of the actviity_quit_subscribe layout into one final holder: a nested title
 * binding, a status icon, five text views and an action text view. Callers inflate through either
 * overload or call bind on an existing tree. bind runs eight lookups in a fixed order and
 * constructs the binding only if every one succeeds. On the first miss it throws a
 * NullPointerException whose message holds that id's resource name, so the error always points at
 * exactly one view.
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

import com.drariro.aizzppt.R;

/**
 * Holds the views of actviity_quit_subscribe: the auto-renew state, its dates and the action button.
 */
public final class QuitSubscribeBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding titleBar;

  /**
   * Bound to m_status_iv.
   */
  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final TextView statusText;

  /**
   * Bound to m_time_tv.
   */
  @NonNull
  public final TextView deductTimeText;

  /**
   * Bound to m_vip_day_tv.
   */
  @NonNull
  public final TextView remainText;

  @NonNull
  public final TextView openTipView;

  /**
   * Bound to m_close_tip_tv, the counterpart of openTipView on m_open_tip_tv.
   */
  @NonNull
  public final TextView cancelTipView;

  /**
   * Bound to m_subscribe_tv.
   */
  @NonNull
  public final TextView actionBtn;

  private QuitSubscribeBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding titleBar,
      @NonNull ImageView vipIcon,
      @NonNull TextView statusText,
      @NonNull TextView deductTimeText,
      @NonNull TextView remainText,
      @NonNull TextView openTipView,
      @NonNull TextView cancelTipView,
      @NonNull TextView actionBtn) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.vipIcon = vipIcon;
    this.statusText = statusText;
    this.deductTimeText = deductTimeText;
    this.remainText = remainText;
    this.openTipView = openTipView;
    this.cancelTipView = cancelTipView;
    this.actionBtn = actionBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuitSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuitSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.actviity_quit_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuitSubscribeBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      // The title is found as a plain View and wrapped before the next lookup, so any exception
      // from IncludeTitleBinding.bind propagates before the later ids are checked.
      id = R.id.include_title;
      View titleBarView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

      id = R.id.m_status_iv;
      ImageView vipIcon = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.m_status_tv;
      TextView statusText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.m_time_tv;
      TextView deductTimeText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (deductTimeText == null) {
        break missingId;
      }

      id = R.id.m_vip_day_tv;
      TextView remainText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (remainText == null) {
        break missingId;
      }

      id = R.id.m_open_tip_tv;
      TextView openTipView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (openTipView == null) {
        break missingId;
      }

      id = R.id.m_close_tip_tv;
      TextView cancelTipView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (cancelTipView == null) {
        break missingId;
      }

      id = R.id.m_subscribe_tv;
      TextView actionBtn = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      // Every argument here is non-null because each lookup above was checked; the root must still
      // be a LinearLayout for the cast.
      return new QuitSubscribeBinding((LinearLayout) rootView, titleBar, vipIcon, statusText, deductTimeText, remainText, openTipView, cancelTipView, actionBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
