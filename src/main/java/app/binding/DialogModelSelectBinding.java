/*
 * Binds the dialog_model_select layout, a LinearLayout root holding one RecyclerView, to a typed
 * object. Both inflate overloads end in bind, which either returns a binding with the list set or
 * throws naming recycler_view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;


public final class DialogModelSelectBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogModelSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull 
  public static DialogModelSelectBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup the labelled block still exits to the shared error path, keeping the
    // same shape as the other bindings.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if(recyclerView == null) {
        break missingId;
      }

      return new DialogModelSelectBinding((LinearLayout) rootView, recyclerView);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull 
  public static DialogModelSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull 
  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull 
  public static DialogModelSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here and addView is called separately, so bind receives the dialog's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_model_select, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
