/*
 * Wraps the views of the dialog_favorite layout in typed fields, so callers reach the cancel and
 * remove buttons and the title without their own lookups. Either inflate overload builds the
 * layout and passes its root to bind, and bind can also take a root inflated elsewhere. bind
 * checks the three children in a fixed order and returns one instance whose fields never change.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.game.boy.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogFavoriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnRemove;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only source of instances, and each field holds a view that bind has
   * already checked for null.
   */
  private DialogFavoriteBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnRemove, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRemove = btnRemove;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here because attaching is forced off. Attaching is
    // done by hand below, so passing true with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.dialog_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFavoriteBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID searched, so a break leaves the first missing one for the error below.
    // For example, with btnCancel found but btnRemove absent, the message names btnRemove and
    // tvTitle is never searched.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      MaterialButton btnRemove = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException even when
      // all three children were found.
      return new DialogFavoriteBinding((LinearLayout) rootView, btnCancel, btnRemove, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
