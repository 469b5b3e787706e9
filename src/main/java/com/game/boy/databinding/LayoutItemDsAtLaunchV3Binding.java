/*
 * Gives typed access to the nine required views of the layout_item_ds_at_launch_v3 layout, whose
 * root is a ConstraintLayout. The inflate methods inflate the layout without letting the inflater
 * attach it, add it to the parent when asked, and pass the root to bind. bind looks the children
 * up in declaration order. It throws a NullPointerException naming the first missing id, so a
 * returned binding never holds a null view.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;

/** Views of R.layout.layout_item_ds_at_launch_v3. */
public final class LayoutItemDsAtLaunchV3Binding implements ViewBinding {
  /**
   * The view given to bind, exposed by getRoot; clRoot is a separate child found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final ImageView ivBestDeal;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvContentBold;

  @NonNull
  public final TextView tvFormat;

  @NonNull
  public final TextView tvPrice;

  /**
   * Typed as plain View, so bind does no cast for it and any view class in the layout fits.
   */
  @NonNull
  public final View vCurrent;

  /**
   * Private; called only at the end of bind, once every lookup succeeded.
   */
  private LayoutItemDsAtLaunchV3Binding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clRoot, @NonNull FrameLayout frameBottom, @NonNull FrameLayout frameTop, @NonNull ImageView ivBestDeal, @NonNull TextView tvContent, @NonNull TextView tvContentBold, @NonNull TextView tvFormat, @NonNull TextView tvPrice, @NonNull View vCurrent) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.frameBottom = frameBottom;
    this.frameTop = frameTop;
    this.ivBestDeal = ivBestDeal;
    this.tvContent = tvContent;
    this.tvContentBold = tvContentBold;
    this.tvFormat = tvFormat;
    this.tvPrice = tvPrice;
    this.vCurrent = vCurrent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemDsAtLaunchV3Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root keeps no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemDsAtLaunchV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the value is the inflated root; attachment happens through
    // addView.
    View root = inflater.inflate(R.layout.layout_item_ds_at_launch_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemDsAtLaunchV3Binding bind(@NonNull View rootView) {
    // Holds the id being searched, so a break leaves the missing view's id for the message.
    int id;
    missingId: {
      id = R.id.clRoot;
      ConstraintLayout clRoot = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }
      id = R.id.frameBottom;
      FrameLayout frameBottom = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameBottom == null) {
        break missingId;
      }
      id = R.id.frameTop;
      FrameLayout frameTop = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }
      id = R.id.ivBestDeal;
      ImageView ivBestDeal = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBestDeal == null) {
        break missingId;
      }
      id = R.id.tvContent;
      TextView tvContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }
      id = R.id.tvContentBold;
      TextView tvContentBold = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvContentBold == null) {
        break missingId;
      }
      id = R.id.tvFormat;
      TextView tvFormat = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFormat == null) {
        break missingId;
      }
      id = R.id.tvPrice;
      TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }
      id = R.id.vCurrent;
      // The only lookup without a cast, matching the plain View field.
      View vCurrent = ViewBindings.findChildViewById(rootView, id);
      if (vCurrent == null) {
        break missingId;
      }
      // The cast of the root throws if the layout's root is not a ConstraintLayout.
      return new LayoutItemDsAtLaunchV3Binding((ConstraintLayout) rootView, clRoot, frameBottom, frameTop, ivBestDeal, tvContent, tvContentBold, tvFormat, tvPrice, vCurrent);
    }
    // Reached only by a break; getResourceName gives the full name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
