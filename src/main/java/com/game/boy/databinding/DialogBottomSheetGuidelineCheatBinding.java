/*
 * Wraps the dialog_bottom_sheet_guideline_cheat layout, whose only required child is the ivClose
 * image. bind looks that view up under the root and either returns a binding or throws a
 * NullPointerException naming ivClose when it is absent.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;

/** Views of R.layout.dialog_bottom_sheet_guideline_cheat. */
public final class DialogBottomSheetGuidelineCheatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  private DialogBottomSheetGuidelineCheatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetGuidelineCheatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetGuidelineCheatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_guideline_cheat, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetGuidelineCheatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivClose;
      // Searches only the root's descendants, so an id on the root view itself is not found here.
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout.
      return new DialogBottomSheetGuidelineCheatBinding((ConstraintLayout) rootView, ivClose);
    }
    // Only reached when ivClose is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
