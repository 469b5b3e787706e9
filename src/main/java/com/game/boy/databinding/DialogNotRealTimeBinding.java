/*
 * Wraps the dialog_not_real_time layout in typed fields for one settings button, a title and a
 * description, so a caller can fill in text and attach a click handler without its own lookups.
 * The inflate overloads build the layout and pass the root to bind, which checks the three
 * children in order and throws on the first absent one.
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

public final class DialogNotRealTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnOpenSettings;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way in, and each argument has already been null-checked.
   */
  private DialogNotRealTimeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnOpenSettings, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOpenSettings = btnOpenSettings;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotRealTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params, and the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotRealTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only lends layout params because attach is forced off. The addView
    // below then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_not_real_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotRealTimeBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break leaves the first missing ID. With the button
    // present but tvDescription absent, the message names tvDescription and tvTitle is skipped.
    missingId: {
      id = R.id.btnOpenSettings;
      MaterialButton btnOpenSettings =
          (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSettings == null) {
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

      // The root must be a LinearLayout, or this cast throws after all three children were found.
      return new DialogNotRealTimeBinding((LinearLayout) rootView, btnOpenSettings, tvDescription,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name from getResourceName, so it identifies which of
    // the three views was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
