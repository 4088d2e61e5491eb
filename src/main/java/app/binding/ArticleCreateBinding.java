/*
 * Inflates or wraps the article creation screen and exposes the title bar, clear control, counter
 * text, input field, examples list and submit control as final fields. Both inflate overloads end
 * in bind. bind searches each id under the root in a fixed order and throws naming the first one
 * it cannot find. It builds the holder only when all six are present.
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
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;

/**
 * Typed handles to the views of activity_article_create: the title include, the request input
 * with its counter and clear button, the examples list and the submit button.
 */
public final class ArticleCreateBinding implements BindingHelpers.BindingRoot {
  /**
   * The layout's root, returned by getRoot. It is always a LinearLayout, because bind casts it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding titleBar;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final EditText inputEdit;

  /**
   * bind only stores this list; nothing here sets an adapter or a layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView submitButton;

  private ArticleCreateBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding titleBar, @NonNull TextView clearButton,
      @NonNull TextView counterText, @NonNull EditText inputEdit,
      @NonNull RecyclerView recyclerView, @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.clearButton = clearButton;
    this.counterText = counterText;
    this.inputEdit = inputEdit;
    this.recyclerView = recyclerView;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is attached separately. A true flag with a null
    // parent therefore throws on addView.
    View root = inflater.inflate(R.layout.activity_article_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleCreateBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id still set, so the error names it.
    int id;
    missingId: {
      id = R.id.include_title;
      View includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // The title view found under include_title is passed to IncludeTitleBinding.bind, and the
      // resulting holder is what the titleBar field keeps.
      IncludeTitleBinding binding_includeTitle = IncludeTitleBinding.bind(includeTitle);

      id = R.id.m_clear_tv;
      TextView mClearTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mClearTv == null) {
        break missingId;
      }

      // The view under m_size_tv is stored as counterText, and the view under m_clear_tv as
      // clearButton.
      id = R.id.m_size_tv;
      TextView mSizeTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mSizeTv == null) {
        break missingId;
      }

      id = R.id.m_input_et;
      EditText mInputEt = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mInputEt == null) {
        break missingId;
      }

      id = R.id.m_example_rv;
      RecyclerView mExampleRv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mExampleRv == null) {
        break missingId;
      }

      id = R.id.m_submit_tv;
      TextView mSubmitTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mSubmitTv == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root, or this cast throws.
      return new ArticleCreateBinding((LinearLayout) rootView, binding_includeTitle, mClearTv,
          mSizeTv, mInputEt, mExampleRv, mSubmitTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if m_example_rv is absent, the title, clear, size and input lookups succeed, the
    // break leaves id at R.id.m_example_rv, and the message ends with a name ending in
    // id/m_example_rv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
