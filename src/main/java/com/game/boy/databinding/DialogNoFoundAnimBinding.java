/*
 * Maps the dialog_no_found_anim layout onto typed fields: a first action built from a
 * ConstraintLayout plus its own title text, a second button, a banner container, a nested binding
 * for an included block, a Lottie animation view and two text views. Callers get an instance from
 * an inflate overload, which builds the layout and passes the root on, or from bind directly. bind
 * resolves the children in field order and throws on the first absent one. For layoutNative, it
 * stores a LayoutNativeAdViewDialogBinding built from the found view.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.game.boy.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogNoFoundAnimBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout btnFirst;

  @NonNull
  public final AppCompatTextView btnFirstTitle;

  @NonNull
  public final MaterialButton btnSecond;

  @NonNull
  public final FrameLayout layoutBanner;

  @NonNull
  public final LayoutNativeAdViewDialogBinding layoutNative;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only caller, and it passes nothing until every child has been found.
   */
  private DialogNoFoundAnimBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout btnFirst, @NonNull AppCompatTextView btnFirstTitle,
      @NonNull MaterialButton btnSecond, @NonNull FrameLayout layoutBanner,
      @NonNull LayoutNativeAdViewDialogBinding layoutNative,
      @NonNull LottieAnimationView lottieView, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnFirst = btnFirst;
    this.btnFirstTitle = btnFirstTitle;
    this.btnSecond = btnSecond;
    this.layoutBanner = layoutBanner;
    this.layoutNative = layoutNative;
    this.lottieView = lottieView;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoFoundAnimBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoFoundAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off lets the parent shape layout params only. The explicit addView
    // below then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_no_found_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoFoundAnimBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each search, a break leaves the ID of the first missing child. For
    // example, if btnFirstTitle is absent, id holds btnFirstTitle and btnSecond onward are never
    // searched.
    missingId: {
      id = R.id.btnFirst;
      // btnFirst is a ConstraintLayout, not a button, so the view under this ID must be that class
      // or the cast throws ClassCastException.
      ConstraintLayout btnFirst = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnFirst == null) {
        break missingId;
      }

      id = R.id.btnFirstTitle;
      // The search starts from rootView, not from btnFirst, so this text view only has to sit
      // somewhere under the root to be found.
      AppCompatTextView btnFirstTitle =
          (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnFirstTitle == null) {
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
      View layoutNative = ViewBindings.findChildViewById(rootView, id);
      if (layoutNative == null) {
        break missingId;
      }
      // The nested bind runs before lottieView and the two text views are searched, so an
      // exception from it surfaces ahead of any of those being reported missing.
      LayoutNativeAdViewDialogBinding binding_layoutNative = LayoutNativeAdViewDialogBinding.bind(layoutNative);

      id = R.id.lottieView;
      // The view under this ID must be a LottieAnimationView or the cast fails.
      LottieAnimationView lottieView =
          (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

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

      // The root cast comes last, so a layout whose root is not a LinearLayout fails here only
      // after all eight children resolved.
      return new DialogNoFoundAnimBinding((LinearLayout) rootView, btnFirst, btnFirstTitle,
          btnSecond, layoutBanner, binding_layoutNative, lottieView, tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
