/*
 * Gives typed access to the views of the item_direct_store_ob2 layout, which has a
 * ConstraintLayout root. The inflate methods inflate the layout without attaching it and hand its
 * root to bind. bind finds the six required children by id in declaration order. The first one
 * missing stops the lookup and raises a NullPointerException naming its resource, so a built
 * binding always holds all six views.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;

/** Views of R.layout.item_direct_store_ob2. */
public final class ItemZennoToOb2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBG;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final TextView tvFreeTrial;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPromo;

  @NonNull
  public final TextView tvTtitle;

  /**
   * Only bind calls this, after every lookup returned a view.
   */
  private ItemZennoToOb2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBG, @NonNull ImageView ivBadge, @NonNull TextView tvFreeTrial, @NonNull TextView tvPrice, @NonNull TextView tvPromo, @NonNull TextView tvTtitle) {
    this.rootView = rootView;
    this.ivBG = ivBG;
    this.ivBadge = ivBadge;
    this.tvFreeTrial = tvFreeTrial;
    this.tvPrice = tvPrice;
    this.tvPromo = tvPromo;
    this.tvTtitle = tvTtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZennoToOb2Binding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the root's layout params are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZennoToOb2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root; when attachToParent is true, the
    // root is added to the parent afterwards.
    View root = inflater.inflate(R.layout.item_direct_store_ob2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZennoToOb2Binding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the error below can name the view that broke the chain.
    int id;
    missingId: {
      id = R.id.ivBG;
      ImageView ivBG = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBG == null) {
        break missingId;
      }
      id = R.id.ivBadge;
      ImageView ivBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }
      id = R.id.tvFreeTrial;
      TextView tvFreeTrial = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrial == null) {
        break missingId;
      }
      id = R.id.tvPrice;
      TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }
      id = R.id.tvPromo;
      TextView tvPromo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPromo == null) {
        break missingId;
      }
      id = R.id.tvTtitle;
      TextView tvTtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTtitle == null) {
        break missingId;
      }
      // Reached only when all six lookups succeeded; the root cast fails if the layout's root is
      // not a ConstraintLayout.
      return new ItemZennoToOb2Binding((ConstraintLayout) rootView, ivBG, ivBadge, tvFreeTrial, tvPrice, tvPromo, tvTtitle);
    }
    // Reached through a break; getResourceName gives the readable name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
