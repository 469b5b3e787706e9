/*
 * Binds the lock banner layout, R.layout.activity_lock_banner, to eight typed views: inflate
 * produces the tree, and bind looks up each id in the order of the fields and either builds the
 * holder through the private constructor or throws naming the first id it could not find. Fields
 * are final and bind checks each for null first, so a holder always carries all eight views.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.game.boy.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLockBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnFirst;

  /**
   * Found by id below the root, so this is a nested ConstraintLayout and a different object from
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final CardView cvImage;

  @NonNull
  public final FrameLayout flTimer;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final ProgressBar pbCountDown;

  @NonNull
  public final AppCompatTextView tvCountDown;

  @NonNull
  public final TextView tvDescription;

  private ActivityLockBannerBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnFirst,
      @NonNull ConstraintLayout clRoot, @NonNull CardView cvImage, @NonNull FrameLayout flTimer,
      @NonNull AppCompatImageView ivBack, @NonNull ProgressBar pbCountDown,
      @NonNull AppCompatTextView tvCountDown, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnFirst = btnFirst;
    this.clRoot = clRoot;
    this.cvImage = cvImage;
    this.flTimer = flTimer;
    this.ivBack = ivBack;
    this.pbCountDown = pbCountDown;
    this.tvCountDown = tvCountDown;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams; attachToRoot stays false so attaching happens
    // once, through addView.
    View root = inflater.inflate(R.layout.activity_lock_banner, parent, false);
    // attachToParent true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockBannerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each null lookup breaks out of this block to the throw below; reaching the return means all
    // eight ids were found.
    missingId: {
      id = R.id.btnFirst;
      Button btnFirst = ViewBindings.findChildViewById(rootView, id);
      if (btnFirst == null) {
        break missingId;
      }

      id = R.id.clRoot;
      // findChildViewById is generic, so a view whose class does not match the declared type fails
      // with ClassCastException at this assignment rather than being reported as missing.
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }

      id = R.id.cvImage;
      CardView cvImage = ViewBindings.findChildViewById(rootView, id);
      if (cvImage == null) {
        break missingId;
      }

      id = R.id.flTimer;
      FrameLayout flTimer = ViewBindings.findChildViewById(rootView, id);
      if (flTimer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.pbCountDown;
      ProgressBar pbCountDown = ViewBindings.findChildViewById(rootView, id);
      if (pbCountDown == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      AppCompatTextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // Only the root is cast; a root that is not a ConstraintLayout throws ClassCastException
      // here even though all lookups passed.
      return new ActivityLockBannerBinding((ConstraintLayout) rootView, btnFirst, clRoot, cvImage,
          flTimer, ivBack, pbCountDown, tvCountDown, tvDescription);
    }
    // id names the first failed lookup; for example, with both ivBack and tvCountDown absent, the
    // sequence stops at ivBack and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
