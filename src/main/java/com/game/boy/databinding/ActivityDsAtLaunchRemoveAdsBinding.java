/*
 * View binding for the launch remove-ads screen. inflate creates the layout, and bind looks up
 * nine required views under the root ConstraintLayout in a fixed order: the OK button, two images,
 * the privacy and terms row, and five text views. They are then passed to the private constructor.
 * The first view that is not found ends the lookups, and bind throws NullPointerException with
 * that view's resource name. Any binding that is returned therefore has every field non-null.
 * Callers reach the views through the public final fields and reach the root through getRoot.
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
import com.google.android.material.button.MaterialButton;

/** Views of R.layout.activity_ds_at_launch_remove_ads. */
public final class ActivityDsAtLaunchRemoveAdsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCenter;

  /**
   * The row holding the privacy and terms text views, tvPrivacy and tvTerm.
   */
  @NonNull
  public final LinearLayout llPrivacyTerm;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvTerm;

  @NonNull
  public final TextView tvTermDescription;

  /**
   * Private, so every instance comes through bind after all nine lookups have succeeded.
   */
  private ActivityDsAtLaunchRemoveAdsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnOk, @NonNull ImageView ivBack, @NonNull ImageView ivCenter, @NonNull LinearLayout llPrivacyTerm, @NonNull TextView tvCancel, @NonNull TextView tvPrice, @NonNull TextView tvPrivacy, @NonNull TextView tvTerm, @NonNull TextView tvTermDescription) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.ivBack = ivBack;
    this.ivCenter = ivCenter;
    this.llPrivacyTerm = llPrivacyTerm;
    this.tvCancel = tvCancel;
    this.tvPrice = tvPrice;
    this.tvPrivacy = tvPrivacy;
    this.tvTerm = tvTerm;
    this.tvTermDescription = tvTermDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDsAtLaunchRemoveAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDsAtLaunchRemoveAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout's own root, the view bind
    // searches and casts.
    View root = inflater.inflate(R.layout.activity_ds_at_launch_remove_ads, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDsAtLaunchRemoveAdsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its id, so a break leaves id naming exactly the view that was
      // missing.
      id = R.id.btnOk;
      MaterialButton btnOk = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        // If btnOk is missing, none of the later lookups run, and the error names btnOk even when
        // other views are also absent.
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
      id = R.id.llPrivacyTerm;
      LinearLayout llPrivacyTerm = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyTerm == null) {
        break missingId;
      }
      id = R.id.tvCancel;
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }
      id = R.id.tvPrice;
      TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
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
      // Arguments follow the constructor's order; the cast fails with ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityDsAtLaunchRemoveAdsBinding((ConstraintLayout) rootView, btnOk, ivBack, ivCenter, llPrivacyTerm, tvCancel, tvPrice, tvPrivacy, tvTerm, tvTermDescription);
    }
    // Reached only by a break from the block above; getResourceName turns the failed id into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
