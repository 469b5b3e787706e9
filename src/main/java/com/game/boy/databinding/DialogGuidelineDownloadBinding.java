/*
 * Binds the dialog_guideline_download layout to typed fields for its next button, page-dot
 * indicator and ViewPager2, so a caller can set up paging without its own view lookups. The
 * inflate overloads create the layout and hand its root to bind. bind finds the three required
 * children in a fixed order and throws on the first one that is absent, so a returned binding
 * always has all three.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.game.boy.R;
import com.google.android.material.button.MaterialButton;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogGuidelineDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final SpringDotsIndicator dotIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so bind is the only way in, and every field it receives has passed a null check
   * there.
   */
  private DialogGuidelineDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnNext, @NonNull SpringDotsIndicator dotIndicator,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.dotIndicator = dotIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuidelineDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuidelineDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, with attach forced off. The manual addView
    // below means attachToParent true with a null parent ends in a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_guideline_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuidelineDownloadBinding bind(@NonNull View rootView) {
    int id;
    // On any break, id still holds the ID that was just searched. If btnNext and dotIndicator
    // exist but viewPager does not, the exception names viewPager.
    missingId: {
      id = R.id.btnNext;
      MaterialButton btnNext = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.dotIndicator;
      // The found view must really be a SpringDotsIndicator, since a view of another class under
      // this ID makes the cast throw ClassCastException.
      SpringDotsIndicator dotIndicator =
          (SpringDotsIndicator) ViewBindings.findChildViewById(rootView, id);
      if (dotIndicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root that is not a
      // LinearLayout fails here rather than earlier.
      return new DialogGuidelineDownloadBinding((LinearLayout) rootView, btnNext, dotIndicator,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
