/*
 * Binds the three text views of the adapter_subscribe layout, rooted in a LinearLayout, to final
 * fields. The inflate overloads inflate the layout detached, optionally add it to a parent, then
 * hand it to bind, which looks up desc, trade and type_tv in that order and throws on the first
 * one absent.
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


public final class AdapterSubscribeBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView trade;

  @NonNull
  public final TextView typeTv;

  private AdapterSubscribeBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
      @NonNull TextView trade, @NonNull TextView typeTv) {
    this.rootView = rootView;
    this.desc = desc;
    this.trade = trade;
    this.typeTv = typeTv;
  }

  @NonNull 
  public static AdapterSubscribeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id left at the missing view, so the throw below names
    // exactly that one; with desc present but trade absent, the message names trade.
    missingId: {
      id = R.id.desc;
      TextView desc = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if(desc == null) {
        break missingId;
      }

      id = R.id.trade;
      TextView trade = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if(trade == null) {
        break missingId;
      }

      id = R.id.type_tv;
      TextView typeTv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if(typeTv == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new AdapterSubscribeBinding((LinearLayout) rootView, desc, trade, typeTv);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull 
  public static AdapterSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the caller must place getRoot() in the hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull 
  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull 
  public static AdapterSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_subscribe, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
