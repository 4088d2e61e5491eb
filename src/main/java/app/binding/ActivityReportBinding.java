/*
 * Binds activity_report into a typed holder for this form. bind looks up the title include, the
 * content input, its count text, the contact input and the submit button. It fails with a
 * NullPointerException naming the first id it cannot find. inflate passes bind the freshly
 * inflated root, and getRoot returns that root for use as the screen's content.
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
 * Holds the views of activity_report: the title, the content, the contact input and the submit button.
 */
public final class ActivityReportBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding titleBar;

  /**
   * Bound from m_feedback_et.
   */
  @NonNull
  public final EditText contentInput;

  /**
   * Bound from m_count_tv. This binding never updates it when contentInput changes.
   */
  @NonNull
  public final TextView countText;

  /**
   * Bound from m_phone_et, the same id the login layout uses for its phone input. Each binding
   * searches only its own root, so the reuse does not clash.
   */
  @NonNull
  public final EditText contactInput;

  @NonNull
  public final TextView submitButton;

  private ActivityReportBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding titleBar,
      @NonNull EditText contentInput,
      @NonNull TextView countText,
      @NonNull EditText contactInput,
      @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.contentInput = contentInput;
    this.countText = countText;
    this.contactInput = contactInput;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.include_title;
      View titleBarView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      // The include becomes its own binding before the inputs are searched, so a missing include
      // is always the first failure reported.
      IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

      id = R.id.m_feedback_et;
      EditText contentInput = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (contentInput == null) {
        break missingId;
      }

      id = R.id.m_count_tv;
      TextView countText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.m_phone_et;
      EditText contactInput = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (contactInput == null) {
        break missingId;
      }

      id = R.id.m_submit_tv;
      TextView submitButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Reached only with all five views non-null; the cast requires the inflated root to be a
      // LinearLayout.
      return new ActivityReportBinding((LinearLayout) rootView, titleBar, contentInput, countText, contactInput, submitButton);
    }
    // If m_count_tv is missing, id still equals R.id.m_count_tv, so the message names it. The
    // contact input and the button are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
