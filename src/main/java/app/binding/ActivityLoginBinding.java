/*
 * Binds activity_login to eight typed views: five LinearLayout login entries, an ImageView for the
 * agreement tick and two TextView links. inflate creates the tree, and bind searches the ids in a
 * fixed order starting with m_one_login_ll. Any absent id stops the search and is reported by
 * name. There is no title include, so every field is a plain view under the root LinearLayout that
 * getRoot returns.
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
 * Holds the views of activity_login: the login ways, the agreement tick and its two links.
 */
public final class ActivityLoginBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnOneKeyLogin;

  @NonNull
  public final LinearLayout btnMobileLogin;

  @NonNull
  public final LinearLayout llWeixin;

  @NonNull
  public final LinearLayout llQq;

  @NonNull
  public final LinearLayout llXiaomi;

  /**
   * Found under m_choice_iv. The binding keeps no checked state for it; that state lives wherever
   * callers track it.
   */
  @NonNull
  public final ImageView ivAgreement;

  /**
   * Found under m_user_statement, not under an id that matches the field name.
   */
  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvPrivacy;

  /**
   * Five parameters in a row are LinearLayout, so a call that swaps two of them still compiles and
   * binds the wrong view to a field.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnOneKeyLogin,
      @NonNull LinearLayout btnMobileLogin,
      @NonNull LinearLayout llWeixin,
      @NonNull LinearLayout llQq,
      @NonNull LinearLayout llXiaomi,
      @NonNull ImageView ivAgreement,
      @NonNull TextView tvUserAgreement,
      @NonNull TextView tvPrivacy) {
    this.rootView = rootView;
    this.btnOneKeyLogin = btnOneKeyLogin;
    this.btnMobileLogin = btnMobileLogin;
    this.llWeixin = llWeixin;
    this.llQq = llQq;
    this.llXiaomi = llXiaomi;
    this.ivAgreement = ivAgreement;
    this.tvUserAgreement = tvUserAgreement;
    this.tvPrivacy = tvPrivacy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All eight lookups search down from rootView. Their order decides which id is reported when
   * several are missing.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.m_one_login_ll;
      LinearLayout btnOneKeyLogin = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (btnOneKeyLogin == null) {
        break missingId;
      }

      id = R.id.m_mobile_ll;
      LinearLayout btnMobileLogin = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (btnMobileLogin == null) {
        break missingId;
      }

      // Example: with m_one_login_ll and m_mobile_ll present but m_wechat_ll absent, the break
      // leaves id at R.id.m_wechat_ll. The remaining five ids are never searched.
      id = R.id.m_wechat_ll;
      LinearLayout llWeixin = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (llWeixin == null) {
        break missingId;
      }

      id = R.id.m_qq_ll;
      LinearLayout llQq = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (llQq == null) {
        break missingId;
      }

      id = R.id.m_xiaomi_ll;
      LinearLayout llXiaomi = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (llXiaomi == null) {
        break missingId;
      }

      // The lookups switch to an ImageView here. The declared type of each local must match the
      // view kind at its id.
      id = R.id.m_choice_iv;
      ImageView ivAgreement = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (ivAgreement == null) {
        break missingId;
      }

      id = R.id.m_user_statement;
      TextView tvUserAgreement = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.m_privacy_tv;
      TextView tvPrivacy = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      // Reached only when all eight views are found. The argument order must mirror the
      // constructor, because the five LinearLayouts cannot be told apart by type.
      return new ActivityLoginBinding((LinearLayout) rootView, btnOneKeyLogin, btnMobileLogin, llWeixin, llQq, llXiaomi, ivAgreement, tvUserAgreement, tvPrivacy);
    }
    // Runs only after a break, so id names the first missing view in search order, not every
    // missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
