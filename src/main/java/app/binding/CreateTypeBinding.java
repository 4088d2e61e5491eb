/*
 * Inflates or wraps the activity_create_type layout and keeps typed references to its views,
 * including a nested binding for the included title layout. Callers reach the views through the
 * public fields and the FrameLayout root through getRoot. Both inflate overloads route through
 * bind, which resolves every view in a fixed order and stops at the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import com.drariro.aizzppt.R;

public final class CreateTypeBinding implements BindingHelpers.BindingRoot {
  @NonNull private final FrameLayout root;

  /**
   * A binding object rather than a raw view: the included layout's children are reached through
   * this nested binding's own fields.
   */
  @NonNull public final IncludeTitleBinding includeTitle;

  @NonNull public final LinearLayout createLl;

  @NonNull public final TextView createTv;

  @NonNull public final ImageView editIv;

  @NonNull public final FrameLayout typeFl;

  @NonNull public final GridView writeGv;

  private CreateTypeBinding(@NonNull FrameLayout rootView,
      @NonNull IncludeTitleBinding includeTitle, @NonNull LinearLayout mCreateLl,
      @NonNull TextView mCreateTv, @NonNull ImageView mEditIv, @NonNull FrameLayout mTypeFl,
      @NonNull GridView mWriteGv) {
    this.root = rootView;
    this.includeTitle = includeTitle;
    this.createLl = mCreateLl;
    this.createTv = mCreateTv;
    this.editIv = mEditIv;
    this.typeFl = mTypeFl;
    this.writeGv = mWriteGv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static CreateTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent but never attaches it itself. The addView below is the only
    // attach step, so bind always sees the same unattached-or-attached root.
    View root = inflater.inflate(R.layout.activity_create_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateTypeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for every failed lookup. On a break, id still holds
    // the id that was just searched for, and the code after the block reports it.
    missingId: {
      id = R.id.include_title;
      View includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (includeTitle == null) {
        break missingId;
      }
      // The included view is wrapped immediately, before the remaining lookups. Any checks
      // IncludeTitleBinding.bind makes on its own children therefore run first, ahead of
      // m_create_ll and the rest.
      IncludeTitleBinding binding_includeTitle = IncludeTitleBinding.bind(includeTitle);

      id = R.id.m_create_ll;
      LinearLayout mCreateLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCreateLl == null) {
        break missingId;
      }

      id = R.id.m_create_tv;
      TextView mCreateTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mCreateTv == null) {
        break missingId;
      }

      id = R.id.m_edit_iv;
      ImageView mEditIv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mEditIv == null) {
        break missingId;
      }

      id = R.id.m_type_fl;
      FrameLayout mTypeFl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mTypeFl == null) {
        break missingId;
      }

      id = R.id.m_write_gv;
      GridView mWriteGv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mWriteGv == null) {
        break missingId;
      }

      // Only reached when all six lookups returned non-null. Casting rootView to FrameLayout
      // requires the layout's root element to be one.
      return new CreateTypeBinding((FrameLayout) rootView, binding_includeTitle, mCreateLl,
          mCreateTv, mEditIv, mTypeFl, mWriteGv);
    }
    // getResourceName turns the failing id into its full resource name so the exception identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
