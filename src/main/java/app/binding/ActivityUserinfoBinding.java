/*
 * Inflates or wraps the user profile screen and exposes seven final view references: the title
 * bar, avatar, nickname input, ID text, phone text, bind-mobile control and save control. Both
 * inflate overloads end in bind. bind searches the views one by one under the root. The first
 * absent view ends the search with a NullPointerException naming its id. Only a complete set
 * produces the holder.
 */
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
 * Holds the views of activity_userinfo: the avatar, the nickname input, the ID and phone texts, the bind-mobile row and the save button.
 */
public final class ActivityUserinfoBinding implements BindingHelpers.BindingRoot {
  /**
   * The layout's root, returned by getRoot. bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding titleBar;

  @NonNull
  public final ImageView avatarImage;

  /**
   * The one field typed as an editor, so callers can read and change the nickname text through it.
   */
  @NonNull
  public final EditText nicknameInput;

  @NonNull
  public final TextView userIdText;

  /**
   * Typed as TextView, so the view found under m_phone_et may be any TextView subclass, EditText
   * included. A view that is not a TextView fails the implicit cast on assignment.
   */
  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView bindMobileButton;

  @NonNull
  public final TextView saveButton;

  private ActivityUserinfoBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding titleBar,
      @NonNull ImageView avatarImage,
      @NonNull EditText nicknameInput,
      @NonNull TextView userIdText,
      @NonNull TextView phoneText,
      @NonNull TextView bindMobileButton,
      @NonNull TextView saveButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.avatarImage = avatarImage;
    this.nicknameInput = nicknameInput;
    this.userIdText = userIdText;
    this.phoneText = phoneText;
    this.bindMobileButton = bindMobileButton;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout params come only from the
    // layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_userinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserinfoBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.include_title;
      View titleBarView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      // The title view must be found first; the six lookups that follow run only after the title
      // binding is built.
      IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

      id = R.id.m_head_iv;
      ImageView avatarImage = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.m_user_name_et;
      EditText nicknameInput = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (nicknameInput == null) {
        break missingId;
      }

      // Each lookup sets id before searching, so a break at any step leaves exactly that step's id
      // for the error message.
      id = R.id.m_userinfo_tv;
      TextView userIdText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (userIdText == null) {
        break missingId;
      }

      id = R.id.m_phone_et;
      TextView phoneText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.m_bind_tv;
      TextView bindMobileButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (bindMobileButton == null) {
        break missingId;
      }

      id = R.id.m_save_tv;
      TextView saveButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. Swapping two TextViews would still
      // compile but would wire the wrong views.
      return new ActivityUserinfoBinding((LinearLayout) rootView, titleBar, avatarImage, nicknameInput, userIdText, phoneText, bindMobileButton, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if only m_save_tv is absent, the first five lookups succeed, id holds
    // R.id.m_save_tv, and the message ends with a name ending in id/m_save_tv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
