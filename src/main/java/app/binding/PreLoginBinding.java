/*
 * Resolves the six interactive views of activity_prelogin into final typed fields: a close icon,
 * two sign-in buttons, the agreement tick and two agreement texts. Both inflate overloads end in
 * bind, which can also be used alone on a view already inflated from that layout. The binding
 * holds no state beyond these references and the root. A missing child stops construction with a
 * NullPointerException naming that id.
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
 * Holds the views of activity_prelogin: close, WeChat login, the other-login button and the agreement tick with its links.
 */
public final class PreLoginBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final TextView wechatBtn;

  /**
   * Bound to m_sign_other_btn, while wechatBtn is bound to m_sign_wx_btn.
   */
  @NonNull
  public final TextView loginBtn;

  /**
   * Bound to m_choice_iv; VipCenterBinding looks up the same id for its own agreement icon.
   */
  @NonNull
  public final ImageView agreeIcon;

  @NonNull
  public final TextView userAgreement;

  @NonNull
  public final TextView privacyText;

  private PreLoginBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeBtn,
      @NonNull TextView wechatBtn,
      @NonNull TextView loginBtn,
      @NonNull ImageView agreeIcon,
      @NonNull TextView userAgreement,
      @NonNull TextView privacyText) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.wechatBtn = wechatBtn;
    this.loginBtn = loginBtn;
    this.agreeIcon = agreeIcon;
    this.userAgreement = userAgreement;
    this.privacyText = privacyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_prelogin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreLoginBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.m_close_iv;
      ImageView closeBtn = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.m_sign_wx_btn;
      TextView wechatBtn = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (wechatBtn == null) {
        break missingId;
      }

      id = R.id.m_sign_other_btn;
      TextView loginBtn = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      // Example: if the first three views resolve and m_choice_iv is absent, the break leaves id
      // equal to R.id.m_choice_iv. The thrown message is then the prefix plus that id's resource
      // name, and the three views already found are discarded.
      id = R.id.m_choice_iv;
      ImageView agreeIcon = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (agreeIcon == null) {
        break missingId;
      }

      id = R.id.m_user_statement;
      TextView userAgreement = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (userAgreement == null) {
        break missingId;
      }

      id = R.id.m_privacy_tv;
      TextView privacyText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, even after all lookups succeed.
      return new PreLoginBinding((LinearLayout) rootView, closeBtn, wechatBtn, loginBtn, agreeIcon, userAgreement, privacyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
