/*
 * Holds the root and nine required child views of the dialog_rating layout: two buttons, a text
 * field, two images, a RatingBar and three TextViews. inflate builds the tree and delegates to
 * bind, which resolves the children by id in a fixed order. All nine must be present; the first
 * missing one ends the search and is reported in a NullPointerException, so a partially filled
 * binding is never returned.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;
import com.google.android.material.button.MaterialButton;

/** Views of R.layout.dialog_rating. */
public final class DialogRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final MaterialButton btnSend;

  @NonNull
  public final EditText etRating;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivRating;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind once all nine lookups have succeeded, so no argument is null.
   */
  private DialogRatingBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnOk, @NonNull MaterialButton btnSend, @NonNull EditText etRating, @NonNull ImageView ivClose, @NonNull ImageView ivRating, @NonNull RatingBar ratingBar, @NonNull TextView tvClose, @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.btnSend = btnSend;
    this.etRating = etRating;
    this.ivClose = ivClose;
    this.ivRating = ivRating;
    this.ratingBar = ratingBar;
    this.tvClose = tvClose;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false); the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attachToRoot stays false so bind
    // receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_rating, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id precedes its lookup, so a break carries the failing id out. If only
    // tvClose is absent, for example, the six lookups before it succeed, id becomes R.id.tvClose,
    // and tvDescription and tvTitle are never looked up.
    missingId: {
      id = R.id.btnOk;
      MaterialButton btnOk = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }
      id = R.id.btnSend;
      MaterialButton btnSend = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }
      id = R.id.etRating;
      EditText etRating = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etRating == null) {
        break missingId;
      }
      id = R.id.ivClose;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }
      id = R.id.ivRating;
      ImageView ivRating = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivRating == null) {
        break missingId;
      }
      id = R.id.ratingBar;
      // The cast throws ClassCastException if the view with this id is not a RatingBar.
      RatingBar ratingBar = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }
      id = R.id.tvClose;
      TextView tvClose = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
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
      return new DialogRatingBinding((ConstraintLayout) rootView, btnOk, btnSend, etRating, ivClose, ivRating, ratingBar, tvClose, tvDescription, tvTitle);
    }
    // Converts the numeric id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
