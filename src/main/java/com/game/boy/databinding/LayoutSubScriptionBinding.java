/*
 * Binds the layout_sub_scription layout to typed fields. inflate builds the view tree from the
 * layout resource and hands its root to bind, which looks up two text views by ID and wraps them
 * together with the ConstraintLayout root. bind can also be called directly on an already inflated
 * root. A missing child view aborts with an exception, so a partly filled binding is never
 * returned.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.boy.R;

public final class LayoutSubScriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView subscriptionTermsTextView;

  @NonNull
  public final AppCompatTextView termTextView;

  private LayoutSubScriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView subscriptionTermsTextView,
      @NonNull AppCompatTextView termTextView) {
    this.rootView = rootView;
    this.subscriptionTermsTextView = subscriptionTermsTextView;
    this.termTextView = termTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubScriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubScriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach here, and the parent only gives the root its layout
    // parameters. Attaching happens below, and only when requested, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_sub_scription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubScriptionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to one shared error path. id always holds the
    // ID of the lookup last tried, so the message names the view that was absent.
    missingId: {
      id = R.id.subscription_terms_textView;
      AppCompatTextView subscriptionTermsTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTermsTextView == null) {
        break missingId;
      }

      id = R.id.termTextView;
      AppCompatTextView termTextView = ViewBindings.findChildViewById(rootView, id);
      if (termTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind expects the root of this layout rather than
      // an arbitrary view.
      return new LayoutSubScriptionBinding((ConstraintLayout) rootView, subscriptionTermsTextView,
          termTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
