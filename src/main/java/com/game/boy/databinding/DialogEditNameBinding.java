/*
 * Binds the dialog_edit_name layout, whose root is a LinearLayout, to a title, a name field, and
 * cancel and save buttons. inflate creates the tree, and bind resolves the four children by id in
 * order. bind returns a binding when all are present and otherwise throws a NullPointerException
 * with the first missing id.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;
import com.google.android.material.button.MaterialButton;

/** Views of R.layout.dialog_edit_name. */
public final class DialogEditNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final EditText etName;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * Parameter order matches the order in which bind finds the views.
   */
  private DialogEditNameBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull EditText etName, @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnSave) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.etName = etName;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout, unlike the ConstraintLayout roots of the other bindings here, because
    // bind casts the root to LinearLayout.
    return rootView;
  }

  @NonNull
  public static DialogEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the LinearLayout root that bind casts; with
    // true it would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_edit_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditNameBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failed lookup. If tvTitle and etName exist but btnCancel does not,
    // the message names btnCancel and btnSave is never searched.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.etName;
      EditText etName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }
      id = R.id.btnCancel;
      MaterialButton btnCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }
      id = R.id.btnSave;
      MaterialButton btnSave = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }
      return new DialogEditNameBinding((LinearLayout) rootView, tvTitle, etName, btnCancel, btnSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
