/*
 * Binds the views of the activity_prompt_to_ppt layout to typed fields so callers reach them
 * without repeated lookups. Callers either inflate the layout through an inflate method, which
 * then runs bind, or call bind on a view already inflated. bind resolves each required child by id
 * in a fixed order and throws for the first one absent, so a built instance holds every field
 * non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.drariro.aizzppt.R;
import com.drariro.baseutils.widget.GradientView;


public final class ActivityPromptToPptBinding implements BindingHelpers.BindingRoot {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built by the included title layout's own binding from the include view, not stored as a plain
   * view.
   */
  @NonNull
  public final IncludeTitleBinding includeTitle;

  @NonNull
  public final LinearLayout contentLl;

  @NonNull
  public final RecyclerView modelRv;

  @NonNull
  public final GradientView submitGv;

  private ActivityPromptToPptBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeTitleBinding includeTitle, @NonNull LinearLayout mContentLl,
      @NonNull RecyclerView mModelRv, @NonNull GradientView mSubmitGv) {
    this.rootView = rootView;
    this.includeTitle = includeTitle;
    this.contentLl = mContentLl;
    this.modelRv = mModelRv;
    this.submitGv = mSubmitGv;
  }

  @NonNull 
  public static ActivityPromptToPptBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that after a break it still holds the id of the
    // lookup that failed.
    View _includeTitle;
    int id;
    missingId: {
      id = R.id.include_title;
      _includeTitle = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if (_includeTitle == null) {
        break missingId;
      }
      // The include must be found before its binding runs; any failure thrown inside
      // IncludeTitleBinding.bind is not caught here.
      IncludeTitleBinding includeTitle = IncludeTitleBinding.bind(_includeTitle);

      id = R.id.m_content_ll;
      LinearLayout contentLl = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if(contentLl == null) {
        break missingId;
      }

      id = R.id.m_model_rv;
      RecyclerView modelRv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if(modelRv == null) {
        break missingId;
      }

      id = R.id.m_submit_gv;
      GradientView submitGv = BindingHelpers.ViewFinder.findChildViewById(rootView, id);
      if(submitGv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException rather than the missing-view error.
      return new ActivityPromptToPptBinding((ConstraintLayout) rootView, includeTitle, contentLl,
          modelRv, submitGv);
    }
    // Example: if m_model_rv is absent, id still equals R.id.m_model_rv at the break, so the
    // message carries that id's resource name in package:type/entry form.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull 
  public static ActivityPromptToPptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull 
  @Override
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull 
  public static ActivityPromptToPptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the inflater can build matching layout params, but attaching
    // is done by hand so bind runs on the new root rather than on the parent that inflate returns
    // when it attaches.
    View root = inflater.inflate(R.layout.activity_prompt_to_ppt, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
