/*
 * Binds the layout_native_add_grid_not_center layout, whose root is a MaterialCardView holding one
 * required child, the tv_ad TemplateView. inflate creates the tree without attaching it, adds it
 * to parent only when attachToParent is true, and calls bind. bind fails with a
 * NullPointerException naming tv_ad if that child is absent.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.boy.R;
import com.game.boy.utils.custom_native_ad.TemplateView;
import com.google.android.material.card.MaterialCardView;

public final class LayoutNativeAddGridNotCenterBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TemplateView tvAd;

  private LayoutNativeAddGridNotCenterBinding(@NonNull MaterialCardView rootView,
      @NonNull TemplateView tvAd) {
    this.rootView = rootView;
    this.tvAd = tvAd;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeAddGridNotCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_ad;
      TemplateView tvAd = ViewBindings.findChildViewById(rootView, id);
      if (tvAd == null) {
        break missingId;
      }

      // Casting to MaterialCardView ties bind to views whose root is that card; getRoot returns
      // the same object with that type.
      return new LayoutNativeAddGridNotCenterBinding((MaterialCardView) rootView, tvAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutNativeAddGridNotCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeAddGridNotCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes the call return the card itself, which bind needs; parent, when
    // given, still shapes its layout params.
    View root = inflater.inflate(R.layout.layout_native_add_grid_not_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
