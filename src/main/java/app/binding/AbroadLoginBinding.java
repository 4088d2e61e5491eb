/*
 * Binds activity_abroad_login to two typed text views. inflate builds the tree, and bind finds
 * m_title_tv and then m_google_login_tv under the root before constructing. Unlike the other
 * layouts that include a title bar, this one has no title include, so the binding holds only plain
 * views and the root LinearLayout returned by getRoot.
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
 * Holds the views of activity_abroad_login: the app name and the Google sign-in button.
 */
public final class AbroadLoginBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView googleLoginButton;

  private AbroadLoginBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText,
      @NonNull TextView googleLoginButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.googleLoginButton = googleLoginButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AbroadLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbroadLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_abroad_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbroadLoginBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    // Only two checks. If both views are missing, m_title_tv is the one reported, because id moves
    // to the next value only when the next lookup begins.
    missingId: {
      id = R.id.m_title_tv;
      TextView titleText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.m_google_login_tv;
      TextView googleLoginButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (googleLoginButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, even when both
      // children were found.
      return new AbroadLoginBinding((LinearLayout) rootView, titleText, googleLoginButton);
    }
    // Reached only through a break, so id always holds the id whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
