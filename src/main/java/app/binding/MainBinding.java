/*
 * Wraps the inflated activity_main layout and exposes eighteen of its child views as final fields,
 * so callers reach them without repeated lookups. inflate builds the view tree from the layout and
 * hands it to bind. bind looks up each required id in a fixed order and either constructs the
 * binding or throws, naming the first id it could not find. Each instance holds only references
 * fixed at construction, and getRoot gives back the top-level view to place in a window or parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drariro.aizzppt.R;
import com.drariro.aizzppt.widget.GradientTextView;
import com.drariro.baseutils.widget.NoSlideViewPager;

/**
 * Instances come only from inflate or bind because the constructor is private, and getRoot fulfils
 * BindingHelpers.BindingRoot.
 */
public final class MainBinding implements BindingHelpers.BindingRoot {
  /**
   * The view passed to bind, cast to LinearLayout; it is a separate reference from rootLayout,
   * which is the child found under the m_root_ll id.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final GradientTextView columnText;

  @NonNull
  public final ImageView columnIcon;

  @NonNull
  public final LinearLayout columnLayout;

  @NonNull
  public final GradientTextView createText;

  @NonNull
  public final ImageView createIcon;

  @NonNull
  public final LinearLayout createLayout;

  @NonNull
  public final GradientTextView homeText;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final LinearLayout homeLayout;

  @NonNull
  public final GradientTextView mineText;

  @NonNull
  public final ImageView mineIcon;

  @NonNull
  public final LinearLayout mineLayout;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final GradientTextView templateText;

  @NonNull
  public final ImageView templateIcon;

  @NonNull
  public final LinearLayout templateLayout;

  @NonNull
  public final NoSlideViewPager viewPager;

  private MainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mBottomLl,
      @NonNull GradientTextView mColumnGtv, @NonNull ImageView mColumnIv,
      @NonNull LinearLayout mColumnLl, @NonNull GradientTextView mCreateGtv,
      @NonNull ImageView mCreateIv, @NonNull LinearLayout mCreateLl,
      @NonNull GradientTextView mHomeGtv, @NonNull ImageView mHomeIv, @NonNull LinearLayout mHomeLl,
      @NonNull GradientTextView mMineGtv, @NonNull ImageView mMineIv, @NonNull LinearLayout mMineLl,
      @NonNull LinearLayout mRootLl, @NonNull GradientTextView mTemplateGtv,
      @NonNull ImageView mTemplateIv, @NonNull LinearLayout mTemplateLl,
      @NonNull NoSlideViewPager mViewPager) {
    this.root = rootView;
    this.bottomLayout = mBottomLl;
    this.columnText = mColumnGtv;
    this.columnIcon = mColumnIv;
    this.columnLayout = mColumnLl;
    this.createText = mCreateGtv;
    this.createIcon = mCreateIv;
    this.createLayout = mCreateLl;
    this.homeText = mHomeGtv;
    this.homeIcon = mHomeIv;
    this.homeLayout = mHomeLl;
    this.mineText = mMineGtv;
    this.mineIcon = mMineIv;
    this.mineLayout = mMineLl;
    this.rootLayout = mRootLl;
    this.templateText = mTemplateGtv;
    this.templateIcon = mTemplateIv;
    this.templateLayout = mTemplateLl;
    this.viewPager = mViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root gets no parent-derived layout parameters and
    // is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    @NonNull
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // "id" holds the view being looked up, so a missing one can be reported by name
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so control reaches
    // the throw below with id still set to the failing entry. For example, if m_home_iv is absent,
    // the first eight lookups succeed and the ninth breaks. The message then names m_home_iv, and
    // the lookups after it never run.
    missingId: {
      id = R.id.m_bottom_ll;
      LinearLayout mBottomLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mBottomLl == null) {
        break missingId;
      }
      id = R.id.m_column_gtv;
      GradientTextView mColumnGtv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mColumnGtv == null) {
        break missingId;
      }
      id = R.id.m_column_iv;
      ImageView mColumnIv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mColumnIv == null) {
        break missingId;
      }
      id = R.id.m_column_ll;
      LinearLayout mColumnLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mColumnLl == null) {
        break missingId;
      }
      id = R.id.m_create_gtv;
      GradientTextView mCreateGtv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCreateGtv == null) {
        break missingId;
      }
      id = R.id.m_create_iv;
      ImageView mCreateIv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCreateIv == null) {
        break missingId;
      }
      id = R.id.m_create_ll;
      LinearLayout mCreateLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCreateLl == null) {
        break missingId;
      }
      id = R.id.m_home_gtv;
      GradientTextView mHomeGtv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mHomeGtv == null) {
        break missingId;
      }
      id = R.id.m_home_iv;
      ImageView mHomeIv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mHomeIv == null) {
        break missingId;
      }
      id = R.id.m_home_ll;
      LinearLayout mHomeLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mHomeLl == null) {
        break missingId;
      }
      id = R.id.m_mine_gtv;
      GradientTextView mMineGtv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mMineGtv == null) {
        break missingId;
      }
      id = R.id.m_mine_iv;
      ImageView mMineIv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mMineIv == null) {
        break missingId;
      }
      id = R.id.m_mine_ll;
      LinearLayout mMineLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mMineLl == null) {
        break missingId;
      }
      id = R.id.m_root_ll;
      LinearLayout mRootLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mRootLl == null) {
        break missingId;
      }
      id = R.id.m_template_gtv;
      GradientTextView mTemplateGtv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mTemplateGtv == null) {
        break missingId;
      }
      id = R.id.m_template_iv;
      ImageView mTemplateIv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mTemplateIv == null) {
        break missingId;
      }
      id = R.id.m_template_ll;
      LinearLayout mTemplateLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mTemplateLl == null) {
        break missingId;
      }
      id = R.id.m_view_pager;
      NoSlideViewPager mViewPager = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mViewPager == null) {
        break missingId;
      }
      // Reached only when all eighteen lookups succeeded. The cast requires the passed root itself
      // to be a LinearLayout, otherwise a ClassCastException is raised instead of the missing-view
      // error.
      return new MainBinding((LinearLayout) rootView, mBottomLl, mColumnGtv, mColumnIv, mColumnLl,
          mCreateGtv, mCreateIv, mCreateLl, mHomeGtv, mHomeIv, mHomeLl, mMineGtv, mMineIv, mMineLl,
          mRootLl, mTemplateGtv, mTemplateIv, mTemplateLl, mViewPager);
    }
    // getResourceName turns the numeric id into its resource name for the message; when several
    // views are missing, only the first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
