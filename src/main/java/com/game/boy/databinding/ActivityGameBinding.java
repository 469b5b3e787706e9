/*
 * Gives the game screen typed access to its views: inflate builds the tree from
 * R.layout.activity_game and passes it to bind, which looks up each required id in a fixed order
 * and either returns a holder or throws naming the first id it could not find. Three members wrap
 * included layouts and are resolved through those layouts' own bind methods. Every field is final
 * and set once by the private constructor, so a holder exists only after every lookup has
 * succeeded.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.game.boy.R;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityGameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View editcontrolsdarkening;

  @NonNull
  public final FrameLayout gamecontainer;

  @NonNull
  public final View horizontaldividier;

  @NonNull
  public final FrameLayout layoutBanner;

  /**
   * Wraps the included layout found under R.id.layoutProgressInterAds, so its views are reached
   * through this nested binding rather than directly.
   */
  @NonNull
  public final LayoutProgressInterAdsBinding layoutProgressInterAds;

  @NonNull
  public final FrameLayout leftgamepad;

  @NonNull
  public final View leftverticaldivider;

  @NonNull
  public final LayoutFreeTimeToPlayBinding lockCountDown;

  /**
   * Not looked up by id: bind assigns the cast root itself, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout maincontainer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialTextView progressMessage;

  @NonNull
  public final FrameLayout rightgamepad;

  @NonNull
  public final View rightverticaldivider;

  @NonNull
  public final LayoutGameLongPressBinding settingsLoading;

  @NonNull
  public final View viewThemeBackground;

  private ActivityGameBinding(@NonNull ConstraintLayout rootView,
      @NonNull View editcontrolsdarkening, @NonNull FrameLayout gamecontainer,
      @NonNull View horizontaldividier, @NonNull FrameLayout layoutBanner,
      @NonNull LayoutProgressInterAdsBinding layoutProgressInterAds,
      @NonNull FrameLayout leftgamepad, @NonNull View leftverticaldivider,
      @NonNull LayoutFreeTimeToPlayBinding lockCountDown,
      @NonNull ConstraintLayout maincontainer, @NonNull ProgressBar progress,
      @NonNull MaterialTextView progressMessage, @NonNull FrameLayout rightgamepad,
      @NonNull View rightverticaldivider, @NonNull LayoutGameLongPressBinding settingsLoading,
      @NonNull View viewThemeBackground) {
    this.rootView = rootView;
    this.editcontrolsdarkening = editcontrolsdarkening;
    this.gamecontainer = gamecontainer;
    this.horizontaldividier = horizontaldividier;
    this.layoutBanner = layoutBanner;
    this.layoutProgressInterAds = layoutProgressInterAds;
    this.leftgamepad = leftgamepad;
    this.leftverticaldivider = leftverticaldivider;
    this.lockCountDown = lockCountDown;
    this.maincontainer = maincontainer;
    this.progress = progress;
    this.progressMessage = progressMessage;
    this.rightgamepad = rightgamepad;
    this.rightverticaldivider = rightverticaldivider;
    this.settingsLoading = settingsLoading;
    this.viewThemeBackground = viewThemeBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes have no parent LayoutParams to be
    // applied to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies LayoutParams; attaching, if
    // asked for, is done by the explicit addView below.
    View root = inflater.inflate(R.layout.activity_game, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the new root in both branches, so the returned holder is the same whether or not
    // the view was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityGameBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block to the throw after it; the only normal
    // exit is the return at its end.
    missingId: {
      id = R.id.editcontrolsdarkening;
      // findChildViewById searches the root's descendants, so each id must sit inside the layout
      // rather than on the root view.
      View editcontrolsdarkening = ViewBindings.findChildViewById(rootView, id);
      if (editcontrolsdarkening == null) {
        break missingId;
      }

      id = R.id.gamecontainer;
      FrameLayout gamecontainer = ViewBindings.findChildViewById(rootView, id);
      if (gamecontainer == null) {
        break missingId;
      }

      id = R.id.horizontaldividier;
      View horizontaldividier = ViewBindings.findChildViewById(rootView, id);
      if (horizontaldividier == null) {
        break missingId;
      }

      id = R.id.layoutBanner;
      FrameLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }

      id = R.id.layoutProgressInterAds;
      View layoutProgressInterAds = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgressInterAds == null) {
        break missingId;
      }
      // The included layout's root goes to its own binding's bind here, so anything that call
      // throws surfaces before the remaining ids are checked.
      LayoutProgressInterAdsBinding binding_layoutProgressInterAds = LayoutProgressInterAdsBinding.bind(layoutProgressInterAds);

      id = R.id.leftgamepad;
      FrameLayout leftgamepad = ViewBindings.findChildViewById(rootView, id);
      if (leftgamepad == null) {
        break missingId;
      }

      id = R.id.leftverticaldivider;
      View leftverticaldivider = ViewBindings.findChildViewById(rootView, id);
      if (leftverticaldivider == null) {
        break missingId;
      }

      id = R.id.lockCountDown;
      View lockCountDown = ViewBindings.findChildViewById(rootView, id);
      if (lockCountDown == null) {
        break missingId;
      }
      LayoutFreeTimeToPlayBinding binding_lockCountDown = LayoutFreeTimeToPlayBinding.bind(lockCountDown);

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // with ClassCastException here, before progress and later ids are checked.
      ConstraintLayout maincontainer = (ConstraintLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressMessage;
      MaterialTextView progressMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      id = R.id.rightgamepad;
      FrameLayout rightgamepad = ViewBindings.findChildViewById(rootView, id);
      if (rightgamepad == null) {
        break missingId;
      }

      id = R.id.rightverticaldivider;
      View rightverticaldivider = ViewBindings.findChildViewById(rootView, id);
      if (rightverticaldivider == null) {
        break missingId;
      }

      id = R.id.settingsLoading;
      View settingsLoading = ViewBindings.findChildViewById(rootView, id);
      if (settingsLoading == null) {
        break missingId;
      }
      LayoutGameLongPressBinding binding_settingsLoading = LayoutGameLongPressBinding.bind(settingsLoading);

      id = R.id.viewThemeBackground;
      View viewThemeBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewThemeBackground == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, with the three nested bindings passed in place
      // of their raw views.
      return new ActivityGameBinding((ConstraintLayout) rootView, editcontrolsdarkening,
          gamecontainer, horizontaldividier, layoutBanner, binding_layoutProgressInterAds,
          leftgamepad, leftverticaldivider, binding_lockCountDown, maincontainer, progress,
          progressMessage, rightgamepad, rightverticaldivider, binding_settingsLoading,
          viewThemeBackground);
    }
    // id still holds the lookup that failed, so getResourceName yields its full name in
    // package:id/entry form, for example ending in id/progress when the progress lookup broke out.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in field order, so only the first missing id is reported even if several are
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
