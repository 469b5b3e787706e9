/*
 * Binds R.layout.activity_lock_free_to_play to two buttons and a description text: inflate builds
 * the tree and bind resolves btnFirst, btnSecond and tvDescription in that order, returning a
 * holder or throwing with the first missing id's resource name.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.game.boy.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLockFreeToPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnFirst;

  @NonNull
  public final Button btnSecond;

  @NonNull
  public final AppCompatTextView tvDescription;

  private ActivityLockFreeToPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnFirst, @NonNull Button btnSecond,
      @NonNull AppCompatTextView tvDescription) {
    this.rootView = rootView;
    this.btnFirst = btnFirst;
    this.btnSecond = btnSecond;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockFreeToPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockFreeToPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached; when attachToParent is true it is added with addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_lock_free_to_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockFreeToPlayBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // A null from any lookup breaks to the throw below, so the constructor never receives a
    // missing view.
    missingId: {
      id = R.id.btnFirst;
      Button btnFirst = ViewBindings.findChildViewById(rootView, id);
      if (btnFirst == null) {
        break missingId;
      }

      id = R.id.btnSecond;
      Button btnSecond = ViewBindings.findChildViewById(rootView, id);
      if (btnSecond == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout; only the three children are found by id.
      return new ActivityLockFreeToPlayBinding((ConstraintLayout) rootView, btnFirst, btnSecond,
          tvDescription);
    }
    // For example, if only btnSecond is absent, btnFirst passes, id is left at R.id.btnSecond and
    // that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
