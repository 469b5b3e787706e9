/*
 * Wraps layout activity_ds_discount_host, whose root must be a FrameLayout. It exposes no child
 * views, only the root through getRoot. The inflate methods inflate the layout, optionally attach
 * it, then call bind.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.game.boy.R;

/** Views of R.layout.activity_ds_discount_host. */
public final class ActivityDsDiscountHostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityDsDiscountHostBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDsDiscountHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDsDiscountHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the returned view is the layout root, which bind casts.
    View root = inflater.inflate(R.layout.activity_ds_discount_host, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDsDiscountHostBinding bind(@NonNull View rootView) {
    // There are no child lookups that could fail, so this check is the only validation: a null
    // root throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException unless the root is a FrameLayout.
    return new ActivityDsDiscountHostBinding((FrameLayout) rootView);
  }
}
