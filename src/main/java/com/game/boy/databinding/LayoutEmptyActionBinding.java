/*
 * Binds the layout_empty_action layout to typed references for five named children under a
 * FrameLayout root. bind searches for each id in order, stops at the first one that is absent and
 * throws, so a returned object never carries a null field. Both inflate overloads end in bind.
 * Compared with the animated empty-state binding, it has no group or animation views and types
 * action as a MaterialButton.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.boy.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class LayoutEmptyActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up under R.id.action; if the view with that id in this layout is not a MaterialButton,
   * bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialButton action;

  @NonNull
  public final MaterialButton actionDisable;

  @NonNull
  public final LinearLayout llInternetRequired;

  @NonNull
  public final MaterialTextView message;

  @NonNull
  public final AppCompatTextView tvSettings;

  private LayoutEmptyActionBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton action,
      @NonNull MaterialButton actionDisable, @NonNull LinearLayout llInternetRequired,
      @NonNull MaterialTextView message, @NonNull AppCompatTextView tvSettings) {
    this.rootView = rootView;
    this.action = action;
    this.actionDisable = actionDisable;
    this.llInternetRequired = llInternetRequired;
    this.message = message;
    this.tvSettings = tvSettings;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; calling with attachToParent true and a null parent throws from addView.
    View root = inflater.inflate(R.layout.layout_empty_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyActionBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // For example, with action and actionDisable present but llInternetRequired absent, id stays
    // at R.id.ll_internet_required. message and tvSettings are then not searched, and the
    // exception reads Missing required view with ID: followed by that resource name.
    missingId: {
      id = R.id.action;
      MaterialButton action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.action_disable;
      MaterialButton actionDisable = ViewBindings.findChildViewById(rootView, id);
      if (actionDisable == null) {
        break missingId;
      }

      id = R.id.ll_internet_required;
      LinearLayout llInternetRequired = ViewBindings.findChildViewById(rootView, id);
      if (llInternetRequired == null) {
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
      return new LayoutEmptyActionBinding((FrameLayout) rootView, action, actionDisable,
          llInternetRequired, message, tvSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
