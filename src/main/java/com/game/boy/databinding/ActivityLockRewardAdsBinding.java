/*
 * Binds R.layout.activity_lock_reward_ads to six typed views, three FrameLayouts and three text
 * views. inflate builds the tree and bind looks each id up in field order, returning a holder or
 * throwing with the name of the first id not found.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.game.boy.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLockRewardAdsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as FrameLayout, not Button; bind's assignment would throw ClassCastException if the
   * layout gave this id another view type.
   */
  @NonNull
  public final FrameLayout btnUpgrade;

  @NonNull
  public final FrameLayout btnWatch;

  @NonNull
  public final FrameLayout cvNoAds;

  @NonNull
  public final AppCompatTextView tvBackToHome;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private ActivityLockRewardAdsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnUpgrade, @NonNull FrameLayout btnWatch,
      @NonNull FrameLayout cvNoAds, @NonNull AppCompatTextView tvBackToHome,
      @NonNull AppCompatTextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnUpgrade = btnUpgrade;
    this.btnWatch = btnWatch;
    this.cvNoAds = cvNoAds;
    this.tvBackToHome = tvBackToHome;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockRewardAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockRewardAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps attaching under this method's control; the parent
    // only provides LayoutParams.
    View root = inflater.inflate(R.layout.activity_lock_reward_ads, parent, false);
    // A true attachToParent with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockRewardAdsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Any null lookup leaves the block through break and skips the return, so the throw after it
    // runs only for a missing view.
    missingId: {
      id = R.id.btnUpgrade;
      FrameLayout btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.btnWatch;
      FrameLayout btnWatch = ViewBindings.findChildViewById(rootView, id);
      if (btnWatch == null) {
        break missingId;
      }

      id = R.id.cvNoAds;
      FrameLayout cvNoAds = ViewBindings.findChildViewById(rootView, id);
      if (cvNoAds == null) {
        break missingId;
      }

      id = R.id.tvBackToHome;
      // tvBackToHome and tvDescription are AppCompatTextView while tvTitle is a plain TextView;
      // the declared type is what each field exposes to callers.
      AppCompatTextView tvBackToHome = ViewBindings.findChildViewById(rootView, id);
      if (tvBackToHome == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root requires it to be a ConstraintLayout; other root types throw
      // ClassCastException here.
      return new ActivityLockRewardAdsBinding((ConstraintLayout) rootView, btnUpgrade, btnWatch,
          cvNoAds, tvBackToHome, tvDescription, tvTitle);
    }
    // With btnWatch missing, for example, btnUpgrade passes, id holds R.id.btnWatch, and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
