/*
 * Binds activity_long_text_to_ppt. inflate builds the view tree detached, adds it to a parent if
 * asked, and calls bind, which resolves the title include and then eleven views by id in order,
 * including a SwitchButton and a RecyclerView. The first id that yields null ends the labeled
 * block and is named in a NullPointerException. Otherwise every reference is stored in a public
 * final field, so the holder's fields never change after construction.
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
import com.suke.widget.SwitchButton;


/**
 * Binding for activity_long_text_to_ppt: the long-text input with its counter, the keep/rewrite
 * choice, the input-all switch, the model grid and the generate button.
 */
public final class LongTextToPPTBinding implements BindingHelpers.BindingRoot {
  /**
   * Returned by getRoot; its LinearLayout type comes from the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding includeTitle;

  @NonNull
  public final EditText contentEt;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final TextView clearBtn;

  /**
   * Bound to m_original_ll, with originalCheckIv taken from m_original_iv.
   */
  @NonNull
  public final LinearLayout originalLayout;

  @NonNull
  public final ImageView originalCheckIv;

  /**
   * Bound to m_summarize_ll and paired with rewriteCheckIv from m_summarize_iv, so the field names
   * and ids differ.
   */
  @NonNull
  public final LinearLayout rewriteLayout;

  @NonNull
  public final ImageView rewriteCheckIv;

  /**
   * Bound to m_input_all_ll; inputAllSwitch comes from m_input_btn.
   */
  @NonNull
  public final LinearLayout rewriteOptionsLayout;

  @NonNull
  public final SwitchButton inputAllSwitch;

  @NonNull
  public final RecyclerView modelRv;

  @NonNull
  public final TextView generateBtn;

  private LongTextToPPTBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding includeTitle, @NonNull EditText contentEt,
      @NonNull TextView countTv, @NonNull TextView clearBtn, @NonNull LinearLayout originalLayout,
      @NonNull ImageView originalCheckIv, @NonNull LinearLayout rewriteLayout,
      @NonNull ImageView rewriteCheckIv, @NonNull LinearLayout rewriteOptionsLayout,
      @NonNull SwitchButton inputAllSwitch, @NonNull RecyclerView modelRv,
      @NonNull TextView generateBtn) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.contentEt = contentEt;
    this.countTv = countTv;
    this.clearBtn = clearBtn;
    this.originalLayout = originalLayout;
    this.originalCheckIv = originalCheckIv;
    this.rewriteLayout = rewriteLayout;
    this.rewriteCheckIv = rewriteCheckIv;
    this.rewriteOptionsLayout = rewriteOptionsLayout;
    this.inputAllSwitch = inputAllSwitch;
    this.modelRv = modelRv;
    this.generateBtn = generateBtn;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static LongTextToPPTBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, nothing is attached, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LongTextToPPTBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView lets bind run on the returned root
    // itself; a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_long_text_to_ppt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LongTextToPPTBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out carries the id that was not found to
    // the code after the block.
    missingId: {
      id = R.id.include_title;
      View _includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (_includeTitle == null) {
        break missingId;
      }
      IncludeTitleBinding includeTitle = IncludeTitleBinding.bind(_includeTitle);

      id = R.id.m_input_et;
      EditText contentEt = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (contentEt == null) {
        break missingId;
      }

      id = R.id.m_count_tv;
      TextView countTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.m_clear_tv;
      TextView clearBtn = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.m_original_ll;
      LinearLayout originalLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (originalLayout == null) {
        break missingId;
      }

      id = R.id.m_original_iv;
      ImageView originalCheckIv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (originalCheckIv == null) {
        break missingId;
      }

      id = R.id.m_summarize_ll;
      LinearLayout rewriteLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (rewriteLayout == null) {
        break missingId;
      }

      id = R.id.m_summarize_iv;
      ImageView rewriteCheckIv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (rewriteCheckIv == null) {
        break missingId;
      }

      id = R.id.m_input_all_ll;
      LinearLayout rewriteOptionsLayout = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (rewriteOptionsLayout == null) {
        break missingId;
      }

      id = R.id.m_input_btn;
      // The lookup returns whatever type the variable asks for; a view of another class under
      // m_input_btn would fail here with a ClassCastException.
      SwitchButton inputAllSwitch = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (inputAllSwitch == null) {
        break missingId;
      }

      id = R.id.m_model_rv;
      RecyclerView modelRv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (modelRv == null) {
        break missingId;
      }

      id = R.id.m_submit_tv;
      TextView generateBtn = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (generateBtn == null) {
        break missingId;
      }

      // Reached only when all twelve lookups gave non-null views; the root must be a LinearLayout
      // for this cast to succeed.
      return new LongTextToPPTBinding((LinearLayout) rootView, includeTitle, contentEt, countTv,
          clearBtn, originalLayout, originalCheckIv, rewriteLayout, rewriteCheckIv,
          rewriteOptionsLayout, inputAllSwitch, modelRv, generateBtn);
    }
    // Runs only after a break, so id is the first missing view in lookup order; for example, it is
    // m_count_tv if the input exists but the counter does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
