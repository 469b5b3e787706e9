/*
 * Exposes the loading ProgressBar and the tv_ad TemplateView of the layout_native_ad_view_home
 * layout as fields. inflate creates the tree detached, attaches it to parent only on request, and
 * then calls bind. bind locates both children by ID, checking loading first, and throws a
 * NullPointerException naming the first ID it cannot find.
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

public final class LayoutNativeAdViewHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TemplateView tvAd;

  private LayoutNativeAdViewHomeBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutNativeAdViewHomeBinding bind(@NonNull View rootView) {
    int id;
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

      // The root is cast to ConstraintLayout, so bind only accepts views whose top element is one;
      // any other root type fails here with ClassCastException.
      return new LayoutNativeAdViewHomeBinding((ConstraintLayout) rootView, loading, tvAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutNativeAdViewHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from the XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeAdViewHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_native_ad_view_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
