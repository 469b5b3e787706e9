/*
 * Binds a card layout with a nested ConstraintLayout clItem, an image ivBestOffer, a LinearLayout
 * layoutTrial and five TextViews: tvFormat, tvPrice, tvTitle, tvTrial and tvTrialDescription. bind
 * resolves all eight in declaration order inside a labeled block. Each step first stores the id it
 * is about to look up, so a null result breaks out with id naming the failed view. Only when all
 * eight are non-null is the private constructor called, so no field of a returned binding is null.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;

/** Views of R.layout.item_ds_ob_v3. */
public final class ItemDsObV3Binding implements ViewBinding {
  /**
   * The outer root returned by getRoot(), distinct from clItem, which is a child ConstraintLayout
   * found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final ImageView ivBestOffer;

  /**
   * tvTrial and tvTrialDescription are resolved separately by id, whether or not they sit inside
   * this container.
   */
  @NonNull
  public final LinearLayout layoutTrial;

  @NonNull
  public final TextView tvFormat;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrial;

  @NonNull
  public final TextView tvTrialDescription;

  private ItemDsObV3Binding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clItem, @NonNull ImageView ivBestOffer, @NonNull LinearLayout layoutTrial, @NonNull TextView tvFormat, @NonNull TextView tvPrice, @NonNull TextView tvTitle, @NonNull TextView tvTrial, @NonNull TextView tvTrialDescription) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.ivBestOffer = ivBestOffer;
    this.layoutTrial = layoutTrial;
    this.tvFormat = tvFormat;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvTrial = tvTrial;
    this.tvTrialDescription = tvTrialDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDsObV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDsObV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ds_ob_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDsObV3Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clItem;
      // The cast means the child with this id must itself be a ConstraintLayout; lookups search
      // below rootView, so the root cannot satisfy this id itself.
      ConstraintLayout clItem = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clItem == null) {
        break missingId;
      }
      id = R.id.ivBestOffer;
      ImageView ivBestOffer = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBestOffer == null) {
        break missingId;
      }
      id = R.id.layoutTrial;
      LinearLayout layoutTrial = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTrial == null) {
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
      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tvTrial;
      TextView tvTrial = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTrial == null) {
        break missingId;
      }
      // Example: a layout missing only tvTrialDescription passes the first seven lookups and fails
      // on this last one, and the message names tvTrialDescription.
      id = R.id.tvTrialDescription;
      TextView tvTrialDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTrialDescription == null) {
        break missingId;
      }
      return new ItemDsObV3Binding((ConstraintLayout) rootView, clItem, ivBestOffer, layoutTrial, tvFormat, tvPrice, tvTitle, tvTrial, tvTrialDescription);
    }
    // getResourceName gives the name in package:type/entry form, so the message ends with
    // something like ":id/tvTrial".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
