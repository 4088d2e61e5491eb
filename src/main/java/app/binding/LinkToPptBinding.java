/*
 * Binds the activity_link_to_ppt layout. inflate creates the view tree detached, adds it to a
 * parent on request, and passes it to bind, which resolves the title include and then twelve
 * further views by id in a fixed order. Each lookup stores its id first, so when one returns null
 * the labeled block is left and the exception names exactly that id; later ids are never checked.
 * The result is a holder whose public final fields callers read directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drariro.aizzppt.R;


/**
 * Binding for activity_link_to_ppt: the link input with paste and clear, the content type, the
 * model selector and the extract button.
 */
public final class LinkToPptBinding implements BindingHelpers.BindingRoot {
  /**
   * Kept private and exposed only through getRoot; typed as LinearLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding includeTitle;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final EditText urlInput;

  @NonNull
  public final TextView pasteButton;

  @NonNull
  public final TextView clearButton;

  /**
   * Bound to m_original_ll and paired with typeOneIcon, which comes from m_select_original_iv.
   */
  @NonNull
  public final LinearLayout typeOneLayout;

  @NonNull
  public final ImageView typeOneIcon;

  /**
   * Bound to m_summarize_ll and paired with typeTwoIcon, which comes from m_select_summarize_iv.
   */
  @NonNull
  public final LinearLayout typeTwoLayout;

  @NonNull
  public final ImageView typeTwoIcon;

  @NonNull
  public final LinearLayout modelSelectView;

  @NonNull
  public final ImageView modelIcon;

  @NonNull
  public final TextView modelNameText;

  /**
   * Bound to m_submit_tv, the same id LinkToPPTResultBinding uses for generateBtn; each lookup is
   * made under the root passed to bind, so the shared id does not clash.
   */
  @NonNull
  public final TextView extractButton;

  private LinkToPptBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding includeTitle, @NonNull TextView hintView,
      @NonNull EditText urlInput, @NonNull TextView pasteButton, @NonNull TextView clearButton,
      @NonNull LinearLayout typeOneLayout, @NonNull ImageView typeOneIcon,
      @NonNull LinearLayout typeTwoLayout, @NonNull ImageView typeTwoIcon,
      @NonNull LinearLayout modelSelectView, @NonNull ImageView modelIcon,
      @NonNull TextView modelNameText, @NonNull TextView extractButton) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.hintView = hintView;
    this.urlInput = urlInput;
    this.pasteButton = pasteButton;
    this.clearButton = clearButton;
    this.typeOneLayout = typeOneLayout;
    this.typeOneIcon = typeOneIcon;
    this.typeTwoLayout = typeTwoLayout;
    this.typeTwoIcon = typeTwoIcon;
    this.modelSelectView = modelSelectView;
    this.modelIcon = modelIcon;
    this.modelNameText = modelNameText;
    this.extractButton = extractButton;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static LinkToPptBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkToPptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the inflater from attaching; the addView below does that instead, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_link_to_ppt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkToPptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_title;
      View _includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (_includeTitle == null) {
        break missingId;
      }
      // The included title is bound as a nested binding before any other lookup, so a missing
      // include_title is reported ahead of every other view.
      IncludeTitleBinding includeTitle = IncludeTitleBinding.bind(_includeTitle);

      // Example: if m_tip_tv were absent, id would still hold it at the break, and the message
      // would name it whatever else is missing.
      id = R.id.m_tip_tv;
      TextView hintView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.m_link_ppt_edit;
      EditText urlInput = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (urlInput == null) {
        break missingId;
      }

      id = R.id.m_paste_tv;
      TextView pasteButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (pasteButton == null) {
        break missingId;
      }

      id = R.id.m_clear_tv;
      TextView clearButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.m_original_ll;
      LinearLayout typeOneLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (typeOneLayout == null) {
        break missingId;
      }

      id = R.id.m_select_original_iv;
      ImageView typeOneIcon = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (typeOneIcon == null) {
        break missingId;
      }

      id = R.id.m_summarize_ll;
      LinearLayout typeTwoLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (typeTwoLayout == null) {
        break missingId;
      }

      id = R.id.m_select_summarize_iv;
      ImageView typeTwoIcon = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (typeTwoIcon == null) {
        break missingId;
      }

      id = R.id.m_model_select_ll;
      LinearLayout modelSelectView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (modelSelectView == null) {
        break missingId;
      }

      id = R.id.m_model_icon_iv;
      ImageView modelIcon = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (modelIcon == null) {
        break missingId;
      }

      id = R.id.m_model_tv;
      TextView modelNameText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (modelNameText == null) {
        break missingId;
      }

      id = R.id.m_submit_tv;
      TextView extractButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (extractButton == null) {
        break missingId;
      }

      // All thirteen values are non-null here; the root cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new LinkToPptBinding((LinearLayout) rootView, includeTitle, hintView, urlInput,
          pasteButton, clearButton, typeOneLayout, typeOneIcon, typeTwoLayout, typeTwoIcon,
          modelSelectView, modelIcon, modelNameText, extractButton);
    }
    // getResourceName turns the stored numeric id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
