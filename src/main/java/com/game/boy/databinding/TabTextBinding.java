/*
 * Binds tab_text, whose root is a single AppCompatTextView. inflate builds the view from the
 * layout resource and forwards it to bind. bind checks for null, casts the root, and stores that
 * same view as both the root and text1.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.game.boy.R;

public final class TabTextBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView text1;

  private TabTextBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the inflated root itself. The parent still
    // supplies layout parameters, and addView attaches only when requested.
    View root = inflater.inflate(R.layout.tab_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the root itself, and a root of any other type makes this cast throw
    // ClassCastException.
    AppCompatTextView text1 = (AppCompatTextView) rootView;

    return new TabTextBinding((AppCompatTextView) rootView, text1);
  }
}
