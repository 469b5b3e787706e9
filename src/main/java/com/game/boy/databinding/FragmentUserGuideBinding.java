/*
 * Binds the user-guide layout: a MaterialButton, btnReport, and three TextViews, tvDownLoad,
 * tvSupport and tvThemes, under a ConstraintLayout root. bind checks them in that order and leaves
 * the labeled block at the first null, so the thrown message names that view. It builds the
 * binding only when all four are found. Callers reach it through the inflate overloads or by
 * passing an already inflated root to bind.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;
import com.google.android.material.button.MaterialButton;

/** Views of R.layout.fragment_user_guide. */
public final class FragmentUserGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialButton, so the layout must declare this id with that class or a subclass; a
   * plain Button here fails the cast in bind.
   */
  @NonNull
  public final MaterialButton btnReport;

  @NonNull
  public final TextView tvDownLoad;

  @NonNull
  public final TextView tvSupport;

  @NonNull
  public final TextView tvThemes;

  private FragmentUserGuideBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnReport, @NonNull TextView tvDownLoad, @NonNull TextView tvSupport, @NonNull TextView tvThemes) {
    this.rootView = rootView;
    this.btnReport = btnReport;
    this.tvDownLoad = tvDownLoad;
    this.tvSupport = tvSupport;
    this.tvThemes = tvThemes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_guide, parent, false);
    // Setting attachToParent to true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnReport;
      MaterialButton btnReport = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }
      // Example: with btnReport found and tvDownLoad absent, the exception reports tvDownLoad, and
      // tvSupport and tvThemes are never looked up.
      id = R.id.tvDownLoad;
      TextView tvDownLoad = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDownLoad == null) {
        break missingId;
      }
      id = R.id.tvSupport;
      TextView tvSupport = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSupport == null) {
        break missingId;
      }
      id = R.id.tvThemes;
      TextView tvThemes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvThemes == null) {
        break missingId;
      }
      return new FragmentUserGuideBinding((ConstraintLayout) rootView, btnReport, tvDownLoad, tvSupport, tvThemes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
