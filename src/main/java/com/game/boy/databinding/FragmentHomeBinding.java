/*
 * Binds the home layout, a ConstraintLayout root holding the RecyclerView rvHome. Callers either
 * inflate through one of the two inflate overloads or pass an existing root to bind. Both routes
 * end in the same single-id lookup and fail with a NullPointerException if rvHome is not found.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;

/** Views of R.layout.fragment_home. */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvHome;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvHome) {
    this.rootView = rootView;
    this.rvHome = rvHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // The view is added only after inflation returns, so the root, not the parent, is what bind
      // receives.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvHome;
      RecyclerView rvHome = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvHome == null) {
        break missingId;
      }
      // The cast assumes the layout root is a ConstraintLayout; a root of another type passed to
      // bind fails here with a ClassCastException rather than the missing-id message.
      return new FragmentHomeBinding((ConstraintLayout) rootView, rvHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
