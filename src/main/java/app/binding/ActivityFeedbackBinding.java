/*
 * Binds activity_feedback to the title include, the feedback EditText, its count TextView, a
 * contact EditText and a submit TextView. inflate creates the tree, and bind looks up
 * include_title, m_feedback_et, m_count_tv, m_phone_et and m_submit_tv in that order. The first
 * absent id aborts the search with an exception that names it. The instance just holds the found
 * views, and getRoot returns the root LinearLayout.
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
 * Holds the views of activity_feedback: the feedback text with its count, the contact input and the submit button.
 */
public final class ActivityFeedbackBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding titleBar;

  @NonNull
  public final EditText feedbackInput;

  @NonNull
  public final TextView countText;

  /**
   * Found under m_phone_et but named contactInput; code that searches for the id will not find
   * this field's name.
   */
  @NonNull
  public final EditText contactInput;

  @NonNull
  public final TextView submitButton;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding titleBar,
      @NonNull EditText feedbackInput,
      @NonNull TextView countText,
      @NonNull EditText contactInput,
      @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.feedbackInput = feedbackInput;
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
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.include_title;
      View titleBarView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      // The include is bound before the feedback input is searched, so a title problem shows up
      // before any other lookup.
      IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

      id = R.id.m_feedback_et;
      EditText feedbackInput = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (feedbackInput == null) {
        break missingId;
      }

      id = R.id.m_count_tv;
      TextView countText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // Example: if m_phone_et is absent, id is R.id.m_phone_et at the break, so m_submit_tv is
      // never searched and the message names m_phone_et.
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

      // feedbackInput and contactInput share EditText, and countText and submitButton share
      // TextView. Swapping either pair here would compile.
      return new ActivityFeedbackBinding((LinearLayout) rootView, titleBar, feedbackInput, countText, contactInput, submitButton);
    }
    // Looked up only on failure; id is always the last value assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
