/*
 * Binds the activity_txt_word layout: inflate builds it, and bind resolves the included title, an
 * input field, a next text view and a RecyclerView into final fields. The included title is
 * wrapped by IncludeTitleBinding.bind, so its own children are reached through titleBinding rather
 * than directly. Any required view that cannot be found ends binding with a NullPointerException
 * naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;

public final class TxtWordBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout root;

  /**
   * Nested binding built from the view found under the include_title id.
   */
  @NonNull
  public final IncludeTitleBinding titleBinding;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final RecyclerView recyclerView;

  private TxtWordBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBinding includeTitle,
      @NonNull EditText mInputEt, @NonNull TextView mNextTv, @NonNull RecyclerView mRecyclerView) {
    this.root = rootView;
    this.titleBinding = includeTitle;
    this.inputEdit = mInputEt;
    this.nextText = mNextTv;
    this.recyclerView = mRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TxtWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TxtWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    @NonNull
    View root = inflater.inflate(R.layout.activity_txt_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TxtWordBinding bind(@NonNull View rootView) {
    // "id" holds the view being looked up, so a missing one can be reported by name
    int id;
    missingId: {
      id = R.id.include_title;
      View includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      // Unlike the other lookups, this one tests for non-null and nests the rest inside it. A
      // missing include_title skips the whole branch and leaves the block with id still equal to
      // include_title, so it is reported the same way as the others.
      if (includeTitle != null) {
        IncludeTitleBinding titleBinding = IncludeTitleBinding.bind(includeTitle);
        id = R.id.m_input_et;
        EditText inputEditText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
        if (inputEditText == null) {
          break missingId;
        }
        id = R.id.m_next_tv;
        TextView mNextTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
        if (mNextTv == null) {
          break missingId;
        }
        id = R.id.m_recycler_view;
        RecyclerView mRecyclerView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
        if (mRecyclerView == null) {
          break missingId;
        }
        // Reached only when every lookup succeeded; the root passed to bind must itself be a
        // LinearLayout for this cast.
        return new TxtWordBinding((LinearLayout) rootView, titleBinding, inputEditText, mNextTv,
            mRecyclerView);
      }
    }
    // Reached either by a break or by falling past the include_title check; in both cases id holds
    // the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
