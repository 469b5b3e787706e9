/*
 * Binds the video player screen: close and play images, a timeline seek bar, current and total
 * time labels, and a CustomTextureView. Both inflate overloads end in bind, which fetches the six
 * views in field order and casts each to its declared type. The binding is constructed only once
 * all six are found. Any absent id ends the search and throws with that id's resource name.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;
import com.game.boy.utils.CustomTextureView;

/** Views of R.layout.activity_play_video. */
public final class ActivityPlayVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final SeekBar sbTimeline;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * The layout must declare a CustomTextureView for this id, or the cast in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final CustomTextureView videoView;

  /**
   * Reached only from bind, after each view has passed its null check.
   */
  private ActivityPlayVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose, @NonNull ImageView ivPlay, @NonNull SeekBar sbTimeline, @NonNull TextView tvCurrentTime, @NonNull TextView tvTotalTime, @NonNull CustomTextureView videoView) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivPlay = ivPlay;
    this.sbTimeline = sbTimeline;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent; the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching is done by hand on the next lines and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_play_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayVideoBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every null check share one error path, where id still holds the id
    // that failed.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }
      id = R.id.ivPlay;
      ImageView ivPlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }
      // For example, if ivClose and ivPlay are found but sbTimeline is not, the break happens here
      // with id set to R.id.sbTimeline.
      id = R.id.sbTimeline;
      SeekBar sbTimeline = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (sbTimeline == null) {
        break missingId;
      }
      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }
      id = R.id.tvTotalTime;
      TextView tvTotalTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }
      id = R.id.videoView;
      CustomTextureView videoView = (CustomTextureView) ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }
      // The root itself is cast, so the layout's top element must be a ConstraintLayout.
      return new ActivityPlayVideoBinding((ConstraintLayout) rootView, ivClose, ivPlay, sbTimeline, tvCurrentTime, tvTotalTime, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries a name such as one ending in id/videoView when that view is
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
