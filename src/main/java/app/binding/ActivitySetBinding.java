/*
 * Typed holder for activity_set's settings rows. inflate builds the tree, then bind searches nine
 * views in order: the title include, the language row and its text, the subscribe, clear, reset,
 * withdraw-privacy and unregister rows, and finally the logout text. The binding is constructed
 * only when all are present. The first missing id stops the search and is reported by resource
 * name in a NullPointerException. Most items are exposed as whole LinearLayout rows rather than
 * their inner texts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drariro.aizzppt.R;

/**
 * Holds the views of activity_set: the settings rows.
 */
public final class ActivitySetBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding titleBar;

  @NonNull
  public final LinearLayout languageItem;

  /**
   * Looked up from the root by m_language_tv, independently of languageItem; it is not reached
   * through that row.
   */
  @NonNull
  public final TextView languageText;

  /**
   * Bound from m_subscribe_ll.
   */
  @NonNull
  public final LinearLayout subscribeRecordItem;

  @NonNull
  public final LinearLayout clearCacheItem;

  @NonNull
  public final LinearLayout resetItem;

  /**
   * Bound from m_withdraw_privacy_ll. The field name does not repeat the id, so match by id when
   * editing the layout.
   */
  @NonNull
  public final LinearLayout revokeItem;

  @NonNull
  public final LinearLayout unregisterItem;

  /**
   * A TextView from m_out_login_tv, unlike the other items, which are LinearLayout rows.
   */
  @NonNull
  public final TextView logoutItem;

  private ActivitySetBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding titleBar,
      @NonNull LinearLayout languageItem,
      @NonNull TextView languageText,
      @NonNull LinearLayout subscribeRecordItem,
      @NonNull LinearLayout clearCacheItem,
      @NonNull LinearLayout resetItem,
      @NonNull LinearLayout revokeItem,
      @NonNull LinearLayout unregisterItem,
      @NonNull TextView logoutItem) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.languageItem = languageItem;
    this.languageText = languageText;
    this.subscribeRecordItem = subscribeRecordItem;
    this.clearCacheItem = clearCacheItem;
    this.resetItem = resetItem;
    this.revokeItem = revokeItem;
    this.unregisterItem = unregisterItem;
    this.logoutItem = logoutItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.include_title;
      View titleBarView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

      // Lookups run in the order the fields are declared. A layout missing several rows reports
      // the earliest one, for example m_language_ll before m_reset_ll.
      id = R.id.m_language_ll;
      LinearLayout languageItem = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (languageItem == null) {
        break missingId;
      }

      id = R.id.m_language_tv;
      TextView languageText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (languageText == null) {
        break missingId;
      }

      id = R.id.m_subscribe_ll;
      LinearLayout subscribeRecordItem = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (subscribeRecordItem == null) {
        break missingId;
      }

      id = R.id.m_clear_ll;
      LinearLayout clearCacheItem = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (clearCacheItem == null) {
        break missingId;
      }

      id = R.id.m_reset_ll;
      LinearLayout resetItem = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (resetItem == null) {
        break missingId;
      }

      id = R.id.m_withdraw_privacy_ll;
      LinearLayout revokeItem = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (revokeItem == null) {
        break missingId;
      }

      id = R.id.m_unregister_ll;
      LinearLayout unregisterItem = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (unregisterItem == null) {
        break missingId;
      }

      id = R.id.m_out_login_tv;
      TextView logoutItem = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (logoutItem == null) {
        break missingId;
      }

      // All nine views are non-null by now; the root must be a LinearLayout, or the cast throws
      // ClassCastException.
      return new ActivitySetBinding((LinearLayout) rootView, titleBar, languageItem, languageText, subscribeRecordItem, clearCacheItem, resetItem, revokeItem, unregisterItem, logoutItem);
    }
    // id is whichever of the nine views was being searched when a lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
