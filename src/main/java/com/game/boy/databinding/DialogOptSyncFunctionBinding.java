/*
 * Gives typed access to the dialog_opt_sync_function layout: a primary button, a title, a
 * description and a second text view, tvLater, typed as AppCompatTextView. Callers get an instance
 * from an inflate overload, which builds the layout and hands its root to bind, or from bind
 * directly on an existing root. bind checks the four children in field order and throws on the
 * first absent one, naming it.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.game.boy.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogOptSyncFunctionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCheckIt;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final AppCompatTextView tvLater;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only caller, and it passes only views that passed a null check.
   */
  private DialogOptSyncFunctionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCheckIt, @NonNull TextView tvDescription,
      @NonNull AppCompatTextView tvLater, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCheckIt = btnCheckIt;
    this.tvDescription = tvDescription;
    this.tvLater = tvLater;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOptSyncFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOptSyncFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced off so the parent only shapes layout params. The explicit addView below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_opt_sync_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOptSyncFunctionBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID searched last, so a break reports the first gap. With btnCheckIt and
    // tvDescription present but tvLater absent, the message names tvLater and tvTitle is never
    // searched.
    missingId: {
      id = R.id.btnCheckIt;
      MaterialButton btnCheckIt = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCheckIt == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvLater;
      // The view under this ID must be an AppCompatTextView. A view of only the plain TextView
      // class here would make this cast throw ClassCastException.
      AppCompatTextView tvLater = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLater == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children resolve, so a different root
      // type fails at this point.
      return new DialogOptSyncFunctionBinding((LinearLayout) rootView, btnCheckIt, tvDescription,
          tvLater, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
