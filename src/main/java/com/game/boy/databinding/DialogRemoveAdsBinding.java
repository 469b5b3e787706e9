/*
 * Wraps the dialog_remove_ads layout: a ConstraintLayout root, a BlurView from the eightbitlab
 * blurview library, a button, two images and three TextViews. inflate produces the tree, and bind
 * looks each child up by id in a fixed order. bind returns a binding only when all seven are found
 * and otherwise throws a NullPointerException with the missing id's name.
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
import eightbitlab.com.blurview.BlurView;

/** Views of R.layout.dialog_remove_ads. */
public final class DialogRemoveAdsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as BlurView, so the view with this id in the layout must be that class or a subclass for
   * bind's cast to work.
   */
  @NonNull
  public final BlurView blurView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final ImageView ivBlur;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvOldPrice;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, with every view already checked for null.
   */
  private DialogRemoveAdsBinding(@NonNull ConstraintLayout rootView, @NonNull BlurView blurView, @NonNull MaterialButton btnOk, @NonNull ImageView ivBlur, @NonNull ImageView ivClose, @NonNull TextView tvOldPrice, @NonNull TextView tvPrice, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.btnOk = btnOk;
    this.ivBlur = ivBlur;
    this.ivClose = ivClose;
    this.tvOldPrice = tvOldPrice;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoveAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoveAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but with attachToRoot false gives the layout root its layout
    // params while still returning that root for bind.
    View root = inflater.inflate(R.layout.dialog_remove_ads, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemoveAdsBinding bind(@NonNull View rootView) {
    int id;
    // blurView is looked up first, so if both it and btnOk are missing the error names blurView; a
    // break skips every later lookup.
    missingId: {
      id = R.id.blurView;
      BlurView blurView = (BlurView) ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }
      id = R.id.btnOk;
      MaterialButton btnOk = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }
      id = R.id.ivBlur;
      ImageView ivBlur = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBlur == null) {
        break missingId;
      }
      id = R.id.ivClose;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }
      id = R.id.tvOldPrice;
      TextView tvOldPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOldPrice == null) {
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
      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new DialogRemoveAdsBinding((ConstraintLayout) rootView, blurView, btnOk, ivBlur, ivClose, tvOldPrice, tvPrice, tvTitle);
    }
    // getResourceName gives the package:type/entry form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
