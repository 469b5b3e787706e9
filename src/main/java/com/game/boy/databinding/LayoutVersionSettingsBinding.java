/*
 * Binds layout_version_settings, whose root is itself a single AppCompatTextView. inflate builds
 * the view from the layout resource and forwards it to bind. bind does no child lookup and exposes
 * the same view both as the root and as the title field.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.game.boy.R;

public final class LayoutVersionSettingsBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView title;

  private LayoutVersionSettingsBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVersionSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVersionSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. The root is added to it afterwards when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_version_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVersionSettingsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // title and rootView are the same object, so changing one changes what the other shows. The
    // cast throws ClassCastException if the view passed in is not an AppCompatTextView.
    AppCompatTextView title = (AppCompatTextView) rootView;

    return new LayoutVersionSettingsBinding((AppCompatTextView) rootView, title);
  }
}
