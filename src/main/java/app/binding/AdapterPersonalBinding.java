/*
 * Binds one row layout for a list adapter: a name text and a value text under a LinearLayout root.
 * There is no single-argument inflate, so callers always pass a parent, usually the list the row
 * goes into, and say whether to attach it. bind throws naming the first missing view.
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
 * Holds the views of adapter_personal: one name and value row.
 */
public final class AdapterPersonalBinding implements BindingHelpers.BindingRoot {
  /**
   * The row's root, returned by getRoot, for example as the view an adapter hands back.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView valueText;

  private AdapterPersonalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nameText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent; attaching is done separately, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the inflated root whether or not it was attached, so the fields refer to the same
    // views either way.
    return bind(root);
  }

  @NonNull
  public static AdapterPersonalBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, so a break reports the first absent view by name.
    int id;
    missingId: {
      id = R.id.m_tv;
      TextView nameText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.m_value_tv;
      TextView valueText = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The cast requires a LinearLayout root.
      return new AdapterPersonalBinding((LinearLayout) rootView, nameText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a row without m_value_tv leaves id at R.id.m_value_tv, so the message ends with a
    // name ending in id/m_value_tv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
