/*
 * Gives typed access to the problem report screen's report button, toolbar and description text.
 * inflate creates the layout and passes it to bind, which finds the three views in field order.
 * bind builds the binding only when all three exist and otherwise throws, naming the first missing
 * id.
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
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/** Views of R.layout.activity_problem_report. */
public final class ActivityProblemReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnReport;

  /**
   * A MaterialToolbar; bind casts the view found under this id to that type.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvDescriptionReport;

  /**
   * Only bind calls this, after null-checking each view.
   */
  private ActivityProblemReportBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnReport, @NonNull MaterialToolbar toolbar, @NonNull TextView tvDescriptionReport) {
    this.rootView = rootView;
    this.btnReport = btnReport;
    this.toolbar = toolbar;
    this.tvDescriptionReport = tvDescriptionReport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProblemReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProblemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.activity_problem_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProblemReportBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and lands on the error path, with id holding the
    // failing lookup. For example, id is R.id.toolbar if btnReport was found but the toolbar was
    // not.
    missingId: {
      id = R.id.btnReport;
      MaterialButton btnReport = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }
      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.tvDescriptionReport;
      TextView tvDescriptionReport = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionReport == null) {
        break missingId;
      }
      // The root is cast to ConstraintLayout, matching getRoot's return type.
      return new ActivityProblemReportBinding((ConstraintLayout) rootView, btnReport, toolbar, tvDescriptionReport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
