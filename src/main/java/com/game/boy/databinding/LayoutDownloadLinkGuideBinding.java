/*
 * Binds the layout_download_link_guide layout, whose root is itself a ScrollView, to typed
 * references. bind looks up an image view and a text view by id. It takes the scroll view field
 * straight from the root, so rvLinkDownLoad and getRoot return the same object. Both inflate
 * overloads end in bind.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.boy.R;

public final class LayoutDownloadLinkGuideBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageView ivOfflineTag;

  /**
   * The same instance as rootView; it is set from the root by a cast, not found by an id lookup.
   */
  @NonNull
  public final ScrollView rvLinkDownLoad;

  @NonNull
  public final AppCompatTextView tvInfo;

  private LayoutDownloadLinkGuideBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView ivOfflineTag, @NonNull ScrollView rvLinkDownLoad,
      @NonNull AppCompatTextView tvInfo) {
    this.rootView = rootView;
    this.ivOfflineTag = ivOfflineTag;
    this.rvLinkDownLoad = rvLinkDownLoad;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDownloadLinkGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDownloadLinkGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_download_link_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDownloadLinkGuideBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.ivOfflineTag;
      AppCompatImageView ivOfflineTag = ViewBindings.findChildViewById(rootView, id);
      if (ivOfflineTag == null) {
        break missingId;
      }

      // No lookup happens for this field, so id still holds R.id.ivOfflineTag here. A root that is
      // not a ScrollView fails with ClassCastException rather than the missing-view message.
      ScrollView rvLinkDownLoad = (ScrollView) rootView;

      // Reached only when the root is a ScrollView and ivOfflineTag was found.
      id = R.id.tvInfo;
      AppCompatTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      return new LayoutDownloadLinkGuideBinding((ScrollView) rootView, ivOfflineTag, rvLinkDownLoad,
          tvInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
