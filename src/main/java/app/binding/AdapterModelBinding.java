/*
 * Inflates or wraps the adapter_model2 layout and keeps typed references to its four child views.
 * Both inflate overloads end in bind, the one place where those views are looked up and checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import com.drariro.aizzppt.R;

public final class AdapterModelBinding implements BindingHelpers.BindingRoot {
  /**
   * Exposed only through getRoot, which meets BindingHelpers.BindingRoot with the narrower
   * LinearLayout type.
   */
  @NonNull private final LinearLayout root;

  @NonNull public final ImageView modelIv;

  @NonNull public final LinearLayout modelLl;

  @NonNull public final TextView modelTv;

  @NonNull public final ImageView selectIv;

  private AdapterModelBinding(@NonNull LinearLayout rootView, @NonNull ImageView mModelIv,
      @NonNull LinearLayout mModelLl, @NonNull TextView mModelTv, @NonNull ImageView mSelectIv) {
    this.root = rootView;
    this.modelIv = mModelIv;
    this.modelLl = mModelLl;
    this.modelTv = mModelTv;
    this.selectIv = mSelectIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only for layout parameters; attaching is done
    // separately below, so one bind call serves both cases.
    View root = inflater.inflate(R.layout.adapter_model2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterModelBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first view that was not
    // found, and later views are never searched.
    missingId: {
      id = R.id.m_model_iv;
      ImageView mModelIv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mModelIv == null) {
        break missingId;
      }

      id = R.id.m_model_ll;
      LinearLayout mModelLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mModelLl == null) {
        break missingId;
      }

      id = R.id.m_model_tv;
      TextView mModelTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mModelTv == null) {
        break missingId;
      }

      id = R.id.m_select_iv;
      ImageView mSelectIv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (mSelectIv == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new AdapterModelBinding((LinearLayout) rootView, mModelIv, mModelLl, mModelTv,
          mSelectIv);
    }
    // Reached only by a break; converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
