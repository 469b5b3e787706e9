/*
 * Holds the root and six required child views of the activity_zenno_to_ob layout. inflate creates
 * the view tree and passes its root to bind. bind fetches each child by id in a fixed order and
 * returns a new instance only when all six exist; otherwise it throws a NullPointerException
 * naming the first id not found.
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

/** Views of R.layout.activity_zenno_to_ob. */
public final class ActivityZennoToObBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivOb;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvTerm;

  @NonNull
  public final TextView tvTermDescription;

  /**
   * Only bind calls this, after confirming each view is non-null.
   */
  private ActivityZennoToObBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnNext, @NonNull ImageView ivBack, @NonNull ImageView ivOb, @NonNull TextView tvPrivacy, @NonNull TextView tvTerm, @NonNull TextView tvTermDescription) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ivBack = ivBack;
    this.ivOb = ivOb;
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
  public static ActivityZennoToObBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving the caller to place getRoot() in a
    // window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZennoToObBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false keeps the returned view the layout root even when a parent is
    // given. Attaching, if asked for, is done by hand below so bind never receives the parent.
    View root = inflater.inflate(R.layout.activity_zenno_to_ob, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZennoToObBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so when a break jumps out it names the view that was
    // missing. With btnNext missing, for instance, the message reports btnNext and no further
    // lookups run.
    missingId: {
      id = R.id.btnNext;
      MaterialButton btnNext = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      id = R.id.ivBack;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.ivOb;
      ImageView ivOb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivOb == null) {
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
      // rootView must be a ConstraintLayout for this cast to succeed.
      return new ActivityZennoToObBinding((ConstraintLayout) rootView, btnNext, ivBack, ivOb, tvPrivacy, tvTerm, tvTermDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
