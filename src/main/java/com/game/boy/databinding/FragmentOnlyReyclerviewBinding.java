/*
 * Binds a layout that shows a list with a header row, a title, two sort icons and an empty-state
 * section. bind walks six ids in a fixed order, and for emptyView it hands the found view to
 * LayoutEmptySimpleBinding.bind, so the included layout gets its own binding object held in this
 * one. Any lookup that returns null breaks out of the labeled block with id still naming that
 * view, and the code after the block turns it into the exception message.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;

/** Views of R.layout.fragment_only_reyclerview. */
public final class FragmentOnlyReyclerviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding rather than a raw View, so the included layout's children are reached through
   * emptyView instead of through this class.
   */
  @NonNull
  public final LayoutEmptySimpleBinding emptyView;

  /**
   * Kept as a plain View with no cast, so any view class carrying the header id is accepted.
   */
  @NonNull
  public final View header;

  @NonNull
  public final ImageView ivDisplaySort;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  private FragmentOnlyReyclerviewBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutEmptySimpleBinding emptyView, @NonNull View header, @NonNull ImageView ivDisplaySort, @NonNull ImageView ivSort, @NonNull RecyclerView recyclerView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.header = header;
    this.ivDisplaySort = ivDisplaySort;
    this.ivSort = ivSort;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnlyReyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnlyReyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_only_reyclerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnlyReyclerviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyView;
      View emptyViewView = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it raises escapes here
      // before header and the later ids are checked.
      LayoutEmptySimpleBinding emptyView = LayoutEmptySimpleBinding.bind(emptyViewView);
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = R.id.ivDisplaySort;
      ImageView ivDisplaySort = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDisplaySort == null) {
        break missingId;
      }
      // Example: with ivSort missing, the lookups stop after ivDisplaySort succeeds, and the
      // message names ivSort even if recyclerView or tvTitle are missing too.
      id = R.id.ivSort;
      ImageView ivSort = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      return new FragmentOnlyReyclerviewBinding((ConstraintLayout) rootView, emptyView, header, ivDisplaySort, ivSort, recyclerView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
