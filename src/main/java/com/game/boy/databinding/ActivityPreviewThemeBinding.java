/*
 * Binds the theme preview screen: apply and cancel buttons, three FrameLayouts for the preview and
 * two gamepad areas, and four plain Views. Both inflate overloads feed bind, which checks all nine
 * ids in field order before the private constructor stores them. Ids bound as plain View are
 * fetched without a cast, so any widget class is accepted for them; the others must match their
 * declared type. A missing view ends the checks with an exception naming its id.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;
import com.google.android.material.button.MaterialButton;

/** Views of R.layout.activity_preview_theme. */
public final class ActivityPreviewThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnApply;

  @NonNull
  public final MaterialButton btnCancel;

  /**
   * Typed as plain View, so any widget with this id is accepted; the field name matches its id
   * exactly.
   */
  @NonNull
  public final View horizontaldividier;

  /**
   * leftgamepad, previewContainer and rightgamepad must be FrameLayouts, or the casts in bind
   * throw ClassCastException.
   */
  @NonNull
  public final FrameLayout leftgamepad;

  @NonNull
  public final View leftverticaldivider;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final FrameLayout rightgamepad;

  @NonNull
  public final View rightverticaldivider;

  @NonNull
  public final View viewThemeBackground;

  /**
   * Private; bind calls it only after all nine lookups have returned non-null.
   */
  private ActivityPreviewThemeBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnApply, @NonNull MaterialButton btnCancel, @NonNull View horizontaldividier, @NonNull FrameLayout leftgamepad, @NonNull View leftverticaldivider, @NonNull FrameLayout previewContainer, @NonNull FrameLayout rightgamepad, @NonNull View rightverticaldivider, @NonNull View viewThemeBackground) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.horizontaldividier = horizontaldividier;
    this.leftgamepad = leftgamepad;
    this.leftverticaldivider = leftverticaldivider;
    this.previewContainer = previewContainer;
    this.rightgamepad = rightgamepad;
    this.rightverticaldivider = rightverticaldivider;
    this.viewThemeBackground = viewThemeBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityPreviewThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's layout_ attributes are not turned into layout params and
    // the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with false yields layout params without adding the view, so
    // addView below adds it exactly once. A non-null parent is required when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_preview_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewThemeBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the shared error path after the block names the first absent
    // view. For example, if btnApply and btnCancel are present but horizontaldividier is absent,
    // the message uses R.id.horizontaldividier.
    missingId: {
      id = R.id.btnApply;
      MaterialButton btnApply = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }
      id = R.id.btnCancel;
      MaterialButton btnCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }
      id = R.id.horizontaldividier;
      // No cast is needed because findChildViewById already returns a View.
      View horizontaldividier = ViewBindings.findChildViewById(rootView, id);
      if (horizontaldividier == null) {
        break missingId;
      }
      id = R.id.leftgamepad;
      FrameLayout leftgamepad = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftgamepad == null) {
        break missingId;
      }
      id = R.id.leftverticaldivider;
      View leftverticaldivider = ViewBindings.findChildViewById(rootView, id);
      if (leftverticaldivider == null) {
        break missingId;
      }
      id = R.id.previewContainer;
      FrameLayout previewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }
      id = R.id.rightgamepad;
      FrameLayout rightgamepad = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightgamepad == null) {
        break missingId;
      }
      id = R.id.rightverticaldivider;
      View rightverticaldivider = ViewBindings.findChildViewById(rootView, id);
      if (rightverticaldivider == null) {
        break missingId;
      }
      id = R.id.viewThemeBackground;
      View viewThemeBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewThemeBackground == null) {
        break missingId;
      }
      // Reaching this line means all nine views exist; the root cast throws ClassCastException if
      // the top element is not a ConstraintLayout.
      return new ActivityPreviewThemeBinding((ConstraintLayout) rootView, btnApply, btnCancel, horizontaldividier, leftgamepad, leftverticaldivider, previewContainer, rightgamepad, rightverticaldivider, viewThemeBackground);
    }
    // Turns the int id into a package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
