/*
 * Binds the link-download list layout: a ConstraintLayout root with one RecyclerView,
 * rvLinkDownLoad. inflate builds the tree from R.layout.fragment_list_link_download and passes the
 * root to bind. bind finds the list by id below the root and either returns a binding holding both
 * references or throws naming the missing id.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.game.boy.R;

/** Views of R.layout.fragment_list_link_download. */
public final class FragmentListLinkDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvLinkDownLoad;

  private FragmentListLinkDownloadBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvLinkDownLoad) {
    this.rootView = rootView;
    this.rvLinkDownLoad = rvLinkDownLoad;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListLinkDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListLinkDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_list_link_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListLinkDownloadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvLinkDownLoad;
      // The lookup searches rootView's children rather than the root itself, so the id has to be
      // on a descendant.
      RecyclerView rvLinkDownLoad = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvLinkDownLoad == null) {
        break missingId;
      }
      return new FragmentListLinkDownloadBinding((ConstraintLayout) rootView, rvLinkDownLoad);
    }
    // getResourceName turns the numeric id into its name so the failure is readable; id here has
    // just been assigned from R.id, so it names a real resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
