/*
 * Maps activity_replace_template onto typed fields: the nested title binding, a MagicIndicator
 * with its ViewPager, a ProgressBar, and two text views used as cancel and confirm buttons. Both
 * inflate overloads funnel into bind. bind resolves the six children in the same order as the
 * fields and builds the holder only when all of them resolve. A missing child ends bind with a
 * NullPointerException naming its id, so nothing partial is ever returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.drariro.aizzppt.R;
import net.lucode.hackware.magicindicator.MagicIndicator;


/**
 * Binding for activity_replace_template: the category tabs and pages, the loading view shown
 * until the categories arrive, and the confirm and cancel buttons.
 */
public final class ReplaceTemplateBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wrapped from the view with id include_title.
   */
  @NonNull
  public final IncludeTitleBinding includeTitle;

  /**
   * Bound to m_magic_indicator; this class only holds it and does not link it to viewPager.
   */
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Bound to m_cancel_tv.
   */
  @NonNull
  public final TextView cancelBtn;

  /**
   * Bound to m_sure_tv, the same id SelectTemplateBinding uses for its previewButton.
   */
  @NonNull
  public final TextView confirmBtn;

  private ReplaceTemplateBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding includeTitle, @NonNull MagicIndicator magicIndicator,
      @NonNull ViewPager viewPager, @NonNull ProgressBar progressBar, @NonNull TextView cancelBtn,
      @NonNull TextView confirmBtn) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
    this.progressBar = progressBar;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ReplaceTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReplaceTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value the layout root that bind expects; a true
    // flag then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_replace_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplaceTemplateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_title;
      View _includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (_includeTitle == null) {
        break missingId;
      }
      IncludeTitleBinding includeTitle = IncludeTitleBinding.bind(_includeTitle);

      id = R.id.m_magic_indicator;
      MagicIndicator magicIndicator = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.m_view_pager;
      ViewPager viewPager = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Example: if every earlier view is present but progress_bar is not, id is R.id.progress_bar
      // at the break. The message names that id, and the cancel and confirm ids are never looked
      // up.
      id = R.id.progress_bar;
      ProgressBar progressBar = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.m_cancel_tv;
      TextView cancelBtn = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.m_sure_tv;
      TextView confirmBtn = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      return new ReplaceTemplateBinding((LinearLayout) rootView, includeTitle, magicIndicator,
          viewPager, progressBar, cancelBtn, confirmBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
