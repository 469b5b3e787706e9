/*
 * Provides typed fields for the views of the layout_save_sync_preference layout: two
 * AppCompatImageViews, a LottieAnimationView and two TextViews under a ConstraintLayout root.
 * inflate builds the tree, adds it to parent only if attachToParent is true, and hands the root to
 * bind. bind resolves icon, ivArrow, lavNew, summary and title in that order. It either constructs
 * the binding with all five or throws a NullPointerException naming the first ID it could not
 * find.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.game.boy.R;

public final class LayoutSaveSyncPreferenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final LottieAnimationView lavNew;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  private LayoutSaveSyncPreferenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView ivArrow,
      @NonNull LottieAnimationView lavNew, @NonNull TextView summary, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivArrow = ivArrow;
    this.lavNew = lavNew;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSaveSyncPreferenceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // icon, summary and title use platform IDs from android.R, while ivArrow and lavNew use the
      // app's own IDs, so the layout must declare the first three as @android:id/ entries.
      id = android.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.lavNew;
      LottieAnimationView lavNew = ViewBindings.findChildViewById(rootView, id);
      if (lavNew == null) {
        break missingId;
      }

      id = android.R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutSaveSyncPreferenceBinding((ConstraintLayout) rootView, icon, ivArrow, lavNew,
          summary, title);
    }
    // With lavNew missing, for example, id still holds R.id.lavNew here and the message ends with
    // id/lavNew.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutSaveSyncPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSaveSyncPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the call return the ConstraintLayout root that bind casts.
    View root = inflater.inflate(R.layout.layout_save_sync_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
