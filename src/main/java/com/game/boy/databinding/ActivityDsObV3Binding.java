/*
 * Binds the views of layout activity_ds_ob_v3 to typed final fields: one ImageView and six
 * TextViews. The inflate methods inflate the layout and pass it to bind, or a caller can call bind
 * on a tree it already holds. bind looks up seven ids in a fixed order and constructs the object
 * only when all of them are found; otherwise it throws, naming the first missing id. getRoot
 * returns the bound ConstraintLayout.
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

/** Views of R.layout.activity_ds_ob_v3. */
public final class ActivityDsObV3Binding implements ViewBinding {
  /**
   * Root returned by getRoot; bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvTerm;

  @NonNull
  public final TextView tvTermDescription;

  @NonNull
  public final TextView tvTrial;

  /**
   * A TextView like the others; bind fails unless the element under tvTrialV34 extends TextView.
   */
  @NonNull
  public final TextView tvTrialV34;

  /**
   * Private; bind passes the views in this exact order and only after checking each for null.
   */
  private ActivityDsObV3Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvCancel, @NonNull TextView tvPrivacy, @NonNull TextView tvTerm, @NonNull TextView tvTermDescription, @NonNull TextView tvTrial, @NonNull TextView tvTrialV34) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvCancel = tvCancel;
    this.tvPrivacy = tvPrivacy;
    this.tvTerm = tvTerm;
    this.tvTermDescription = tvTermDescription;
    this.tvTrial = tvTrial;
    this.tvTrialV34 = tvTrialV34;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDsObV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDsObV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false makes inflate return the layout root rather than the parent, which bind
    // expects.
    View root = inflater.inflate(R.layout.activity_ds_ob_v3, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDsObV3Binding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out here, bypassing the constructor and reaching the throw with id
    // still set.
    missingId: {
      // Assigning id before each lookup lets the error report the exact view that was missing.
      id = R.id.ivBack;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.tvCancel;
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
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
      id = R.id.tvTrialV34;
      TextView tvTrialV34 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTrialV34 == null) {
        break missingId;
      }
      // Only reached when all seven lookups succeeded; the root cast throws ClassCastException for
      // a non-ConstraintLayout root.
      return new ActivityDsObV3Binding((ConstraintLayout) rootView, ivBack, tvCancel, tvPrivacy, tvTerm, tvTermDescription, tvTrial, tvTrialV34);
    }
    // Converts the id to a name such as package:id/tvCancel if that lookup failed; ids after the
    // failure are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
