/*
 * Wraps the views of the exception screen layout. One of the two inflate overloads or bind
 * produces an instance. bind is the one place that checks that the close button and the second
 * text view exist before the private constructor runs. The root must be a ConstraintLayout, and a
 * missing view aborts with an exception naming its id.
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

/** Views of R.layout.activity_exception. */
public final class ActivityExceptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final TextView text2;

  /**
   * Private, so the only caller is bind, which passes views it has already checked against null.
   */
  private ActivityExceptionBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnClose, @NonNull TextView text2) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExceptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExceptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater apply the parent's layout params without
    // adding the view. The add happens below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_exception, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExceptionBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being looked up, so breaking out of this block leaves the first absent one.
    // For example, if btnClose is found but text2 is absent, the message gives text2's resource
    // name.
    missingId: {
      id = R.id.btnClose;
      MaterialButton btnClose = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.text2;
      TextView text2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }
      // Casting the root throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new ActivityExceptionBinding((ConstraintLayout) rootView, btnClose, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
