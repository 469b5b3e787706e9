/*
 * View binding for the settings screen layout. inflate creates the layout and passes its root to
 * bind. bind requires the listSetingView RecyclerView below the root and returns it with the root
 * ConstraintLayout. If the list is missing, bind throws NullPointerException carrying the id's
 * resource name, so a returned binding always holds a non-null list.
 */
package co.solvaza.library.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;

/** Views of R.layout.setting_fragment. */
public final class SettingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listSetingView;

  private SettingFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView listSetingView) {
    this.rootView = rootView;
    this.listSetingView = listSetingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so bind receives the inflated root, not the parent it would
    // otherwise return.
    View root = inflater.inflate(R.layout.setting_fragment, parent, false);
    if (attachToParent) {
      // Adding the root to the parent by hand needs parent to be non-null when attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listSetingView;
      RecyclerView listSetingView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listSetingView == null) {
        // Breaking out keeps id set to the list's id for the error message below.
        break missingId;
      }
      return new SettingFragmentBinding((ConstraintLayout) rootView, listSetingView);
    }
    // Reached only through a break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
