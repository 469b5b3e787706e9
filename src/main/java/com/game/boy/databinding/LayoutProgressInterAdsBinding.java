/*
 * Binds the layout_progress_inter_ads layout, a ConstraintLayout holding the pbInterAds
 * ProgressBar and the tvAds AppCompatTextView. The inflate overloads create the view tree without
 * attaching it, add it to parent when attachToParent is true, and pass the root to bind. bind
 * looks up both views by ID and returns a binding only when both exist; otherwise it throws a
 * NullPointerException naming the missing ID.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.boy.R;

public final class LayoutProgressInterAdsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pbInterAds;

  @NonNull
  public final AppCompatTextView tvAds;

  private LayoutProgressInterAdsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar pbInterAds, @NonNull AppCompatTextView tvAds) {
    this.rootView = rootView;
    this.pbInterAds = pbInterAds;
    this.tvAds = tvAds;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressInterAdsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a failed one the code following this block
    // still knows which ID was missing; pbInterAds is tried first.
    missingId: {
      id = R.id.pbInterAds;
      ProgressBar pbInterAds = ViewBindings.findChildViewById(rootView, id);
      if (pbInterAds == null) {
        break missingId;
      }

      id = R.id.tvAds;
      AppCompatTextView tvAds = ViewBindings.findChildViewById(rootView, id);
      if (tvAds == null) {
        break missingId;
      }

      return new LayoutProgressInterAdsBinding((ConstraintLayout) rootView, pbInterAds, tvAds);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutProgressInterAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, giving a standalone tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressInterAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_progress_inter_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
