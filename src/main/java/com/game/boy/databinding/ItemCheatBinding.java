/*
 * Binds one cheat row layout: three ImageViews, ivCb, ivDelete and ivEdit, and the TextView
 * tvCheatName under a ConstraintLayout root. The three-argument inflate takes a container as
 * parent, so the root gets layout params from it, while attachToParent set to false leaves adding
 * the row to the caller. bind resolves the four children in order and throws naming the first
 * absent one.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;

/** Views of R.layout.item_cheat. */
public final class ItemCheatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCb;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TextView tvCheatName;

  private ItemCheatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCb, @NonNull ImageView ivDelete, @NonNull ImageView ivEdit, @NonNull TextView tvCheatName) {
    this.rootView = rootView;
    this.ivCb = ivCb;
    this.ivDelete = ivDelete;
    this.ivEdit = ivEdit;
    this.tvCheatName = tvCheatName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here, even with attach set to false, lets the inflater build the root's
    // LayoutParams of the container's type from the root's layout attributes; with a null parent
    // those attributes are not applied.
    View root = inflater.inflate(R.layout.item_cheat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivCb;
      ImageView ivCb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCb == null) {
        break missingId;
      }
      id = R.id.ivDelete;
      ImageView ivDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }
      id = R.id.ivEdit;
      ImageView ivEdit = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }
      id = R.id.tvCheatName;
      TextView tvCheatName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCheatName == null) {
        break missingId;
      }
      // Each field is final and set once in the constructor, so a binding keeps pointing at this
      // row's views for its lifetime.
      return new ItemCheatBinding((ConstraintLayout) rootView, ivCb, ivDelete, ivEdit, tvCheatName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
