/*
 * Binds the dialog_no_found layout to typed fields for two buttons, a banner container, a nested
 * binding for an included block, and a title and description. The inflate overloads create the
 * layout and pass its root to bind, which can also be called on a root inflated elsewhere. bind
 * finds the six children in field order and stops at the first absent one with a
 * NullPointerException naming it. layoutNative is the one child stored as a
 * LayoutNativeAdViewDialogBinding built from the found view rather than as the view itself.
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

public final class DialogNoFoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnFirst;

  @NonNull
  public final MaterialButton btnSecond;

  @NonNull
  public final FrameLayout layoutBanner;

  @NonNull
  public final LayoutNativeAdViewDialogBinding layoutNative;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after all six children have passed their null
   * checks.
   */
  private DialogNoFoundBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnFirst,
      @NonNull MaterialButton btnSecond, @NonNull FrameLayout layoutBanner,
      @NonNull LayoutNativeAdViewDialogBinding layoutNative, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnFirst = btnFirst;
    this.btnSecond = btnSecond;
    this.layoutBanner = layoutBanner;
    this.layoutNative = layoutNative;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoFoundBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced off so the parent only provides layout params. Attaching is done manually
    // below, so true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_no_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoFoundBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID just searched whenever a break occurs. If btnFirst and btnSecond exist but
    // layoutBanner does not, the message names layoutBanner and nothing after it is searched.
    missingId: {
      id = R.id.btnFirst;
      MaterialButton btnFirst = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnFirst == null) {
        break missingId;
      }

      id = R.id.btnSecond;
      MaterialButton btnSecond = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSecond == null) {
        break missingId;
      }

      id = R.id.layoutBanner;
      FrameLayout layoutBanner = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }

      id = R.id.layoutNative;
      // No cast is needed, since the view is only handed to the nested bind on the next line.
      View layoutNative = ViewBindings.findChildViewById(rootView, id);
      if (layoutNative == null) {
        break missingId;
      }
      // The nested bind runs before tvDescription and tvTitle are searched, so an exception from
      // it propagates before either can be reported missing.
      LayoutNativeAdViewDialogBinding binding_layoutNative = LayoutNativeAdViewDialogBinding.bind(layoutNative);

      id = R.id.tvDescription;
      TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found; another root type throws
      // ClassCastException here.
      return new DialogNoFoundBinding((LinearLayout) rootView, btnFirst, btnSecond, layoutBanner,
          binding_layoutNative, tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
