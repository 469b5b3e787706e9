/*
 * Binds the views of layout activity_ds_at_launch_v4 to typed final fields: one image, one linear
 * layout, two relative layouts and fifteen text views. Both inflate methods inflate the layout and
 * pass the tree to bind. bind can also be called directly on a tree inflated elsewhere. bind looks
 * up nineteen ids one after another and constructs the object only if all of them resolve; the
 * first one that does not resolve ends the search with an exception. getRoot returns the
 * ConstraintLayout that was bound.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;

/** Views of R.layout.activity_ds_at_launch_v4. */
public final class ActivityDsAtLaunchV4Binding implements ViewBinding {
  /**
   * Root handed back by getRoot; bind casts it, so the layout's top element must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed as LinearLayout because bind casts the lookup that way; a different element type under
   * llBuy makes bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout llBuy;

  /**
   * Together with rlYearly, the only RelativeLayout fields. Replacing either element in the layout
   * with another type breaks the cast in bind.
   */
  @NonNull
  public final RelativeLayout rlMonthly;

  @NonNull
  public final RelativeLayout rlYearly;

  @NonNull
  public final TextView tvBtnDescription;

  @NonNull
  public final TextView tvBtnNonTrial;

  @NonNull
  public final TextView tvBtnTrial;

  /**
   * A lookup that finds no view for tvCancel makes bind throw instead of leaving this field null,
   * so callers can use it without a null check.
   */
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvMonthlyPrice;

  @NonNull
  public final TextView tvMonthlyTitle;

  @NonNull
  public final TextView tvOffline;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvTerm;

  @NonNull
  public final TextView tvTermDescription;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrial;

  /**
   * Each TextView field relies on its element extending TextView; for example, a Button qualifies,
   * but an ImageView under this id would fail the cast.
   */
  @NonNull
  public final TextView tvYearlyFormat;

  @NonNull
  public final TextView tvYearlyPrice;

  @NonNull
  public final TextView tvYearlyTitle;

  /**
   * Private; bind is the only caller, and it passes the arguments in the same order as this
   * parameter list, so the two must change together.
   */
  private ActivityDsAtLaunchV4Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack, @NonNull LinearLayout llBuy, @NonNull RelativeLayout rlMonthly, @NonNull RelativeLayout rlYearly, @NonNull TextView tvBtnDescription, @NonNull TextView tvBtnNonTrial, @NonNull TextView tvBtnTrial, @NonNull TextView tvCancel, @NonNull TextView tvMonthlyPrice, @NonNull TextView tvMonthlyTitle, @NonNull TextView tvOffline, @NonNull TextView tvPrivacy, @NonNull TextView tvTerm, @NonNull TextView tvTermDescription, @NonNull TextView tvTitle, @NonNull TextView tvTrial, @NonNull TextView tvYearlyFormat, @NonNull TextView tvYearlyPrice, @NonNull TextView tvYearlyTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llBuy = llBuy;
    this.rlMonthly = rlMonthly;
    this.rlYearly = rlYearly;
    this.tvBtnDescription = tvBtnDescription;
    this.tvBtnNonTrial = tvBtnNonTrial;
    this.tvBtnTrial = tvBtnTrial;
    this.tvCancel = tvCancel;
    this.tvMonthlyPrice = tvMonthlyPrice;
    this.tvMonthlyTitle = tvMonthlyTitle;
    this.tvOffline = tvOffline;
    this.tvPrivacy = tvPrivacy;
    this.tvTerm = tvTerm;
    this.tvTermDescription = tvTermDescription;
    this.tvTitle = tvTitle;
    this.tvTrial = tvTrial;
    this.tvYearlyFormat = tvYearlyFormat;
    this.tvYearlyPrice = tvYearlyPrice;
    this.tvYearlyTitle = tvYearlyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance every time; it is never re-inflated.
    return rootView;
  }

  @NonNull
  public static ActivityDsAtLaunchV4Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDsAtLaunchV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false here so that inflate returns the layout root itself, not the parent,
    // and that root is what bind searches.
    View root = inflater.inflate(R.layout.activity_ds_at_launch_v4, parent, false);
    if (attachToParent) {
      // Attaching by hand afterwards requires a non-null parent; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDsAtLaunchV4Binding bind(@NonNull View rootView) {
    int id;
    // The labelled block works as a single exit for every failed lookup; a break skips the
    // constructor call and lands on the throw.
    missingId: {
      // Updating id before each lookup keeps it pointing at the lookup in progress, so the error
      // names the right view.
      id = R.id.ivBack;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.llBuy;
      LinearLayout llBuy = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llBuy == null) {
        break missingId;
      }
      id = R.id.rlMonthly;
      RelativeLayout rlMonthly = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlMonthly == null) {
        break missingId;
      }
      id = R.id.rlYearly;
      RelativeLayout rlYearly = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlYearly == null) {
        break missingId;
      }
      id = R.id.tvBtnDescription;
      TextView tvBtnDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBtnDescription == null) {
        break missingId;
      }
      id = R.id.tvBtnNonTrial;
      TextView tvBtnNonTrial = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBtnNonTrial == null) {
        break missingId;
      }
      id = R.id.tvBtnTrial;
      TextView tvBtnTrial = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBtnTrial == null) {
        break missingId;
      }
      id = R.id.tvCancel;
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }
      id = R.id.tvMonthlyPrice;
      TextView tvMonthlyPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyPrice == null) {
        break missingId;
      }
      id = R.id.tvMonthlyTitle;
      TextView tvMonthlyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMonthlyTitle == null) {
        break missingId;
      }
      // Order matters only for reporting: if both tvOffline and tvTitle were missing, only
      // tvOffline would be named.
      id = R.id.tvOffline;
      TextView tvOffline = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOffline == null) {
        break missingId;
      }
      id = R.id.tvPrivacy;
      TextView tvPrivacy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }
      id = R.id.tvTerm;
      TextView tvTerm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTerm == null) {
        break missingId;
      }
      id = R.id.tvTermDescription;
      TextView tvTermDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTermDescription == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tvTrial;
      TextView tvTrial = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTrial == null) {
        break missingId;
      }
      id = R.id.tvYearlyFormat;
      TextView tvYearlyFormat = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyFormat == null) {
        break missingId;
      }
      id = R.id.tvYearlyPrice;
      TextView tvYearlyPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyPrice == null) {
        break missingId;
      }
      id = R.id.tvYearlyTitle;
      TextView tvYearlyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyTitle == null) {
        break missingId;
      }
      // Runs only after all nineteen lookups return non-null; the root cast can still throw
      // ClassCastException.
      return new ActivityDsAtLaunchV4Binding((ConstraintLayout) rootView, ivBack, llBuy, rlMonthly, rlYearly, tvBtnDescription, tvBtnNonTrial, tvBtnTrial, tvCancel, tvMonthlyPrice, tvMonthlyTitle, tvOffline, tvPrivacy, tvTerm, tvTermDescription, tvTitle, tvTrial, tvYearlyFormat, tvYearlyPrice, tvYearlyTitle);
    }
    // Converts the failing int id into its resource name, such as package:id/tvYearlyTitle when
    // that last lookup fails, so the NullPointerException message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
