/*
 * Gives typed access to the four required views of the item_direct_store_ob layout, whose root is
 * a ConstraintLayout. inflate inflates without attaching, adds the root to the parent when asked,
 * then calls bind. bind resolves ivRadio, tvFormat, tvFreeTrial and tvPrice in that order. It
 * throws a NullPointerException naming the first id it cannot find, so no partly filled binding is
 * ever returned.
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

/** Views of R.layout.item_direct_store_ob. */
public final class ItemZennoToObBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRadio;

  @NonNull
  public final TextView tvFormat;

  @NonNull
  public final TextView tvFreeTrial;

  @NonNull
  public final TextView tvPrice;

  /**
   * Private; instances come only from bind, once all four views were found.
   */
  private ItemZennoToObBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRadio, @NonNull TextView tvFormat, @NonNull TextView tvFreeTrial, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.ivRadio = ivRadio;
    this.tvFormat = tvFormat;
    this.tvFreeTrial = tvFreeTrial;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemZennoToObBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemZennoToObBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater returns the layout's root, not the parent; the addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.item_direct_store_ob, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemZennoToObBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; a break leaves it pointing at the missing view.
    int id;
    missingId: {
      id = R.id.ivRadio;
      ImageView ivRadio = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRadio == null) {
        break missingId;
      }
      id = R.id.tvFormat;
      TextView tvFormat = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFormat == null) {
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
      return new ItemZennoToObBinding((ConstraintLayout) rootView, ivRadio, tvFormat, tvFreeTrial, tvPrice);
    }
    // Only reached after a failed lookup; the message carries the id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
