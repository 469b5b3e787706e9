/*
 * Gives typed access to the views of the layout_native_ad_view_dialog layout. Either inflate
 * overload builds the tree, optionally adds it to a parent, and passes the root to bind. bind
 * finds the loading ProgressBar and the tv_ad TemplateView by ID and keeps them, with the root, in
 * final fields. If either child is absent, bind throws instead of returning a partial binding.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.boy.R;
import com.game.boy.utils.custom_native_ad.TemplateView;

public final class LayoutNativeAdViewDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TemplateView tvAd;

  private LayoutNativeAdViewDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loading, @NonNull TemplateView tvAd) {
    this.rootView = rootView;
    this.loading = loading;
    this.tvAd = tvAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeAdViewDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the ID that failed,
    // so one error path can name it. If tv_ad is missing, for example, the message names tv_ad,
    // not loading.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.tv_ad;
      TemplateView tvAd = ViewBindings.findChildViewById(rootView, id);
      if (tvAd == null) {
        break missingId;
      }

      return new LayoutNativeAdViewDialogBinding((ConstraintLayout) rootView, loading, tvAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutNativeAdViewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeAdViewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the call returns the inflated root rather than the
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.layout_native_ad_view_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
