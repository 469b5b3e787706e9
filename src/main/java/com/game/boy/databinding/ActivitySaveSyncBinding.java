/*
 * Binds the save sync screen's seventeen views: an ad container, a sync button, a progress
 * ConstraintLayout, four LinearLayout rows, two switches, a toolbar and seven text views. Both
 * inflate overloads end in bind, which looks up the views one at a time in field order. It stops
 * at the first missing one and throws with its resource name. Only when all are found does it call
 * the private constructor, so a binding instance holds no null view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

/** Views of R.layout.activity_save_sync. */
public final class ActivitySaveSyncBinding implements ViewBinding {
  /**
   * The top view of the layout, kept private and exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final MaterialButton btnSync;

  /**
   * A ConstraintLayout nested inside the root and distinct from rootView; both must be
   * ConstraintLayout for the casts in bind.
   */
  @NonNull
  public final ConstraintLayout clProgress;

  @NonNull
  public final LinearLayout llAutoSync;

  @NonNull
  public final LinearLayout llConfig;

  @NonNull
  public final LinearLayout llManual;

  @NonNull
  public final LinearLayout llSyncInGame;

  /**
   * smAuto and smSync are SwitchMaterial, so a plain Switch under these ids would fail the cast in
   * bind.
   */
  @NonNull
  public final SwitchMaterial smAuto;

  @NonNull
  public final SwitchMaterial smSync;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvKbSystem;

  @NonNull
  public final TextView tvManualDescription;

  @NonNull
  public final TextView tvSetup;

  @NonNull
  public final TextView tvSigned;

  @NonNull
  public final TextView tvSyncFail;

  @NonNull
  public final TextView tvSyncSuccess;

  @NonNull
  public final TextView tvTutorial;

  /**
   * Private, with one argument per field in the same order bind fetches them; bind is its only
   * caller.
   */
  private ActivitySaveSyncBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer, @NonNull MaterialButton btnSync, @NonNull ConstraintLayout clProgress, @NonNull LinearLayout llAutoSync, @NonNull LinearLayout llConfig, @NonNull LinearLayout llManual, @NonNull LinearLayout llSyncInGame, @NonNull SwitchMaterial smAuto, @NonNull SwitchMaterial smSync, @NonNull MaterialToolbar toolbar, @NonNull TextView tvKbSystem, @NonNull TextView tvManualDescription, @NonNull TextView tvSetup, @NonNull TextView tvSigned, @NonNull TextView tvSyncFail, @NonNull TextView tvSyncSuccess, @NonNull TextView tvTutorial) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnSync = btnSync;
    this.clProgress = clProgress;
    this.llAutoSync = llAutoSync;
    this.llConfig = llConfig;
    this.llManual = llManual;
    this.llSyncInGame = llSyncInGame;
    this.smAuto = smAuto;
    this.smSync = smSync;
    this.toolbar = toolbar;
    this.tvKbSystem = tvKbSystem;
    this.tvManualDescription = tvManualDescription;
    this.tvSetup = tvSetup;
    this.tvSigned = tvSigned;
    this.tvSyncFail = tvSyncFail;
    this.tvSyncSuccess = tvSyncSuccess;
    this.tvTutorial = tvTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind received.
    return rootView;
  }

  @NonNull
  public static ActivitySaveSyncBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so no parent layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySaveSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards gives one code path for both cases. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_save_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySaveSyncBinding bind(@NonNull View rootView) {
    // id is declared outside the block so its last assigned value survives the break and tells the
    // error path which lookup failed.
    int id;
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }
      id = R.id.btnSync;
      MaterialButton btnSync = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSync == null) {
        break missingId;
      }
      // A lookup like clProgress finds nested views because findChildViewById searches inside each
      // child of the root, not only the direct children.
      id = R.id.clProgress;
      ConstraintLayout clProgress = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }
      id = R.id.llAutoSync;
      LinearLayout llAutoSync = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAutoSync == null) {
        break missingId;
      }
      id = R.id.llConfig;
      LinearLayout llConfig = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llConfig == null) {
        break missingId;
      }
      id = R.id.llManual;
      LinearLayout llManual = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llManual == null) {
        break missingId;
      }
      id = R.id.llSyncInGame;
      LinearLayout llSyncInGame = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSyncInGame == null) {
        break missingId;
      }
      // For example, if everything before this point is found but smAuto is absent, the break
      // leaves id equal to R.id.smAuto and the later lookups are skipped.
      id = R.id.smAuto;
      SwitchMaterial smAuto = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (smAuto == null) {
        break missingId;
      }
      id = R.id.smSync;
      SwitchMaterial smSync = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (smSync == null) {
        break missingId;
      }
      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.tvKbSystem;
      TextView tvKbSystem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvKbSystem == null) {
        break missingId;
      }
      id = R.id.tvManualDescription;
      TextView tvManualDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvManualDescription == null) {
        break missingId;
      }
      id = R.id.tvSetup;
      TextView tvSetup = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSetup == null) {
        break missingId;
      }
      id = R.id.tvSigned;
      TextView tvSigned = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSigned == null) {
        break missingId;
      }
      id = R.id.tvSyncFail;
      TextView tvSyncFail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSyncFail == null) {
        break missingId;
      }
      id = R.id.tvSyncSuccess;
      TextView tvSyncSuccess = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSyncSuccess == null) {
        break missingId;
      }
      id = R.id.tvTutorial;
      TextView tvTutorial = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTutorial == null) {
        break missingId;
      }
      // All seventeen lookups have succeeded; the root cast throws ClassCastException if the
      // layout's top element is not a ConstraintLayout.
      return new ActivitySaveSyncBinding((ConstraintLayout) rootView, adContainer, btnSync, clProgress, llAutoSync, llConfig, llManual, llSyncInGame, smAuto, smSync, toolbar, tvKbSystem, tvManualDescription, tvSetup, tvSigned, tvSyncFail, tvSyncSuccess, tvTutorial);
    }
    // Resolves the failing int id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
