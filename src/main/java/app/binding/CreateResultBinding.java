/*
 * Gathers typed references to every view of activity_create_result, with the shared title bar held
 * as a nested IncludeTitleBinding, so screen code needs no lookups of its own. Both inflate
 * overloads end in bind, and the one-argument form uses no parent and never attaches. bind checks
 * the views in a fixed order and stops at the first missing one, throwing with that view's
 * resource name. A returned binding therefore always has every field filled.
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
import androidx.core.widget.NestedScrollView;

import com.drariro.aizzppt.R;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Typed handles to the views of activity_create_result: the loader, the collapsible reasoning,
 * the streamed answer with its word count, and the copy and export buttons.
 */
public final class CreateResultBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built from the include_title view by IncludeTitleBinding.bind, so the title bar's own views
   * are checked while this binding is made.
   */
  @NonNull
  public final IncludeTitleBinding titleBar;

  @NonNull
  public final TextView copyButton;

  @NonNull
  public final TextView exportButton;

  /**
   * The m_animation_view view.
   */
  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout resultContainer;

  /**
   * m_thinking_ll, the layout holding the reasoning header and text.
   */
  @NonNull
  public final LinearLayout thinkingLayout;

  /**
   * m_thinking_state_tv, which is a different view from reasoningText (m_thinking_tv), despite the
   * similar names.
   */
  @NonNull
  public final TextView thinkingText;

  @NonNull
  public final ImageView expandIcon;

  /**
   * m_thinking_tv.
   */
  @NonNull
  public final TextView reasoningText;

  /**
   * m_result_markdown_ll, which is not the same layout as resultContainer (m_result_ll).
   */
  @NonNull
  public final LinearLayout answerContainer;

  @NonNull
  public final TextView answerText;

  /**
   * m_count_tv.
   */
  @NonNull
  public final TextView wordCount;

  private CreateResultBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleBar,
      @NonNull TextView copyButton, @NonNull TextView exportButton,
      @NonNull LottieAnimationView loadingView, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout resultContainer, @NonNull LinearLayout thinkingLayout,
      @NonNull TextView thinkingText, @NonNull ImageView expandIcon,
      @NonNull TextView reasoningText, @NonNull LinearLayout answerContainer,
      @NonNull TextView answerText, @NonNull TextView wordCount) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.copyButton = copyButton;
    this.exportButton = exportButton;
    this.loadingView = loadingView;
    this.scrollView = scrollView;
    this.resultContainer = resultContainer;
    this.thinkingLayout = thinkingLayout;
    this.thinkingText = thinkingText;
    this.expandIcon = expandIcon;
    this.reasoningText = reasoningText;
    this.answerContainer = answerContainer;
    this.answerText = answerText;
    this.wordCount = wordCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent, and attachToParent false
    // means parent is never touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so a given parent only lends its layout params. The add below happens
    // only when the caller asks for it.
    View root = inflater.inflate(R.layout.activity_create_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateResultBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id still set, so the error names it.
    int id;
    missingId: {
      id = R.id.include_title;
      View includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // This nested bind can throw on its own, with a message naming a view inside the title bar
      // rather than one of this layout's ids. It runs before any of the views below are looked up.
      IncludeTitleBinding binding_includeTitle = IncludeTitleBinding.bind(includeTitle);

      id = R.id.m_copy_tv;
      TextView mCopyTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCopyTv == null) {
        break missingId;
      }

      id = R.id.m_export_tv;
      TextView mExportTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mExportTv == null) {
        break missingId;
      }

      id = R.id.m_animation_view;
      LottieAnimationView mAnimationView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mAnimationView == null) {
        break missingId;
      }

      id = R.id.m_nested_scroll_view;
      NestedScrollView mNestedScrollView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mNestedScrollView == null) {
        break missingId;
      }

      id = R.id.m_result_ll;
      LinearLayout mResultLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mResultLl == null) {
        break missingId;
      }

      id = R.id.m_thinking_ll;
      LinearLayout mThinkingLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mThinkingLl == null) {
        break missingId;
      }

      id = R.id.m_thinking_state_tv;
      TextView mThinkingStateTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mThinkingStateTv == null) {
        break missingId;
      }

      id = R.id.m_thinking_expand;
      ImageView mThinkingExpand = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mThinkingExpand == null) {
        break missingId;
      }

      id = R.id.m_thinking_tv;
      TextView mThinkingTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mThinkingTv == null) {
        break missingId;
      }

      id = R.id.m_result_markdown_ll;
      LinearLayout mResultMarkdownLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mResultMarkdownLl == null) {
        break missingId;
      }

      id = R.id.m_result_tv;
      TextView mResultTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mResultTv == null) {
        break missingId;
      }

      id = R.id.m_count_tv;
      TextView mCountTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCountTv == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root, or this cast throws.
      return new CreateResultBinding((LinearLayout) rootView, binding_includeTitle, mCopyTv,
          mExportTv, mAnimationView, mNestedScrollView, mResultLl, mThinkingLl, mThinkingStateTv,
          mThinkingExpand, mThinkingTv, mResultMarkdownLl, mResultTv, mCountTv);
    }
    // getResourceName turns the int id into a package:id/name string. For example, if only the
    // word count is missing, the message ends in id/m_count_tv, naming the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
