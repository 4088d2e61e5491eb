/*
 * Wraps the fragment_create layout in one object with typed references to its search entry, its
 * type list, its tab indicator and its pager. inflate builds the view tree and hands it to bind.
 * bind looks each view up by id in a fixed order. It either returns a binding with every field
 * set, or throws naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drariro.aizzppt.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Typed handles to the views of fragment_create: the search entry, the type grid, the tabs and their pager.
 */
public final class CreateFragmentBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout searchButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewPager;

  private CreateFragmentBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout searchButton, @NonNull RecyclerView recyclerView, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.searchButton = searchButton;
    this.recyclerView = recyclerView;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so a given parent only supplies layout params. The view is added
    // below only when asked, and both cases then take the same path into bind.
    View root = inflater.inflate(R.layout.fragment_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateFragmentBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so a missing one is reported by name.
    int id;
    // Each lookup breaks out of this block on null, so views after the first missing one are never
    // searched. For example, if m_create_type_rv is absent, id still holds that id when control
    // reaches the throw, and the indicator and pager are not looked up.
    missingId: {
      id = R.id.m_search_fl;
      FrameLayout searchButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.m_create_type_rv;
      RecyclerView recyclerView = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.m_magic_indicator;
      MagicIndicator magicIndicator = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.m_view_pager;
      ViewPager viewPager = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast needs the layout's root to be a
      // LinearLayout, or it throws ClassCastException instead of the missing-view error.
      return new CreateFragmentBinding((LinearLayout) rootView, searchButton, recyclerView, magicIndicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
