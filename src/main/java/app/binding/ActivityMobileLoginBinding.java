/*
 * Wraps the activity_mobile_login layout in a typed holder. inflate builds the view tree and hands
 * its root to bind, which looks up the title include, the two inputs and the two text buttons in a
 * fixed order. bind builds the binding only once every one of them is found. The first lookup that
 * returns null ends the search and raises a NullPointerException naming that view's resource
 * entry, so a layout edit that drops or renames an id fails when the screen is created rather than
 * later on a null field. getRoot returns the LinearLayout to be used as the screen's content.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drariro.aizzppt.R;

/**
 * Holds the views of activity_mobile_login: the phone and code inputs, the get-code button and the login button.
 */
public final class ActivityMobileLoginBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding titleBar;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TextView getCodeButton;

  @NonNull
  public final TextView loginButton;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found and is non-null.
   */
  private ActivityMobileLoginBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding titleBar,
      @NonNull EditText phoneInput,
      @NonNull EditText codeInput,
      @NonNull TextView getCodeButton,
      @NonNull TextView loginButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.phoneInput = phoneInput;
    this.codeInput = codeInput;
    this.getCodeButton = getCodeButton;
    this.loginButton = loginButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMobileLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's own layout attributes are not resolved against any container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMobileLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mobile_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobileLoginBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.include_title;
      View titleBarView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

      id = R.id.m_phone_et;
      EditText phoneInput = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.m_code_et;
      EditText codeInput = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.m_code_tv;
      TextView getCodeButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (getCodeButton == null) {
        break missingId;
      }

      id = R.id.m_login_tv;
      TextView loginButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      return new ActivityMobileLoginBinding((LinearLayout) rootView, titleBar, phoneInput, codeInput, getCodeButton, loginButton);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name, so a missing code input is reported by the name of R.id.m_code_et.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
