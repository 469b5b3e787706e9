/*
 * View binding for the store screen layout. inflate builds the layout, and bind requires two views
 * under the root, the product list and the subscription terms frame, in that order. Both are
 * returned with the root ConstraintLayout. The first view that is not found stops the lookups, and
 * bind throws NullPointerException naming that id, so a returned binding never has a null field.
 */
package co.solvaza.library.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;

/** Views of R.layout.store_fragment. */
public final class StoreFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final FrameLayout subscriptionTermsView;

  private StoreFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView listView, @NonNull FrameLayout subscriptionTermsView) {
    this.rootView = rootView;
    this.listView = listView;
    this.subscriptionTermsView = subscriptionTermsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs for its
    // lookups and cast.
    View root = inflater.inflate(R.layout.store_fragment, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since it is added to here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup so a failed lookup leaves it naming the view that was
      // not found.
      id = R.id.listView;
      RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }
      // Checked only after listView was found; a layout lacking both views reports listView.
      id = R.id.subscriptionTermsView;
      FrameLayout subscriptionTermsView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTermsView == null) {
        // Breaks with id equal to the terms frame's id.
        break missingId;
      }
      return new StoreFragmentBinding((ConstraintLayout) rootView, listView, subscriptionTermsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Resource name of the id whose lookup failed, used in the exception message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
