/*
 * Binds activity_ppt_preview. inflate creates the view tree detached, adds it to a parent when
 * asked, and passes it to bind, which resolves the title include under title_layout and then
 * eleven more views by id. The first id returning null stops the labeled block and is named in a
 * NullPointerException; when all are found they are stored in public final fields.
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
 * Typed handles to the views of activity_ppt_preview: the title bar, the status text, the bar shown before a result and the one shown with it.
 */
public final class PptPreviewBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to title_layout, unlike the other screens' bindings, which look up include_title.
   */
  @NonNull
  public final IncludeTitleBinding titleBar;

  @NonNull
  public final TextView mTips;

  @NonNull
  public final LinearLayout bottomBar;

  /**
   * Bound to m_tip_ll; hintText below reads m_tip_tv, the id LinkToPptBinding stores as hintView.
   */
  @NonNull
  public final LinearLayout tipView;

  @NonNull
  public final TextView hintText;

  /**
   * replaceButton reads m_select_style.
   */
  @NonNull
  public final TextView replaceButton;

  /**
   * Bound to m_do_speech_tv, not m_submit_tv as the generate buttons of the other bindings are.
   */
  @NonNull
  public final TextView generateButton;

  /**
   * Bound to m_result_ll; the four buttons after it read m_export_tv, m_collect_tv, m_download_tv
   * and m_create_tv.
   */
  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final TextView exportButton;

  @NonNull
  public final TextView collectButton;

  @NonNull
  public final TextView downloadButton;

  @NonNull
  public final TextView createButton;

  private PptPreviewBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleBar, @NonNull TextView mTips, @NonNull LinearLayout bottomBar, @NonNull LinearLayout tipView, @NonNull TextView hintText, @NonNull TextView replaceButton, @NonNull TextView generateButton, @NonNull LinearLayout resultLayout, @NonNull TextView exportButton, @NonNull TextView collectButton, @NonNull TextView downloadButton, @NonNull TextView createButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.mTips = mTips;
    this.bottomBar = bottomBar;
    this.tipView = tipView;
    this.hintText = hintText;
    this.replaceButton = replaceButton;
    this.generateButton = generateButton;
    this.resultLayout = resultLayout;
    this.exportButton = exportButton;
    this.collectButton = collectButton;
    this.downloadButton = downloadButton;
    this.createButton = createButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PptPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PptPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the optional addView below controls attachment;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ppt_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PptPreviewBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so a missing one is reported by name.
    int id;
    missingId: {
      id = R.id.title_layout;
      View _titleBar = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (_titleBar == null) {
        break missingId;
      }
      // The title view is wrapped in its own binding before any later lookup runs.
      IncludeTitleBinding titleBar = IncludeTitleBinding.bind(_titleBar);

      id = R.id.m_tips;
      TextView mTips = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mTips == null) {
        break missingId;
      }

      // m_bottom_ll is checked before the views listed after it, so if it and later views are all
      // missing, it is the one reported.
      id = R.id.m_bottom_ll;
      LinearLayout bottomBar = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.m_tip_ll;
      LinearLayout tipView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.m_tip_tv;
      TextView hintText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.m_select_style;
      TextView replaceButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (replaceButton == null) {
        break missingId;
      }

      id = R.id.m_do_speech_tv;
      TextView generateButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (generateButton == null) {
        break missingId;
      }

      id = R.id.m_result_ll;
      LinearLayout resultLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.m_export_tv;
      TextView exportButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.m_collect_tv;
      TextView collectButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (collectButton == null) {
        break missingId;
      }

      id = R.id.m_download_tv;
      TextView downloadButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.m_create_tv;
      TextView createButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      // All twelve references are non-null here, and the root is cast to LinearLayout, which
      // throws ClassCastException for any other root type.
      return new PptPreviewBinding((LinearLayout) rootView, titleBar, mTips, bottomBar, tipView, hintText, replaceButton, generateButton, resultLayout, exportButton, collectButton, downloadButton, createButton);
    }
    // Reached only by a break; for example, a layout lacking m_collect_tv yields a message ending
    // in id/m_collect_tv, since id was set just before that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
