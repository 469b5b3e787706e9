/*
 * Binds the layout_categories layout, a MaterialCardView root holding one ImageView, to typed
 * fields. Both inflate overloads lead to bind, which finds the image child once, so the returned
 * object is never built with a null image.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.boy.R;
import com.google.android.material.card.MaterialCardView;

public final class LayoutCategoriesBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView image;

  private LayoutCategoriesBinding(@NonNull MaterialCardView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout params only; attachment is left to addView so that bind gets
    // the card itself.
    View root = inflater.inflate(R.layout.layout_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCategoriesBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // With only one lookup, the exception path can only report R.id.image.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // A root of any type other than MaterialCardView fails here with ClassCastException.
      return new LayoutCategoriesBinding((MaterialCardView) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
