/*
 * Wraps the root ConstraintLayout of layout_sync_now and has no child view fields, so the binding
 * only gives typed access to the root. inflate builds the tree from the layout resource and passes
 * it to bind, which checks for null and casts.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.game.boy.R;

public final class LayoutSyncNowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutSyncNowBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSyncNowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSyncNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets its layout parameters, but it is never attached here.
    // Attaching is done separately and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_sync_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSyncNowBinding bind(@NonNull View rootView) {
    // This explicit null check is needed because this layout has no child lookup that would
    // otherwise touch rootView first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutSyncNowBinding((ConstraintLayout) rootView);
  }
}
