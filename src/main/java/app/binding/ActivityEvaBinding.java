/*
 * Binds activity_eva to the title include, a SimpleRatingBar, a comment EditText, a count TextView
 * and a submit TextView. inflate builds the tree, and bind looks up include_title, m_eva_star,
 * m_feedback_et, m_count_tv and m_submit_tv in that order before constructing. The first id not
 * found stops the search and is named in the thrown exception. getRoot returns the LinearLayout
 * that every field sits under.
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

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.drariro.aizzppt.R;

/**
 * Holds the views of activity_eva, the rating screen: the star rating, the comment with its count and the submit button.
 */
public final class ActivityEvaBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding title;

  /**
   * Typed as the rating bar class from the simpleratingbar library, so the view at m_eva_star must
   * be of that class.
   */
  @NonNull
  public final SimpleRatingBar ratingBar;

  /**
   * Found under m_feedback_et and exposed here as commentInput; the field name and the id differ.
   */
  @NonNull
  public final EditText commentInput;

  /**
   * A plain TextView found by m_count_tv. This class never updates it as the comment text changes.
   */
  @NonNull
  public final TextView wordCount;

  @NonNull
  public final TextView submitButton;

  private ActivityEvaBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding title,
      @NonNull SimpleRatingBar ratingBar,
      @NonNull EditText commentInput,
      @NonNull TextView wordCount,
      @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.title = title;
    this.ratingBar = ratingBar;
    this.commentInput = commentInput;
    this.wordCount = wordCount;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEvaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEvaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_eva, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: a layout missing m_eva_star stops right after the title include is bound, and the
   * error names m_eva_star.
   */
  @NonNull
  public static ActivityEvaBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.include_title;
      View titleView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // The include is bound before the rating bar is searched, so IncludeTitleBinding.bind runs
      // even when a later view turns out to be missing.
      IncludeTitleBinding title = IncludeTitleBinding.bind(titleView);

      id = R.id.m_eva_star;
      SimpleRatingBar ratingBar = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.m_feedback_et;
      EditText commentInput = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.m_count_tv;
      TextView wordCount = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (wordCount == null) {
        break missingId;
      }

      id = R.id.m_submit_tv;
      TextView submitButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // wordCount and submitButton are both TextView, so swapping them in this argument list would
      // compile.
      return new ActivityEvaBinding((LinearLayout) rootView, title, ratingBar, commentInput, wordCount, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
