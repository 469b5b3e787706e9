/*
 * Gives typed references to the four views of the activity_ob_v4 layout. inflate builds the layout
 * from its resource and passes the root to bind, and bind can also wrap a tree made elsewhere.
 * bind looks up the children in a fixed order and throws, naming the first absent one, if any is
 * missing.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.game.boy.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityObV4Binding implements ViewBinding {
    @NonNull
    public final AppCompatTextView btn;

    @NonNull
    public final FrameLayout btnNext;

    @NonNull
    public final ImageView ivDotIndicator;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    private final ConstraintLayout rootView;

    private ActivityObV4Binding(@NonNull final ConstraintLayout rootView,
            @NonNull final AppCompatTextView btn, @NonNull final FrameLayout btnNext,
            @NonNull final ImageView ivDotIndicator, @NonNull final ViewPager2 viewPager) {
        this.rootView = rootView;
        this.btn = btn;
        this.btnNext = btnNext;
        this.ivDotIndicator = ivDotIndicator;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityObV4Binding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityObV4Binding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout root itself; parent, when given,
        // only supplies layout params for that root.
        final View root = inflater.inflate(R.layout.activity_ob_v4, parent, false);
        // Only this branch uses parent as a container, so it must be non-null whenever
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityObV4Binding bind(@NonNull final View rootView) {
        // Each required child is looked up in turn; id keeps the one that was missing.
        int id;
        missingId: {
            id = R.id.btn;
            final AppCompatTextView btn = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (btn != null) {
                id = R.id.btn_next;
                final FrameLayout btnNext = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (btnNext != null) {
                    // Example: if btn and btn_next are found but iv_dot_indicator is not, id keeps
                    // R.id.iv_dot_indicator and the exception names it.
                    id = R.id.iv_dot_indicator;
                    final ImageView ivDotIndicator = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivDotIndicator != null) {
                        id = R.id.viewPager;
                        final ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                        if (viewPager != null) {
                            // Reached only after all four lookups succeed; the root must be a
                            // ConstraintLayout or the cast throws ClassCastException.
                            return new ActivityObV4Binding((ConstraintLayout) rootView, btn, btnNext, ivDotIndicator, viewPager);
                        }
                    }
                }
            }
            // Reached only when a nested check failed, since success returns above.
            break missingId;
        }
        // Converts the numeric id to its package:id/entry name for the NullPointerException
        // message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
