/*
 * View binding for the loading layout. inflate builds the layout and hands its root to bind. bind
 * looks up the one required child, the title TextView, and wraps it together with the root
 * LinearLayout. Callers read loadingTitleTextView and getRoot, and bind throws when the title view
 * is absent.
 */
package co.solvaza.library.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;

/** Views of R.layout.loading_view. */
public final class LoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadingTitleTextView;

  private LoadingViewBinding(@NonNull LinearLayout rootView, @NonNull TextView loadingTitleTextView) {
    this.rootView = rootView;
    this.loadingTitleTextView = loadingTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's own root, which bind
    // casts; attaching is done by hand below.
    View root = inflater.inflate(R.layout.loading_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loadingTitleTextView;
      TextView loadingTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loadingTitleTextView == null) {
        // Leaving the labelled block while id still holds the failed lookup lets the message below
        // name the missing view.
        break missingId;
      }
      return new LoadingViewBinding((LinearLayout) rootView, loadingTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
