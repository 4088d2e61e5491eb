/*
 * Binds the about screen's layout to typed fields. inflate builds the tree from activity_about and
 * hands its root to bind, which looks up fourteen children by id in a fixed order and passes them
 * to the private constructor. The instance only keeps references it was given, and getRoot returns
 * the LinearLayout they all sit under. bind either fills every field or throws, so no field of a
 * built instance is ever null.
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
 * Holds the views of activity_about: the title include, the version and ICP texts and the rows that open the information pages.
 */
public final class AboutBinding implements BindingHelpers.BindingRoot {
  /**
   * Private and reached through getRoot. It is the same object passed to bind, narrowed to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding over the included title layout rather than a raw view, so the title's own
   * children are reached through it.
   */
  @NonNull
  public final IncludeTitleBinding titleBar;

  @NonNull
  public final LinearLayout versionRow;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final LinearLayout latestVersionRow;

  @NonNull
  public final LinearLayout contactLayout;

  @NonNull
  public final LinearLayout evaLayout;

  @NonNull
  public final LinearLayout feedbackLayout;

  @NonNull
  public final LinearLayout privacyLayout;

  @NonNull
  public final LinearLayout userTermsLayout;

  @NonNull
  public final LinearLayout sdkLayout;

  @NonNull
  public final LinearLayout personalInfoLayout;

  @NonNull
  public final LinearLayout logLayout;

  @NonNull
  public final LinearLayout publicityLayout;

  @NonNull
  public final TextView icpText;

  /**
   * Private, so an instance exists only through bind, which has already checked every argument for
   * null; the constructor stores them without checking again.
   */
  private AboutBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding titleBar,
      @NonNull LinearLayout versionRow,
      @NonNull TextView versionText,
      @NonNull LinearLayout latestVersionRow,
      @NonNull LinearLayout contactLayout,
      @NonNull LinearLayout evaLayout,
      @NonNull LinearLayout feedbackLayout,
      @NonNull LinearLayout privacyLayout,
      @NonNull LinearLayout userTermsLayout,
      @NonNull LinearLayout sdkLayout,
      @NonNull LinearLayout personalInfoLayout,
      @NonNull LinearLayout logLayout,
      @NonNull LinearLayout publicityLayout,
      @NonNull TextView icpText) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.versionRow = versionRow;
    this.versionText = versionText;
    this.latestVersionRow = latestVersionRow;
    this.contactLayout = contactLayout;
    this.evaLayout = evaLayout;
    this.feedbackLayout = feedbackLayout;
    this.privacyLayout = privacyLayout;
    this.userTermsLayout = userTermsLayout;
    this.sdkLayout = sdkLayout;
    this.personalInfoLayout = personalInfoLayout;
    this.logLayout = logLayout;
    this.publicityLayout = publicityLayout;
    this.icpText = icpText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing no parent means the root's layout_* attributes are not resolved against any container,
   * and the returned root is left detached.
   */
  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds every required id. The root itself must be a
   * LinearLayout, or the cast at the end throws ClassCastException after all lookups have
   * succeeded.
   */
  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    // The labeled block lets every failed check skip the constructor and reach the throw with a
    // single break. The label and the later String of the same name do not clash, because Java
    // keeps labels and variables in separate namespaces.
    missingId: {
      id = R.id.include_title;
      View titleBarView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      // The include is bound as soon as it is found, so IncludeTitleBinding.bind runs before any
      // of the remaining lookups.
      IncludeTitleBinding titleBar = IncludeTitleBinding.bind(titleBarView);

      id = R.id.m_version_ll;
      LinearLayout versionRow = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (versionRow == null) {
        break missingId;
      }

      // Example: if m_version_ll is found but this lookup returns null, id still equals
      // R.id.m_version_num_tv at the break. The message then names m_version_num_tv, and none of
      // the later ids are searched.
      id = R.id.m_version_num_tv;
      TextView versionText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.m_update_cl;
      LinearLayout latestVersionRow = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (latestVersionRow == null) {
        break missingId;
      }

      id = R.id.m_contact_ll;
      LinearLayout contactLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.m_eva_ll;
      LinearLayout evaLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (evaLayout == null) {
        break missingId;
      }

      id = R.id.m_feedback_ll;
      LinearLayout feedbackLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.m_privacy_ll;
      LinearLayout privacyLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.m_user_statement_ll;
      LinearLayout userTermsLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (userTermsLayout == null) {
        break missingId;
      }

      id = R.id.m_share_sdk_ll;
      LinearLayout sdkLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (sdkLayout == null) {
        break missingId;
      }

      id = R.id.m_personal_ll;
      LinearLayout personalInfoLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (personalInfoLayout == null) {
        break missingId;
      }

      id = R.id.m_al_log_ll;
      LinearLayout logLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (logLayout == null) {
        break missingId;
      }

      id = R.id.m_publicity_ll;
      LinearLayout publicityLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (publicityLayout == null) {
        break missingId;
      }

      id = R.id.m_icp_tv;
      TextView icpText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (icpText == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. Eleven of the arguments are LinearLayouts,
      // so a swap in this list would still compile and silently point a field at the wrong row.
      return new AboutBinding((LinearLayout) rootView, titleBar, versionRow, versionText, latestVersionRow, contactLayout, evaLayout, feedbackLayout, privacyLayout, userTermsLayout, sdkLayout, personalInfoLayout, logLayout, publicityLayout, icpText);
    }
    // getResourceName gives the id's full package:type/entry string, so the message shows the XML
    // name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers are not forced to catch it, and a layout that
    // lacks a view fails at bind time instead of at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
