/*
 * Binds the theme list screen's ad container, RecyclerView and toolbar. Both inflate overloads end
 * in bind, which checks the three ids in field order and builds the binding only when all are
 * found. Otherwise it throws, naming the first missing id.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;
import com.google.android.material.appbar.MaterialToolbar;

/** Views of R.layout.activity_theme. */
public final class ActivityThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Must be an androidx RecyclerView for the cast in bind to succeed.
   */
  @NonNull
  public final RecyclerView rvTheme;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, after all three views have passed their null checks.
   */
  private ActivityThemeBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer, @NonNull RecyclerView rvTheme, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.rvTheme = rvTheme;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemeBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was not found.
    // With adContainer present and rvTheme absent, it equals R.id.rvTheme.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }
      id = R.id.rvTheme;
      RecyclerView rvTheme = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvTheme == null) {
        break missingId;
      }
      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The root is cast to ConstraintLayout, matching getRoot's return type.
      return new ActivityThemeBinding((ConstraintLayout) rootView, adContainer, rvTheme, toolbar);
    }
    // getResourceName maps the id to its package:type/entry name, and the throw below reports it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
