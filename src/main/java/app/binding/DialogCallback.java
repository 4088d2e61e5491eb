package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drariro.aizzppt.R;

/**
 * Holds the views of activity_bind_mobile, the bind-mobile screen. authCode is the phone input and phone the code input, as the screen reads them.
 */
public final class DialogCallback implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding title;

  @NonNull
  public final ImageView bindStatus;

  @NonNull
  public final EditText authCode;

  @NonNull
  public final EditText phone;

  @NonNull
  public final TextView verifyCode;

  @NonNull
  public final TextView keyboardVisible;

  private DialogCallback(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding title,
      @NonNull ImageView bindStatus,
      @NonNull EditText authCode,
      @NonNull EditText phone,
      @NonNull TextView verifyCode,
      @NonNull TextView keyboardVisible) {
    this.rootView = rootView;
    this.title = title;
    this.bindStatus = bindStatus;
    this.authCode = authCode;
    this.phone = phone;
    this.verifyCode = verifyCode;
    this.keyboardVisible = keyboardVisible;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCallback inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCallback inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bind_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCallback bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.include_title;
      View titleView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      IncludeTitleBinding title = IncludeTitleBinding.bind(titleView);

      id = R.id.m_close_iv;
      ImageView bindStatus = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (bindStatus == null) {
        break missingId;
      }

      id = R.id.m_phone_et;
      EditText authCode = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (authCode == null) {
        break missingId;
      }

      id = R.id.m_code_et;
      EditText phone = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.m_code_tv;
      TextView verifyCode = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      id = R.id.m_bind_tv;
      TextView keyboardVisible = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (keyboardVisible == null) {
        break missingId;
      }

      return new DialogCallback((LinearLayout) rootView, title, bindStatus, authCode, phone, verifyCode, keyboardVisible);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
