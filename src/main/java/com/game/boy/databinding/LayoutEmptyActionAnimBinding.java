/*
 * Binds the layout_empty_action_anim layout, whose root is a FrameLayout, to typed references for
 * each of its seven named children. bind looks the seven ids up in a fixed order and builds the
 * object only when all are found. Both inflate overloads end in bind. The fields are final and set
 * once in the constructor, so they keep pointing at the views of the layout instance that bind
 * received.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.game.boy.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class LayoutEmptyActionAnimBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as AppCompatTextView here, while the layout_empty_action binding uses a MaterialButton
   * for the same R.id.action; each binding's type must match the view in its own layout.
   */
  @NonNull
  public final AppCompatTextView action;

  @NonNull
  public final MaterialButton actionDisable;

  @NonNull
  public final ConstraintLayout layoutActionWithAnim;

  @NonNull
  public final LinearLayout llInternetRequired;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final MaterialTextView message;

  @NonNull
  public final AppCompatTextView tvSettings;

  private LayoutEmptyActionAnimBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView action, @NonNull MaterialButton actionDisable,
      @NonNull ConstraintLayout layoutActionWithAnim, @NonNull LinearLayout llInternetRequired,
      @NonNull LottieAnimationView lottieView, @NonNull MaterialTextView message,
      @NonNull AppCompatTextView tvSettings) {
    this.rootView = rootView;
    this.action = action;
    this.actionDisable = actionDisable;
    this.layoutActionWithAnim = layoutActionWithAnim;
    this.llInternetRequired = llInternetRequired;
    this.lottieView = lottieView;
    this.message = message;
    this.tvSettings = tvSettings;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyActionAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyActionAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets this layout's FrameLayout root; a non-null parent is
    // needed only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_empty_action_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyActionAnimBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // For example, if the first five views are found and message is not, id is R.id.message,
    // tvSettings is never searched, and the exception names message.
    missingId: {
      id = R.id.action;
      // findChildViewById is generic, so the result is cast to the variable's type. A view of
      // another class under this id fails with ClassCastException, not with the missing-view
      // message.
      AppCompatTextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.action_disable;
      MaterialButton actionDisable = ViewBindings.findChildViewById(rootView, id);
      if (actionDisable == null) {
        break missingId;
      }

      id = R.id.layout_action_with_anim;
      ConstraintLayout layoutActionWithAnim = ViewBindings.findChildViewById(rootView, id);
      if (layoutActionWithAnim == null) {
        break missingId;
      }

      id = R.id.ll_internet_required;
      LinearLayout llInternetRequired = ViewBindings.findChildViewById(rootView, id);
      if (llInternetRequired == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.message;
      MaterialTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.tvSettings;
      AppCompatTextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new LayoutEmptyActionAnimBinding((FrameLayout) rootView, action, actionDisable,
          layoutActionWithAnim, llInternetRequired, lottieView, message, tvSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
