/*
 * Holds typed references to the views of the layout_native_ads layout. The layout pairs a Google
 * Mobile Ads NativeAdView and MediaView with three AppCompatImageViews, three AppCompatTextViews
 * and a ProgressBar inside a FrameLayout. inflate builds the tree detached, optionally adds it to
 * parent, and then bind resolves all nine children by ID in a fixed order before constructing the
 * binding. If any one is missing, no binding is returned: bind throws a NullPointerException
 * naming the first ID not found.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.boy.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class LayoutNativeAdsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivNewGames;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final MediaView mvNewGames;

  @NonNull
  public final NativeAdView navNewGams;

  /**
   * bind fills this by casting the root rather than by a child lookup, so root and rootView always
   * name the same FrameLayout.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatImageView tvAdTag;

  @NonNull
  public final AppCompatTextView tvBody;

  @NonNull
  public final AppCompatTextView tvCta;

  @NonNull
  public final AppCompatTextView tvHeadline;

  private LayoutNativeAdsBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView ivIcon,
      @NonNull AppCompatImageView ivNewGames, @NonNull ProgressBar loading,
      @NonNull MediaView mvNewGames, @NonNull NativeAdView navNewGams, @NonNull FrameLayout root,
      @NonNull AppCompatImageView tvAdTag, @NonNull AppCompatTextView tvBody,
      @NonNull AppCompatTextView tvCta, @NonNull AppCompatTextView tvHeadline) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivNewGames = ivNewGames;
    this.loading = loading;
    this.mvNewGames = mvNewGames;
    this.navNewGams = navNewGams;
    this.root = root;
    this.tvAdTag = tvAdTag;
    this.tvBody = tvBody;
    this.tvCta = tvCta;
    this.tvHeadline = tvHeadline;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNativeAdsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first miss; id is updated before each
    // search so the error path below reports that miss. If both tvBody and tvCta are absent, only
    // tvBody is named, and tvCta surfaces only after tvBody is present.
    missingId: {
      id = R.id.ivIcon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivNewGames;
      AppCompatImageView ivNewGames = ViewBindings.findChildViewById(rootView, id);
      if (ivNewGames == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.mvNewGames;
      MediaView mvNewGames = ViewBindings.findChildViewById(rootView, id);
      if (mvNewGames == null) {
        break missingId;
      }

      id = R.id.navNewGams;
      NativeAdView navNewGams = ViewBindings.findChildViewById(rootView, id);
      if (navNewGams == null) {
        break missingId;
      }

      // No search is done for root: the root view is reused directly, so this step cannot miss,
      // though a non-FrameLayout root throws ClassCastException.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.tvAdTag;
      AppCompatImageView tvAdTag = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTag == null) {
        break missingId;
      }

      id = R.id.tvBody;
      AppCompatTextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tvCta;
      AppCompatTextView tvCta = ViewBindings.findChildViewById(rootView, id);
      if (tvCta == null) {
        break missingId;
      }

      id = R.id.tvHeadline;
      AppCompatTextView tvHeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadline == null) {
        break missingId;
      }

      return new LayoutNativeAdsBinding((FrameLayout) rootView, ivIcon, ivNewGames, loading,
          mvNewGames, navNewGams, root, tvAdTag, tvBody, tvCta, tvHeadline);
    }
    // getResourceName gives the ID in package:type/entry form, which becomes the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutNativeAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNativeAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the FrameLayout root rather than parent.
    View root = inflater.inflate(R.layout.layout_native_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
