/*
 * Holds the guideline layout's image and its title and subtitle text views under a
 * ConstraintLayout root. bind resolves ivGuide, tvSubTitle and tvTitle in that order, each
 * assignment to id recording which lookup is current, and leaves the labeled block at the first
 * null. A fully resolved set builds the binding; otherwise the recorded id is turned into a
 * resource name for the exception.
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

/** Views of R.layout.fragment_guideline. */
public final class FragmentGuidelineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentGuidelineBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivGuide, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivGuide = ivGuide;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuidelineBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes have no container to produce
    // LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuidelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_guideline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuidelineBinding bind(@NonNull View rootView) {
    int id;
    // Example: if tvSubTitle and tvTitle are both absent, the break happens with id set to
    // R.id.tvSubTitle, so only that first missing view is reported.
    missingId: {
      id = R.id.ivGuide;
      ImageView ivGuide = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGuide == null) {
        break missingId;
      }
      id = R.id.tvSubTitle;
      TextView tvSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      return new FragmentGuidelineBinding((ConstraintLayout) rootView, ivGuide, tvSubTitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
