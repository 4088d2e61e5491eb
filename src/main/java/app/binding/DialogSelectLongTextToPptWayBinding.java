/*
 * Binds the views of the dialog_select_long_text_to_ppt_way layout: one ImageView and two
 * LinearLayouts under a LinearLayout root. The inflate overloads inflate the layout and pass its
 * root to bind. bind finds each child by id and either returns a binding or throws a
 * NullPointerException carrying the missing id's resource name.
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

/**
 * The root here is a LinearLayout, so getRoot returns that type to callers.
 */
public final class DialogSelectLongTextToPptWayBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mCloseIv;

  @NonNull
  public final LinearLayout mOriginalLl;

  @NonNull
  public final LinearLayout mSummarizeLl;

  private DialogSelectLongTextToPptWayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mCloseIv, @NonNull LinearLayout mOriginalLl,
      @NonNull LinearLayout mSummarizeLl) {
    this.rootView = rootView;
    this.mCloseIv = mCloseIv;
    this.mOriginalLl = mOriginalLl;
    this.mSummarizeLl = mSummarizeLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectLongTextToPptWayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectLongTextToPptWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the dialog's own root even with a parent. The addView
    // below attaches it when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_select_long_text_to_ppt_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectLongTextToPptWayBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id still set, so the error names it.
    int id;
    missingId: {
      id = R.id.m_close_iv;
      ImageView mCloseIv = (ImageView) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCloseIv == null) {
        break missingId;
      }

      id = R.id.m_original_ll;
      LinearLayout mOriginalLl = (LinearLayout) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mOriginalLl == null) {
        break missingId;
      }

      id = R.id.m_summarize_ll;
      LinearLayout mSummarizeLl = (LinearLayout) BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mSummarizeLl == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a LinearLayout.
      return new DialogSelectLongTextToPptWayBinding((LinearLayout) rootView, mCloseIv, mOriginalLl,
          mSummarizeLl);
    }
    // If m_summarize_ll were absent, id would still hold R.id.m_summarize_ll, and the message
    // would end with its full name, such as com.drariro.aizzppt:id/m_summarize_ll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
