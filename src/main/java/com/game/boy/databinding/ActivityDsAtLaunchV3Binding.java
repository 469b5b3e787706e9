/*
 * Binds the views of layout activity_ds_at_launch_v3 to typed final fields, so callers reach them
 * without repeated id lookups. A caller either uses one of the inflate methods, which inflate the
 * layout and pass the new tree to bind, or calls bind on a tree it already holds. bind looks up
 * eleven child ids in a fixed order. It builds the object only when every lookup succeeds;
 * otherwise it throws, naming the first id that was missing. The root must be a ConstraintLayout,
 * and getRoot hands back that same root.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;
import eightbitlab.com.blurview.BlurView;

/** Views of R.layout.activity_ds_at_launch_v3. */
public final class ActivityDsAtLaunchV3Binding implements ViewBinding {
  /**
   * Private root of the bound tree, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind casts the lookup for this id to BlurView, so the element carrying bvSubTitle must be a
   * BlurView or binding fails with ClassCastException.
   */
  @NonNull
  public final BlurView bvSubTitle;

  @NonNull
  public final CardView cvSubTitle;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBuy;

  @NonNull
  public final ImageView ivCenter;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayout llPrivacyTerm;

  /**
   * Like every public field here, it is set once in the constructor and is non-null afterward,
   * because bind never constructs the object while any lookup is null.
   */
  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvTerm;

  @NonNull
  public final TextView tvTermDescription;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private ActivityDsAtLaunchV3Binding(@NonNull ConstraintLayout rootView, @NonNull BlurView bvSubTitle, @NonNull CardView cvSubTitle, @NonNull ImageView ivBack, @NonNull ImageView ivBuy, @NonNull ImageView ivCenter, @NonNull ImageView ivTitle, @NonNull LinearLayout llPrivacyTerm, @NonNull RecyclerView rvItems, @NonNull TextView tvPrivacy, @NonNull TextView tvTerm, @NonNull TextView tvTermDescription) {
    this.rootView = rootView;
    this.bvSubTitle = bvSubTitle;
    this.cvSubTitle = cvSubTitle;
    this.ivBack = ivBack;
    this.ivBuy = ivBuy;
    this.ivCenter = ivCenter;
    this.ivTitle = ivTitle;
    this.llPrivacyTerm = llPrivacyTerm;
    this.rvItems = rvItems;
    this.tvPrivacy = tvPrivacy;
    this.tvTerm = tvTerm;
    this.tvTermDescription = tvTermDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDsAtLaunchV3Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDsAtLaunchV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater use parent for the root's layout params
    // without adding it. The call then returns the layout's own root rather than the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.activity_ds_at_launch_v3, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDsAtLaunchV3Binding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and falling
    // through to the throw below.
    missingId: {
      // id is assigned before each lookup so that, on failure, it still holds the id that came
      // back null.
      id = R.id.bvSubTitle;
      BlurView bvSubTitle = (BlurView) ViewBindings.findChildViewById(rootView, id);
      if (bvSubTitle == null) {
        break missingId;
      }
      id = R.id.cvSubTitle;
      CardView cvSubTitle = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvSubTitle == null) {
        break missingId;
      }
      id = R.id.ivBack;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }
      id = R.id.ivBuy;
      ImageView ivBuy = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBuy == null) {
        break missingId;
      }
      id = R.id.ivCenter;
      ImageView ivCenter = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }
      id = R.id.ivTitle;
      ImageView ivTitle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }
      id = R.id.llPrivacyTerm;
      LinearLayout llPrivacyTerm = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llPrivacyTerm == null) {
        break missingId;
      }
      id = R.id.rvItems;
      RecyclerView rvItems = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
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
      // Reached only after all eleven lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityDsAtLaunchV3Binding((ConstraintLayout) rootView, bvSubTitle, cvSubTitle, ivBack, ivBuy, ivCenter, ivTitle, llPrivacyTerm, rvItems, tvPrivacy, tvTerm, tvTermDescription);
    }
    // getResourceName turns the int id into a name of the form package:id/entry. If ivBuy were
    // absent, the message would end in id/ivBuy. Later ids are never checked, so only the first
    // missing one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
