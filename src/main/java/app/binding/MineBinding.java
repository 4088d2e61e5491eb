/*
 * Wraps the fragment_mine layout in a holder whose fields never change. inflate creates the view
 * tree and passes its root to bind, which looks up eleven views by id in a fixed order and fails
 * fast on the first one absent. Unlike the activity bindings, it has no title include and no
 * one-argument inflate, so callers always pass a parent and an attach flag.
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

/**
 * Holds the views of fragment_mine: the user header, the VIP banner, the shortcut grid and the service list.
 */
public final class MineBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to m_userinfo_ll, while tvUserId below comes from m_userinfo_tv; the two ids differ only
   * in their suffix.
   */
  @NonNull
  public final LinearLayout layoutUserInfo;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView btnCopyId;

  /**
   * tvVipStatus reads m_vip_time_tv and layoutVipCenter reads m_vip_tip_ll, so when the layout
   * changes, search by id rather than by field name.
   */
  @NonNull
  public final TextView tvVipStatus;

  @NonNull
  public final TextView tvBanned;

  @NonNull
  public final TextView tvRefreshVip;

  @NonNull
  public final LinearLayout layoutVipCenter;

  /**
   * Bound to m_tools_rv; rvService below comes from m_service_rv.
   */
  @NonNull
  public final RecyclerView rvShortcut;

  @NonNull
  public final RecyclerView rvService;

  private MineBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutUserInfo,
      @NonNull ImageView ivAvatar,
      @NonNull TextView tvNickname,
      @NonNull TextView tvUserId,
      @NonNull TextView btnCopyId,
      @NonNull TextView tvVipStatus,
      @NonNull TextView tvBanned,
      @NonNull TextView tvRefreshVip,
      @NonNull LinearLayout layoutVipCenter,
      @NonNull RecyclerView rvShortcut,
      @NonNull RecyclerView rvService) {
    this.rootView = rootView;
    this.layoutUserInfo = layoutUserInfo;
    this.ivAvatar = ivAvatar;
    this.tvNickname = tvNickname;
    this.tvUserId = tvUserId;
    this.btnCopyId = btnCopyId;
    this.tvVipStatus = tvVipStatus;
    this.tvBanned = tvBanned;
    this.tvRefreshVip = tvRefreshVip;
    this.layoutVipCenter = layoutVipCenter;
    this.rvShortcut = rvShortcut;
    this.rvService = rvService;
  }

  /**
   * Returns the same LinearLayout root that bind was given.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MineBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    // A null lookup leaves this block by break, skipping the constructor call and landing on the
    // exception below.
    missingId: {
      // The user-info container is checked first, so if it is among several missing views,
      // m_userinfo_ll is the one reported.
      id = R.id.m_userinfo_ll;
      LinearLayout layoutUserInfo = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (layoutUserInfo == null) {
        break missingId;
      }

      id = R.id.m_head_iv;
      ImageView ivAvatar = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.m_name_tv;
      TextView tvNickname = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.m_userinfo_tv;
      TextView tvUserId = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.m_copy_tv;
      TextView btnCopyId = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (btnCopyId == null) {
        break missingId;
      }

      id = R.id.m_vip_time_tv;
      TextView tvVipStatus = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (tvVipStatus == null) {
        break missingId;
      }

      id = R.id.m_ban_tv;
      TextView tvBanned = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (tvBanned == null) {
        break missingId;
      }

      id = R.id.m_refresh_tv;
      TextView tvRefreshVip = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (tvRefreshVip == null) {
        break missingId;
      }

      id = R.id.m_vip_tip_ll;
      LinearLayout layoutVipCenter = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (layoutVipCenter == null) {
        break missingId;
      }

      // The two RecyclerViews are resolved last; a missing m_service_rv is reported only after all
      // ten views before it were found.
      id = R.id.m_tools_rv;
      RecyclerView rvShortcut = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (rvShortcut == null) {
        break missingId;
      }

      id = R.id.m_service_rv;
      RecyclerView rvService = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (rvService == null) {
        break missingId;
      }

      // All eleven views are non-null here; the root itself is cast to LinearLayout, which throws
      // ClassCastException if the layout root has another type.
      return new MineBinding((LinearLayout) rootView, layoutUserInfo, ivAvatar, tvNickname, tvUserId, btnCopyId, tvVipStatus, tvBanned, tvRefreshVip, layoutVipCenter, rvShortcut, rvService);
    }
    // The exception message is the full resource name of id, ending in id/m_ban_tv when that view
    // is the first not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
