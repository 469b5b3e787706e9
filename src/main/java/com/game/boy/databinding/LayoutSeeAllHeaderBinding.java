/*
 * Binds the layout_see_all_header layout, a ConstraintLayout whose single required child is the
 * search AppCompatEditText. inflate creates the tree detached, attaches it to parent only when
 * attachToParent is true, and calls bind. bind finds search by ID or throws a NullPointerException
 * naming R.id.search.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.boy.R;

public final class LayoutSeeAllHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText search;

  private LayoutSeeAllHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText search) {
    this.rootView = rootView;
    this.search = search;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSeeAllHeaderBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the labeled block has a single exit to the error path, taken only when
    // search is absent.
    missingId: {
      id = R.id.search;
      AppCompatEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      return new LayoutSeeAllHeaderBinding((ConstraintLayout) rootView, search);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutSeeAllHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSeeAllHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when non-null, is used only for layout params here; the explicit addView below does
    // the attaching.
    View root = inflater.inflate(R.layout.layout_see_all_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
