/*
 * Holds the root and ten required child views of the activity_zenno_to layout in final fields.
 * inflate builds the view tree and hands its root to bind, and bind can also be called on a root
 * inflated elsewhere. bind looks up each child by id in a fixed order. It then either calls the
 * private constructor with all of them or throws a NullPointerException naming the first id it
 * could not find.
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
import com.google.android.material.button.MaterialButton;

/** Views of R.layout.activity_zenno_to. */
public final class ActivityZennoToBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnFreeTrial;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCenter;

  @NonNull
  public final TextView tvFreeTrial;

  @NonNull
  public final TextView tvFreeTrial2;

  @NonNull
  public final TextView tvMonthly;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvTerm;

  @NonNull
  public final TextView tvTermDescription;

  @NonNull
  public final TextView tvYearly;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ActivityZennoToBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnFreeTrial, @NonNull ImageView ivBack, @NonNull ImageView ivCenter, @NonNull TextView tvFreeTrial, @NonNull TextView tvFreeTrial2, @NonNull TextView tvMonthly, @NonNull TextView tvPrivacy, @NonNull TextView tvTerm, @NonNull TextView tvTermDescription, @NonNull TextView tvYearly) {
    this.rootView = rootView;
    this.btnFreeTrial = btnFreeTrial;
    this.ivBack = ivBack;
    this.ivCenter = ivCenter;
    this.tvFreeTrial = tvFreeTrial;
    this.tvFreeTrial2 = tvFreeTrial2;
    this.tvMonthly = tvMonthly;
    this.tvPrivacy = tvPrivacy;
    this.tvTerm = tvTerm;
    this.tvTermDescription = tvTermDescription;
    this.tvYearly = tvYearly;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZennoToBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes produce no layout params and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZennoToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout's own root, which bind needs; the
    // parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.activity_zenno_to, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZennoToBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the id that failed. For
    // example, if btnFreeTrial and ivBack are found but ivCenter is not, the throw below reports
    // R.id.ivCenter and later ids are never checked.
    missingId: {
      id = R.id.btnFreeTrial;
      // findChildViewById searches below rootView, not rootView itself; the cast throws
      // ClassCastException if the view with this id has another type.
      MaterialButton btnFreeTrial = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnFreeTrial == null) {
        break missingId;
      }
      id = R.id.ivBack;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.ivCenter;
      ImageView ivCenter = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }
      id = R.id.tvFreeTrial;
      TextView tvFreeTrial = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrial == null) {
        break missingId;
      }
      id = R.id.tvFreeTrial2;
      TextView tvFreeTrial2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrial2 == null) {
        break missingId;
      }
      id = R.id.tvMonthly;
      TextView tvMonthly = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMonthly == null) {
        break missingId;
      }
      id = R.id.tvPrivacy;
      TextView tvPrivacy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }
      id = R.id.tvTerm;
      TextView tvTerm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTerm == null) {
        break missingId;
      }
      id = R.id.tvTermDescription;
      TextView tvTermDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermDescription == null) {
        break missingId;
      }
      id = R.id.tvYearly;
      TextView tvYearly = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvYearly == null) {
        break missingId;
      }
      // Requires the layout's root to be a ConstraintLayout, or the cast throws.
      return new ActivityZennoToBinding((ConstraintLayout) rootView, btnFreeTrial, ivBack, ivCenter, tvFreeTrial, tvFreeTrial2, tvMonthly, tvPrivacy, tvTerm, tvTermDescription, tvYearly);
    }
    // getResourceName turns the int id into its package:type/entry name so the message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
