/*
 * Gives typed access to the dialog_new_games layout: a done button, a banner container, a nested
 * binding for an included block, and five text views. The inflate overloads build the layout and
 * pass its root to bind, which also accepts a root inflated elsewhere. bind resolves each child by
 * ID in field order. Only layoutNative is not kept as a view; its found view goes on to
 * LayoutNativeAdViewDialogBinding.bind, and that nested binding is what the field holds.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.game.boy.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogNewGamesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final FrameLayout layoutBanner;

  @NonNull
  public final LayoutNativeAdViewDialogBinding layoutNative;

  @NonNull
  public final TextView tvFilesDuplicated;

  @NonNull
  public final TextView tvFilesFailed;

  @NonNull
  public final TextView tvGames;

  @NonNull
  public final TextView tvSomeProblem;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind with eight checked children and the root.
   */
  private DialogNewGamesBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnDone,
      @NonNull FrameLayout layoutBanner, @NonNull LayoutNativeAdViewDialogBinding layoutNative,
      @NonNull TextView tvFilesDuplicated, @NonNull TextView tvFilesFailed, @NonNull TextView tvGames,
      @NonNull TextView tvSomeProblem, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.layoutBanner = layoutBanner;
    this.layoutNative = layoutNative;
    this.tvFilesDuplicated = tvFilesDuplicated;
    this.tvFilesFailed = tvFilesFailed;
    this.tvGames = tvGames;
    this.tvSomeProblem = tvSomeProblem;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewGamesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no container layout params and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewGamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced off so the parent only lends layout params. Attaching happens by hand
    // below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_new_games, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewGamesBinding bind(@NonNull View rootView) {
    int id;
    // id records each ID before its search, so after a break it names the first absent child. If
    // only tvSomeProblem is missing, six lookups succeed first, id ends at tvSomeProblem, and
    // tvTitle is never searched.
    missingId: {
      id = R.id.btnDone;
      MaterialButton btnDone = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.layoutBanner;
      FrameLayout layoutBanner = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }

      id = R.id.layoutNative;
      // Kept as a plain View with no cast, because only the nested binding built from it on the
      // next line is stored.
      View layoutNative = ViewBindings.findChildViewById(rootView, id);
      if (layoutNative == null) {
        break missingId;
      }
      // This nested bind runs before the five text views are searched, so any exception it throws
      // comes out ahead of a missing text view further down.
      LayoutNativeAdViewDialogBinding binding_layoutNative = LayoutNativeAdViewDialogBinding.bind(layoutNative);

      id = R.id.tvFilesDuplicated;
      TextView tvFilesDuplicated = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFilesDuplicated == null) {
        break missingId;
      }

      id = R.id.tvFilesFailed;
      TextView tvFilesFailed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFilesFailed == null) {
        break missingId;
      }

      id = R.id.tvGames;
      TextView tvGames = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGames == null) {
        break missingId;
      }

      id = R.id.tvSomeProblem;
      TextView tvSomeProblem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSomeProblem == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child has been found, so a
      // different root type throws ClassCastException at this point.
      return new DialogNewGamesBinding((LinearLayout) rootView, btnDone, layoutBanner,
          binding_layoutNative, tvFilesDuplicated, tvFilesFailed, tvGames, tvSomeProblem, tvTitle);
    }
    // getResourceName gives the full resource name of the missing ID, in the form
    // package:id/entry, which makes the exception message point at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
