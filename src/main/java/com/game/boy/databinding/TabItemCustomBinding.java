/*
 * Binds tab_item_custom, a LinearLayout root holding one TextView, to a typed field. inflate
 * builds the tree from the layout resource and optionally attaches it before calling bind, which
 * resolves tv_title by ID. Because only one view is looked up, bind throws directly instead of
 * using a labeled block.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.game.boy.R;

public final class TabItemCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  private TabItemCustomBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters here. addView below attaches the root when
    // asked, and needs a non-null parent to do so.
    View root = inflater.inflate(R.layout.tab_item_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemCustomBinding bind(@NonNull View rootView) {
    String missingId;

    int id = R.id.tv_title;
    TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
    // A missing tv_title is reported by its resource name as a NullPointerException, so a binding
    // with a null field is never returned.
    if (tvTitle == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TabItemCustomBinding((LinearLayout) rootView, tvTitle);
  }
}
