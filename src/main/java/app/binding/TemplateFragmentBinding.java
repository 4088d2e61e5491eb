/*
 * Binds fragment_template: a FrameLayout bound to m_search_fl, a ProgressBar bound to
 * loading_layout, and a MagicIndicator with its ViewPager. Only the three-argument inflate exists,
 * and it produces the root and hands it to bind. bind resolves the four children in order. It
 * builds the holder when all are found and otherwise throws naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.drariro.aizzppt.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Typed handles to the views of fragment_template: the search entry, the loading view, the category tabs and their pager.
 */
public final class TemplateFragmentBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to m_search_fl and typed as FrameLayout.
   */
  @NonNull
  public final FrameLayout searchButton;

  /**
   * Bound to loading_layout.
   */
  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewPager;

  private TemplateFragmentBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout searchButton, @NonNull ProgressBar loadingView, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.searchButton = searchButton;
    this.loadingView = loadingView;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the layout's root; with attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateFragmentBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so a missing one is reported by name.
    int id;
    missingId: {
      id = R.id.m_search_fl;
      FrameLayout searchButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      ProgressBar loadingView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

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

      // Reached only when all four lookups returned non-null; the root must be a LinearLayout for
      // the cast.
      return new TemplateFragmentBinding((LinearLayout) rootView, searchButton, loadingView, magicIndicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
