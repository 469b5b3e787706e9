/*
 * Binds preference_save_sync, a ConstraintLayout with two text views held in tvLong and tvShort.
 * inflate builds the tree from the layout resource and passes the root to bind. bind resolves
 * tv_long and then tv_short by ID and returns the binding only if both exist. bind may also be
 * called on a view inflated elsewhere.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.boy.R;

public final class PreferenceSaveSyncBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvLong;

  @NonNull
  public final AppCompatTextView tvShort;

  private PreferenceSaveSyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvLong, @NonNull AppCompatTextView tvShort) {
    this.rootView = rootView;
    this.tvLong = tvLong;
    this.tvShort = tvShort;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceSaveSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceSaveSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root its layout parameters from
    // that parent. Attaching is done below only on request, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.preference_save_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceSaveSyncBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, tv_long first, and stop at the first absent view. id keeps that view's
    // ID for the error message after the block.
    missingId: {
      id = R.id.tv_long;
      AppCompatTextView tvLong = ViewBindings.findChildViewById(rootView, id);
      if (tvLong == null) {
        break missingId;
      }

      id = R.id.tv_short;
      AppCompatTextView tvShort = ViewBindings.findChildViewById(rootView, id);
      if (tvShort == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout.
      return new PreferenceSaveSyncBinding((ConstraintLayout) rootView, tvLong, tvShort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
