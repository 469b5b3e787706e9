/*
 * Binds the dialog_promote_offline_mode layout to its ConstraintLayout root and three required
 * TextViews. Callers inflate the layout or pass an existing root to bind. bind finds each view by
 * id in turn and throws a NullPointerException naming the first one missing.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;

/** Views of R.layout.dialog_promote_offline_mode. */
public final class DialogPromoteOfflineModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, so bind's cast succeeds for any TextView subclass carrying this id.
   */
  @NonNull
  public final TextView btnViewDetail;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDismiss;

  private DialogPromoteOfflineModeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnViewDetail, @NonNull TextView tvDescription, @NonNull TextView tvDismiss) {
    this.rootView = rootView;
    this.btnViewDetail = btnViewDetail;
    this.tvDescription = tvDescription;
    this.tvDismiss = tvDismiss;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromoteOfflineModeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from its layout_* attributes and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromoteOfflineModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root; attaching, when requested,
    // happens on the next line.
    View root = inflater.inflate(R.layout.dialog_promote_offline_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromoteOfflineModeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go btnViewDetail, tvDescription, tvDismiss; a null at any step jumps past the return
    // with id naming that view.
    missingId: {
      id = R.id.btnViewDetail;
      TextView btnViewDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnViewDetail == null) {
        break missingId;
      }
      id = R.id.tvDescription;
      TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }
      id = R.id.tvDismiss;
      TextView tvDismiss = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDismiss == null) {
        break missingId;
      }
      return new DialogPromoteOfflineModeBinding((ConstraintLayout) rootView, btnViewDetail, tvDescription, tvDismiss);
    }
    // Reached only through a break, so id always names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
