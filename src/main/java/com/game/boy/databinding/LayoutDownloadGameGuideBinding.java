/*
 * Binds the layout_download_game_guide layout to typed references for a MaterialButton and a
 * ScrollView under a ConstraintLayout root. A caller either inflates the layout or passes an
 * existing root to bind. Either way, bind looks up each child once and will not return an object
 * with a null field.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.boy.R;
import com.google.android.material.button.MaterialButton;

public final class LayoutDownloadGameGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnStartDownload;

  @NonNull
  public final ScrollView scrollView;

  private LayoutDownloadGameGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnStartDownload, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.btnStartDownload = btnStartDownload;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDownloadGameGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDownloadGameGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; passing true would make inflate return the
    // parent, so attachment is done afterwards with addView.
    View root = inflater.inflate(R.layout.layout_download_game_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDownloadGameGuideBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // The button is searched before the scroll view, which decides which id the exception names
    // when both are absent.
    missingId: {
      id = R.id.btn_start_download;
      MaterialButton btnStartDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnStartDownload == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new LayoutDownloadGameGuideBinding((ConstraintLayout) rootView, btnStartDownload,
          scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
