/*
 * Gives access to the layout_preference_switch layout, a ConstraintLayout root with a SwitchCompat
 * and a title TextView. inflate creates the views, optionally adds them to parent, and calls bind.
 * bind resolves switchWidget by the app ID and title by the platform android.R.id.title. The first
 * of the two that cannot be found is named in the NullPointerException bind throws, and no binding
 * is made.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.boy.R;

public final class LayoutPreferenceSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat switchWidget;

  @NonNull
  public final TextView title;

  private LayoutPreferenceSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat switchWidget, @NonNull TextView title) {
    this.rootView = rootView;
    this.switchWidget = switchWidget;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPreferenceSwitchBinding bind(@NonNull View rootView) {
    int id;
    // switchWidget is checked before title, so when both are absent the error names switchWidget.
    missingId: {
      id = R.id.switchWidget;
      SwitchCompat switchWidget = ViewBindings.findChildViewById(rootView, id);
      if (switchWidget == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutPreferenceSwitchBinding((ConstraintLayout) rootView, switchWidget, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutPreferenceSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPreferenceSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the root itself, which bind casts to ConstraintLayout; parent
    // only affects its layout params.
    View root = inflater.inflate(R.layout.layout_preference_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
