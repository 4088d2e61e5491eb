/*
 * Binds activity_courseware_to_ppt to typed fields: the title include, an empty container that
 * form rows are added to at run time, a RecyclerView for models and the next button. inflate
 * creates the tree, and bind resolves the four ids in order and builds the instance. Any id that
 * is absent stops the search and raises an exception naming that id. The instance only holds
 * references; getRoot returns the LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;


/**
 * Binding for activity_courseware_to_ppt: the container the form rows are added to, the model
 * grid and the next button.
 */
public final class ActivityCoursewareToPptBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncludeTitleBinding includeTitle;

  /**
   * bind only checks that this container exists. Rows added to it later are not tracked by the
   * binding.
   */
  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final RecyclerView modelRecycler;

  @NonNull
  public final TextView nextButton;

  private ActivityCoursewareToPptBinding(@NonNull LinearLayout rootView,
      @NonNull IncludeTitleBinding includeTitle, @NonNull LinearLayout inputContainer,
      @NonNull RecyclerView modelRecycler, @NonNull TextView nextButton) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.inputContainer = inputContainer;
    this.modelRecycler = modelRecycler;
    this.nextButton = nextButton;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ActivityCoursewareToPptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoursewareToPptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root by itself. When the flag is true the next step adds it,
    // and that step needs a non-null parent or addView is called on null.
    View root = inflater.inflate(R.layout.activity_courseware_to_ppt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoursewareToPptBinding bind(@NonNull View rootView) {
    // id records which lookup is in progress, so the throw after the block can name the first view
    // that was not found.
    int id;
    missingId: {
      id = R.id.include_title;
      View _includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (_includeTitle == null) {
        break missingId;
      }
      // The include is wrapped in its own binding before the container, RecyclerView and button
      // are searched.
      IncludeTitleBinding includeTitle = IncludeTitleBinding.bind(_includeTitle);

      id = R.id.m_content_ll;
      LinearLayout inputContainer = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      // The RecyclerView is only found and stored here; no adapter or layout manager is attached
      // by this class.
      id = R.id.m_model_rv;
      RecyclerView modelRecycler = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (modelRecycler == null) {
        break missingId;
      }

      id = R.id.m_next_tv;
      TextView nextButton = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException after all four lookups have passed.
      return new ActivityCoursewareToPptBinding((LinearLayout) rootView, includeTitle,
          inputContainer, modelRecycler, nextButton);
    }
    // Example: without m_next_tv, id stays R.id.m_next_tv and the message carries that entry's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
