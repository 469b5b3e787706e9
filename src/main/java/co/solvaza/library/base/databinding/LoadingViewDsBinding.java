/*
 * View binding for the loading layout that has a close button. Either inflate method creates the
 * layout, and bind then finds btnClose under the root and pairs it with the root RelativeLayout. A
 * layout without btnClose makes bind throw NullPointerException naming the missing id, so callers
 * never get a binding with a null button.
 */
package co.solvaza.library.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;

/** Views of R.layout.loading_view_ds. */
public final class LoadingViewDsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClose;

  private LoadingViewDsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose) {
    this.rootView = rootView;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewDsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingViewDsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation, so bind receives the layout root itself rather
    // than parent.
    View root = inflater.inflate(R.layout.loading_view_ds, parent, false);
    if (attachToParent) {
      // Attaching by hand requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewDsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        // On a miss, control jumps past the return with id still naming btnClose.
        break missingId;
      }
      return new LoadingViewDsBinding((RelativeLayout) rootView, btnClose);
    }
    // Turns the id into its resource name so the exception reports which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
