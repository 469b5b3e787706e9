/*
 * Binds the views of layout activity_ds_at_launch_v5 to typed final fields, including a
 * MaterialButton, a BlurView and a CardView. The inflate methods inflate the layout and pass it to
 * bind; bind can also be called on an existing tree. bind looks up nine ids in order and builds
 * the object only when every lookup succeeds, throwing with the first missing id otherwise. The
 * root must be a ConstraintLayout, returned unchanged by getRoot.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;
import com.google.android.material.button.MaterialButton;
import eightbitlab.com.blurview.BlurView;

/** Views of R.layout.activity_ds_at_launch_v5. */
public final class ActivityDsAtLaunchV5Binding implements ViewBinding {
  /**
   * Private root; getRoot is the only way out.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup is cast to MaterialButton, so the element under btnNext must be a MaterialButton or
   * a subclass of it.
   */
  @NonNull
  public final MaterialButton btnNext;

  /**
   * Cast to BlurView in bind; any other element type under bvSubTitle makes binding fail.
   */
  @NonNull
  public final BlurView bvSubTitle;

  @NonNull
  public final CardView cvSubTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvTerm;

  @NonNull
  public final TextView tvTermDescription;

  @NonNull
  public final TextView tvTrial;

  /**
   * Only bind calls this, always with non-null views, so every field is non-null for the life of
   * the object.
   */
  private ActivityDsAtLaunchV5Binding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnNext, @NonNull BlurView bvSubTitle, @NonNull CardView cvSubTitle, @NonNull ImageView ivBack, @NonNull ImageView ivBackground, @NonNull TextView tvPrivacy, @NonNull TextView tvTerm, @NonNull TextView tvTermDescription, @NonNull TextView tvTrial) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.bvSubTitle = bvSubTitle;
    this.cvSubTitle = cvSubTitle;
    this.ivBack = ivBack;
    this.ivBackground = ivBackground;
    this.tvPrivacy = tvPrivacy;
    this.tvTerm = tvTerm;
    this.tvTermDescription = tvTermDescription;
    this.tvTrial = tvTrial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDsAtLaunchV5Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false: nothing is attached and no parent layout
    // params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDsAtLaunchV5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root; attaching is done separately so bind
    // searches that root and not the parent.
    View root = inflater.inflate(R.layout.activity_ds_at_launch_v5, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, otherwise NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDsAtLaunchV5Binding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block straight to the throw, with id left at the failing
    // value.
    missingId: {
      id = R.id.btnNext;
      MaterialButton btnNext = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      id = R.id.bvSubTitle;
      BlurView bvSubTitle = (BlurView) ViewBindings.findChildViewById(rootView, id);
      if (bvSubTitle == null) {
        break missingId;
      }
      id = R.id.cvSubTitle;
      CardView cvSubTitle = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvSubTitle == null) {
        break missingId;
      }
      id = R.id.ivBack;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      // Each step repeats the same pattern: record the id, look it up, stop on null. Lookups after
      // a failure never run.
      id = R.id.ivBackground;
      ImageView ivBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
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
      id = R.id.tvTrial;
      TextView tvTrial = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTrial == null) {
        break missingId;
      }
      // Reached only when all nine views were found; the root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityDsAtLaunchV5Binding((ConstraintLayout) rootView, btnNext, bvSubTitle, cvSubTitle, ivBack, ivBackground, tvPrivacy, tvTerm, tvTermDescription, tvTrial);
    }
    // Turns the id into a resource name, for instance package:id/btnNext if the first lookup
    // failed, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
