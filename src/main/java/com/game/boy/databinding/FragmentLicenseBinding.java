/*
 * Wraps the license layout, whose root is a ScrollView and which exposes no child views, so bind
 * has no ids to look up.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.game.boy.R;

/** Views of R.layout.fragment_license. */
public final class FragmentLicenseBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private FragmentLicenseBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLicenseBinding bind(@NonNull View rootView) {
    // Only the root is checked here; a null root fails with the message "rootView" instead of a
    // resource name, since there is no id to report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any class other than ScrollView throws ClassCastException here.
    return new FragmentLicenseBinding((ScrollView) rootView);
  }
}
