/*
 * Binds the theme layout, a ConstraintLayout root with one RecyclerView, rvTheme. Both inflate
 * overloads go through bind, which resolves rvTheme by id and either returns a binding or throws a
 * NullPointerException naming the missing id, so code using rvTheme never sees null.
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

/** Views of R.layout.fragment_theme. */
public final class FragmentThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvTheme;

  private FragmentThemeBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvTheme) {
    this.rootView = rootView;
    this.rvTheme = rvTheme;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_theme, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null, as addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvTheme;
      // The cast relies on the layout declaring rvTheme as a RecyclerView; a view of another class
      // with this id would throw ClassCastException.
      RecyclerView rvTheme = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvTheme == null) {
        break missingId;
      }
      return new FragmentThemeBinding((ConstraintLayout) rootView, rvTheme);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
