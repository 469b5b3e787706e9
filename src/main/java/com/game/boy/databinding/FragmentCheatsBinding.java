/*
 * Binds the fragment_cheats layout to its ConstraintLayout root and seven required children: three
 * MaterialButtons, two nested ConstraintLayouts, a RecyclerView and a TextView. inflate builds the
 * tree and hands the root to bind. bind finds the children by id in a fixed order and builds the
 * binding only when all are present; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;
import com.google.android.material.button.MaterialButton;

/** Views of R.layout.fragment_cheats. */
public final class FragmentCheatsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAdd;

  @NonNull
  public final MaterialButton btnAddNewCode;

  @NonNull
  public final MaterialButton btnApply;

  /**
   * Held as a ConstraintLayout, so the view with this id must be one for bind's cast to succeed.
   */
  @NonNull
  public final ConstraintLayout clEmpty;

  @NonNull
  public final ConstraintLayout clListCheat;

  @NonNull
  public final RecyclerView rvCheat;

  @NonNull
  public final TextView tvEdit;

  private FragmentCheatsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnAdd, @NonNull MaterialButton btnAddNewCode, @NonNull MaterialButton btnApply, @NonNull ConstraintLayout clEmpty, @NonNull ConstraintLayout clListCheat, @NonNull RecyclerView rvCheat, @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnAddNewCode = btnAddNewCode;
    this.btnApply = btnApply;
    this.clEmpty = clEmpty;
    this.clListCheat = clListCheat;
    this.rvCheat = rvCheat;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root passed to bind; the clEmpty and clListCheat fields are children found
    // beneath it, not this view.
    return rootView;
  }

  @NonNull
  public static FragmentCheatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root; with true it would return the
    // parent, which bind would then search and cast.
    View root = inflater.inflate(R.layout.fragment_cheats, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheatsBinding bind(@NonNull View rootView) {
    int id;
    // Any null breaks here with id set to that lookup. If rvCheat is missing, for example, the six
    // views before it are found and the message names rvCheat, while tvEdit is never searched.
    missingId: {
      id = R.id.btnAdd;
      MaterialButton btnAdd = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }
      id = R.id.btnAddNewCode;
      MaterialButton btnAddNewCode = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAddNewCode == null) {
        break missingId;
      }
      id = R.id.btnApply;
      MaterialButton btnApply = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }
      id = R.id.clEmpty;
      // findChildViewById searches below rootView only, so the root's own id never matches here.
      ConstraintLayout clEmpty = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }
      id = R.id.clListCheat;
      ConstraintLayout clListCheat = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clListCheat == null) {
        break missingId;
      }
      id = R.id.rvCheat;
      RecyclerView rvCheat = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvCheat == null) {
        break missingId;
      }
      id = R.id.tvEdit;
      TextView tvEdit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }
      return new FragmentCheatsBinding((ConstraintLayout) rootView, btnAdd, btnAddNewCode, btnApply, clEmpty, clListCheat, rvCheat, tvEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
