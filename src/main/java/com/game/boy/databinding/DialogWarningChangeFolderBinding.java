/*
 * Binds the dialog_warning_change_folder layout to two MaterialButtons and a subtitle TextView
 * under a ConstraintLayout root. bind finds the three children by id in order. It either returns a
 * binding holding them or throws a NullPointerException naming the first id it could not find, and
 * both inflate overloads end in bind.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;
import com.google.android.material.button.MaterialButton;

/** Views of R.layout.dialog_warning_change_folder. */
public final class DialogWarningChangeFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAdd;

  @NonNull
  public final MaterialButton btnChangeFolder;

  @NonNull
  public final TextView tvSubTitle;

  private DialogWarningChangeFolderBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnAdd, @NonNull MaterialButton btnChangeFolder, @NonNull TextView tvSubTitle) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnChangeFolder = btnChangeFolder;
    this.tvSubTitle = tvSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWarningChangeFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWarningChangeFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_warning_change_folder, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWarningChangeFolderBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id holding the failed lookup. With btnAdd present but btnChangeFolder absent,
    // the message names btnChangeFolder and tvSubTitle is never searched.
    missingId: {
      id = R.id.btnAdd;
      MaterialButton btnAdd = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }
      id = R.id.btnChangeFolder;
      MaterialButton btnChangeFolder = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnChangeFolder == null) {
        break missingId;
      }
      id = R.id.tvSubTitle;
      TextView tvSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }
      // Requires the root view to be a ConstraintLayout.
      return new DialogWarningChangeFolderBinding((ConstraintLayout) rootView, btnAdd, btnChangeFolder, tvSubTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
