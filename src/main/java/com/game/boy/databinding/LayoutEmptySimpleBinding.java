/*
 * Binds the layout_empty_simple layout, which is a single MaterialTextView, so the message field
 * and the root are the same view. bind does no id lookups; it only casts the root.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.game.boy.R;
import com.google.android.material.textview.MaterialTextView;

public final class LayoutEmptySimpleBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView message;

  private LayoutEmptySimpleBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptySimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptySimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_empty_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptySimpleBinding bind(@NonNull View rootView) {
    // In Java, casting null succeeds, so without this check a null root would give a binding
    // holding nulls. Here it throws NullPointerException naming rootView instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than MaterialTextView fails here with ClassCastException.
    MaterialTextView message = (MaterialTextView) rootView;

    return new LayoutEmptySimpleBinding((MaterialTextView) rootView, message);
  }
}
