/*
 * Gathers the views of activity_select_template into final fields: a nested title binding, a
 * MagicIndicator and ViewPager pair, a ProgressBar and a text view bound to m_sure_tv. Either
 * inflate overload produces the root and passes it to bind. bind checks the five children in field
 * order and returns the holder only if all of them exist. Otherwise it throws with the resource
 * name of the first absent id.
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
 * Typed handles to the views of activity_select_template: the title bar, the template tabs and pager, the loading bar and the continue button.
 */
public final class SelectTemplateBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wrapped from the view with id title_layout, not include_title as in the sibling bindings, so
   * the layout must use that id for its title.
   */
  @NonNull
  public final IncludeTitleBinding titleBar;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Bound to m_sure_tv.
   */
  @NonNull
  public final TextView previewButton;

  private SelectTemplateBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding titleBar, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager, @NonNull ProgressBar progressBar, @NonNull TextView previewButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
    this.progressBar = progressBar;
    this.previewButton = previewButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root that bind needs; attachToParent true then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_select_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectTemplateBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so a missing one is reported by name.
    int id;
    missingId: {
      // Example: if title_layout is absent, the break happens at once with id still
      // R.id.title_layout, so the message names that id and no later lookup runs.
      id = R.id.title_layout;
      View _titleBar = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (_titleBar == null) {
        break missingId;
      }
      IncludeTitleBinding titleBar = IncludeTitleBinding.bind(_titleBar);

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

      id = R.id.progress_bar;
      ProgressBar progressBar = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.m_sure_tv;
      TextView previewButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (previewButton == null) {
        break missingId;
      }

      return new SelectTemplateBinding((LinearLayout) rootView, titleBar, magicIndicator, viewPager, progressBar, previewButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
