/*
 * Binds the layout_preference layout, a ConstraintLayout row with two AppCompatImageViews and two
 * TextViews. inflate creates the tree, attaches it to parent only when asked, and passes the root
 * to bind. bind finds icon, ivArrow, summary and title in that order and throws a
 * NullPointerException naming the first one that is absent.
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

import com.game.boy.R;

public final class LayoutPreferenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  private LayoutPreferenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView ivArrow,
      @NonNull TextView summary, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivArrow = ivArrow;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPreferenceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // icon, summary and title use platform IDs from android.R rather than the app's R, so the
      // layout must declare them as @android:id/ entries; only ivArrow uses an app ID.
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

      return new LayoutPreferenceBinding((ConstraintLayout) rootView, icon, ivArrow, summary, title);
    }
    // For a missing platform ID the name comes back in android:id/ form, so a missing title yields
    // a message ending in android:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if non-null, supplies layout params, but attaching is left to the addView below so
    // that the row itself is returned.
    View root = inflater.inflate(R.layout.layout_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
