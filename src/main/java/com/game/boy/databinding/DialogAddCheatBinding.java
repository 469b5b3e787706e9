/*
 * Gives typed access to the root and seven required child views of the dialog_add_cheat layout,
 * including two EditText fields and a save button. The two inflate overloads build the view tree
 * and delegate to bind. bind resolves every child by id in order and constructs the binding only
 * if none is missing; otherwise it throws a NullPointerException that names the missing id.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;
import com.google.android.material.button.MaterialButton;

/** Views of R.layout.dialog_add_cheat. */
public final class DialogAddCheatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final EditText etCheatCode;

  @NonNull
  public final EditText etCheatName;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvCheatCode;

  @NonNull
  public final TextView tvCheatName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the references as given; it does no lookups or checks of its own.
   */
  private DialogAddCheatBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnSave, @NonNull EditText etCheatCode, @NonNull EditText etCheatName, @NonNull ImageView ivClose, @NonNull TextView tvCheatCode, @NonNull TextView tvCheatName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etCheatCode = etCheatCode;
    this.etCheatName = etCheatName;
    this.ivClose = ivClose;
    this.tvCheatCode = tvCheatCode;
    this.tvCheatName = tvCheatName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddCheatBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddCheatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root; passing the parent
    // still lets its layout params be generated for the root.
    View root = inflater.inflate(R.layout.dialog_add_cheat, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, else this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddCheatBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order the constructor expects, and any null breaks here and skips the
    // rest. For example, a missing etCheatName leaves id as R.id.etCheatName for the error.
    missingId: {
      id = R.id.btnSave;
      MaterialButton btnSave = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }
      id = R.id.etCheatCode;
      // The cast fails with ClassCastException if the view with this id is not an EditText.
      EditText etCheatCode = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etCheatCode == null) {
        break missingId;
      }
      id = R.id.etCheatName;
      EditText etCheatName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etCheatName == null) {
        break missingId;
      }
      id = R.id.ivClose;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }
      id = R.id.tvCheatCode;
      TextView tvCheatCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCheatCode == null) {
        break missingId;
      }
      id = R.id.tvCheatName;
      TextView tvCheatName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCheatName == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      return new DialogAddCheatBinding((ConstraintLayout) rootView, btnSave, etCheatCode, etCheatName, ivClose, tvCheatCode, tvCheatName, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
