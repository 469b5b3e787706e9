/*
 * Binds the dialog_note_first_time layout to typed fields for a single confirm button, a title and
 * a description. Either inflate overload builds the layout and passes its root to bind, and bind
 * also works on a root inflated elsewhere. bind searches the three children in a fixed order and
 * throws on the first missing one, so a returned binding has all three.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.game.boy.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogNoteFirstTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnGotIt;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only source of instances and no field can be null.
   */
  private DialogNoteFirstTimeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnGotIt, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnGotIt = btnGotIt;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoteFirstTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoteFirstTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so the parent only supplies layout params. Attaching is done by hand
    // below, so attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_note_first_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoteFirstTimeBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the ID searched last, so a break reports the first absent child. If btnGotIt is
    // missing, id is btnGotIt and neither text view is searched.
    missingId: {
      id = R.id.btnGotIt;
      MaterialButton btnGotIt = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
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

      // The root cast happens only here, so a root that is not a LinearLayout throws
      // ClassCastException after every child lookup succeeded.
      return new DialogNoteFirstTimeBinding((LinearLayout) rootView, btnGotIt, tvDescription,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
