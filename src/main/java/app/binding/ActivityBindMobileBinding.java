/*
 * Binds activity_bind_mobile to the title include, a close image, two EditTexts and two TextViews.
 * inflate creates the tree and bind fetches six ids in a fixed order: include_title, m_close_iv,
 * m_phone_et, m_code_et, m_code_tv and m_bind_tv. Each found view becomes a public final field.
 * The first absent id ends the search and is reported by name, and getRoot returns the
 * LinearLayout the fields sit under.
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
 * Holds the views of activity_bind_mobile, the bind-mobile screen.
 */
public final class ActivityBindMobileBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Alongside this title include the layout also holds mCloseIv, a separate image view that is
   * found directly under the root.
   */
  @NonNull
  public final IncludeTitleBinding includeTitle;

  @NonNull
  public final ImageView mCloseIv;

  @NonNull
  public final EditText mPhoneEt;

  @NonNull
  public final EditText mCodeEt;

  @NonNull
  public final TextView mCodeTv;

  @NonNull
  public final TextView mBindTv;

  private ActivityBindMobileBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding includeTitle,
      @NonNull ImageView mCloseIv,
      @NonNull EditText mPhoneEt,
      @NonNull EditText mCodeEt,
      @NonNull TextView mCodeTv,
      @NonNull TextView mBindTv) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.mCloseIv = mCloseIv;
    this.mPhoneEt = mPhoneEt;
    this.mCodeEt = mCodeEt;
    this.mCodeTv = mCodeTv;
    this.mBindTv = mBindTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bind_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup searches from rootView, so a view that lives inside the include is still found
   * here if its id matches.
   */
  @NonNull
  public static ActivityBindMobileBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.include_title;
      View titleView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      IncludeTitleBinding includeTitle = IncludeTitleBinding.bind(titleView);

      id = R.id.m_close_iv;
      ImageView mCloseIv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCloseIv == null) {
        break missingId;
      }

      id = R.id.m_phone_et;
      EditText mPhoneEt = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mPhoneEt == null) {
        break missingId;
      }

      // m_code_et and m_code_tv differ only in their suffix. The EditText and the TextView must
      // each stay paired with their own id in these lookups.
      id = R.id.m_code_et;
      EditText mCodeEt = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCodeEt == null) {
        break missingId;
      }

      id = R.id.m_code_tv;
      TextView mCodeTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCodeTv == null) {
        break missingId;
      }

      id = R.id.m_bind_tv;
      TextView mBindTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mBindTv == null) {
        break missingId;
      }

      // mPhoneEt and mCodeEt are both EditText, and mCodeTv and mBindTv are both TextView.
      // Swapping either pair would compile and bind the wrong view to a field.
      return new ActivityBindMobileBinding((LinearLayout) rootView, includeTitle, mCloseIv, mPhoneEt, mCodeEt, mCodeTv, mBindTv);
    }
    // Example: if m_phone_et is missing, the search stops there with id equal to R.id.m_phone_et,
    // and m_code_et is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
