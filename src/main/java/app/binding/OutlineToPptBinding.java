/*
 * Binds activity_outline_to_ppt. inflate builds the view tree without attaching it, adds it to a
 * parent if asked, and returns bind's result. bind resolves the title include and then thirteen
 * views by id, in the order they are declared as fields, leaving a labeled block on the first null
 * and throwing with that id's resource name. On success every view is stored in a public final
 * field, so callers hold one fixed set of references for the lifetime of the tree.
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
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;


/**
 * Binding for activity_outline_to_ppt: the outline input and its paste/clear/sample actions, the
 * list or Markdown format, with or without content, the model grid and the generate button.
 */
public final class OutlineToPptBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding includeTitle;

  @NonNull
  public final TextView howToUseButton;

  /**
   * Bound to m_list_outline_ll; listIcon comes from m_list_outline_iv.
   */
  @NonNull
  public final LinearLayout listFormatButton;

  @NonNull
  public final ImageView listIcon;

  /**
   * Bound to m_markdown_outline_ll; markdownIcon comes from m_markdown_outline_iv.
   */
  @NonNull
  public final LinearLayout markdownFormatButton;

  @NonNull
  public final ImageView markdownIcon;

  @NonNull
  public final EditText inputEditText;

  /**
   * Bound to m_paste_tv, the id LinkToPptBinding uses for pasteButton, so the field name does not
   * match the id.
   */
  @NonNull
  public final TextView importButton;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final TextView sampleButton;

  /**
   * noContentButton reads m_nobody_tv and withContentButton reads m_body_tv.
   */
  @NonNull
  public final TextView noContentButton;

  @NonNull
  public final TextView withContentButton;

  /**
   * Bound to m_model_rv, the id LongTextToPPTBinding stores as modelRv.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView generateButton;

  private OutlineToPptBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding includeTitle, @NonNull TextView howToUseButton,
      @NonNull LinearLayout listFormatButton, @NonNull ImageView listIcon,
      @NonNull LinearLayout markdownFormatButton, @NonNull ImageView markdownIcon,
      @NonNull EditText inputEditText, @NonNull TextView importButton,
      @NonNull TextView clearButton, @NonNull TextView sampleButton,
      @NonNull TextView noContentButton, @NonNull TextView withContentButton,
      @NonNull RecyclerView recyclerView, @NonNull TextView generateButton) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.howToUseButton = howToUseButton;
    this.listFormatButton = listFormatButton;
    this.listIcon = listIcon;
    this.markdownFormatButton = markdownFormatButton;
    this.markdownIcon = markdownIcon;
    this.inputEditText = inputEditText;
    this.importButton = importButton;
    this.clearButton = clearButton;
    this.sampleButton = sampleButton;
    this.noContentButton = noContentButton;
    this.withContentButton = withContentButton;
    this.recyclerView = recyclerView;
    this.generateButton = generateButton;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static OutlineToPptBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutlineToPptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView attaches only on request, and a true flag then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_outline_to_ppt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutlineToPptBinding bind(@NonNull View rootView) {
    int id;
    // Once include_title is found, IncludeTitleBinding.bind is called on it before the remaining
    // lookups run.
    missingId: {
      id = R.id.include_title;
      View _includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (_includeTitle == null) {
        break missingId;
      }
      IncludeTitleBinding includeTitle = IncludeTitleBinding.bind(_includeTitle);

      id = R.id.m_how_to_use_tv;
      TextView howToUseButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (howToUseButton == null) {
        break missingId;
      }

      id = R.id.m_list_outline_ll;
      LinearLayout listFormatButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (listFormatButton == null) {
        break missingId;
      }

      id = R.id.m_list_outline_iv;
      ImageView listIcon = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (listIcon == null) {
        break missingId;
      }

      id = R.id.m_markdown_outline_ll;
      LinearLayout markdownFormatButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (markdownFormatButton == null) {
        break missingId;
      }

      id = R.id.m_markdown_outline_iv;
      ImageView markdownIcon = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (markdownIcon == null) {
        break missingId;
      }

      // The input is looked up after both format choices, so when several views are absent the
      // message names a format view first.
      id = R.id.m_input_et;
      EditText inputEditText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.m_paste_tv;
      TextView importButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (importButton == null) {
        break missingId;
      }

      id = R.id.m_clear_tv;
      TextView clearButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.m_example_tv;
      TextView sampleButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (sampleButton == null) {
        break missingId;
      }

      id = R.id.m_nobody_tv;
      TextView noContentButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (noContentButton == null) {
        break missingId;
      }

      id = R.id.m_body_tv;
      TextView withContentButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (withContentButton == null) {
        break missingId;
      }

      // The model grid is checked second to last; for example, if only m_model_rv and m_submit_tv
      // were missing, the message would name m_model_rv.
      id = R.id.m_model_rv;
      RecyclerView recyclerView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.m_submit_tv;
      TextView generateButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (generateButton == null) {
        break missingId;
      }

      // All fourteen references are non-null at this point; the cast requires a LinearLayout root
      // and throws ClassCastException otherwise.
      return new OutlineToPptBinding((LinearLayout) rootView, includeTitle, howToUseButton,
          listFormatButton, listIcon, markdownFormatButton, markdownIcon, inputEditText,
          importButton, clearButton, sampleButton, noContentButton, withContentButton, recyclerView,
          generateButton);
    }
    // Runs only after a break; getResourceName turns the last id assigned, the one not found, into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
