/*
 * Holds typed references to the onboarding screen's pager, dots indicator, banner row, next button
 * and two text views. inflate builds the layout and hands it to bind, which looks up all six views
 * in field order and only then calls the private constructor. bind alone can also wrap a root
 * inflated elsewhere. A missing view stops the lookup and raises an exception naming it.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.game.boy.R;
import com.google.android.material.button.MaterialButton;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/** Views of R.layout.activity_onboarding. */
public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final LinearLayout llBanner;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind reaches this, after every argument has passed a null check, so no field is null.
   */
  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnNext, @NonNull DotsIndicator dotsIndicator, @NonNull LinearLayout llBanner, @NonNull TextView tvBottom, @NonNull TextView tvTop, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.dotsIndicator = dotsIndicator;
    this.llBanner = llBanner;
    this.tvBottom = tvBottom;
    this.tvTop = tvTop;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The literal false leaves the add below explicit; when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first null, and id is reassigned before
    // each one so the failure path reports the right view. For example, if btnNext and
    // dotsIndicator are found but llBanner is absent, id equals R.id.llBanner at the break.
    missingId: {
      id = R.id.btnNext;
      MaterialButton btnNext = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }
      id = R.id.dotsIndicator;
      // The cast throws ClassCastException, rather than yielding null, if the view with this id is
      // not a DotsIndicator.
      DotsIndicator dotsIndicator = (DotsIndicator) ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }
      id = R.id.llBanner;
      LinearLayout llBanner = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBanner == null) {
        break missingId;
      }
      id = R.id.tvBottom;
      TextView tvBottom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }
      id = R.id.tvTop;
      TextView tvTop = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }
      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      return new ActivityOnboardingBinding((ConstraintLayout) rootView, btnNext, dotsIndicator, llBanner, tvBottom, tvTop, viewPager);
    }
    // getResourceName turns the int id back into a readable package:type/entry name for the
    // message. It throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
