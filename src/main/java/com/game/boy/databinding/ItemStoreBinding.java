/*
 * Ties the item_store layout to typed references. A caller either inflates the layout through
 * inflate or passes an already inflated root to bind. In both paths bind looks up each child view
 * by id once and stores it in a final field. The short inflate overload calls the long one, which
 * calls bind, so bind is the only place the private constructor runs. The root must be a
 * ConstraintLayout and all six child ids must be present, or bind throws instead of returning a
 * partly filled object.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.boy.R;

public final class ItemStoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnFreeTrial;

  @NonNull
  public final LinearLayout llSku;

  @NonNull
  public final AppCompatTextView tvFormat;

  @NonNull
  public final AppCompatTextView tvFreeTrial;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemStoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnFreeTrial, @NonNull LinearLayout llSku,
      @NonNull AppCompatTextView tvFormat, @NonNull AppCompatTextView tvFreeTrial,
      @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnFreeTrial = btnFreeTrial;
    this.llSku = llSku;
    this.tvFormat = tvFormat;
    this.tvFreeTrial = tvFreeTrial;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because with true inflate would return the parent
    // rather than the layout root; the parent here only supplies layout params.
    View root = inflater.inflate(R.layout.item_store, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoreBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Lookups run in a fixed order and the first absent view ends the block. For example, if
    // btnFreeTrial is found but llSku is not, id stays at R.id.llSku, tvFormat and the later views
    // are never searched, and the exception names llSku.
    missingId: {
      id = R.id.btnFreeTrial;
      AppCompatTextView btnFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnFreeTrial == null) {
        break missingId;
      }

      id = R.id.llSku;
      LinearLayout llSku = ViewBindings.findChildViewById(rootView, id);
      if (llSku == null) {
        break missingId;
      }

      id = R.id.tvFormat;
      AppCompatTextView tvFormat = ViewBindings.findChildViewById(rootView, id);
      if (tvFormat == null) {
        break missingId;
      }

      id = R.id.tvFreeTrial;
      AppCompatTextView tvFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrial == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemStoreBinding((ConstraintLayout) rootView, btnFreeTrial, llSku, tvFormat,
          tvFreeTrial, tvPrice, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
