/*
 * Gives typed references to the three views of the activity_ob_v3 layout. inflate builds the
 * layout and passes its root to bind, and bind can also wrap an existing tree. bind either returns
 * the object or throws, naming the first id it could not find.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.game.boy.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityObV3Binding implements ViewBinding {
    @NonNull
    public final AppCompatTextView btn;

    @NonNull
    public final FrameLayout btnNext;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    private final ConstraintLayout rootView;

    private ActivityObV3Binding(@NonNull final ConstraintLayout rootView,
            @NonNull final AppCompatTextView btn, @NonNull final FrameLayout btnNext,
            @NonNull final ViewPager2 viewPager) {
        this.rootView = rootView;
        this.btn = btn;
        this.btnNext = btnNext;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityObV3Binding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityObV3Binding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is kept false so the returned view is the inflated root; attaching, when
        // requested, happens just below and then needs a non-null parent.
        final View root = inflater.inflate(R.layout.activity_ob_v3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityObV3Binding bind(@NonNull final View rootView) {
        // Each required child is looked up in turn; id keeps the one that was missing.
        int id;
        missingId: {
            // Example: if btn is present but btn_next is absent, id stays R.id.btn_next, and that
            // name appears in the exception.
            id = R.id.btn;
            final AppCompatTextView btn = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (btn != null) {
                id = R.id.btn_next;
                final FrameLayout btnNext = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (btnNext != null) {
                    id = R.id.viewPager;
                    final ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                    if (viewPager != null) {
                        // Reached only when all three children were found. A root that is not a
                        // ConstraintLayout makes the cast throw ClassCastException.
                        return new ActivityObV3Binding((ConstraintLayout) rootView, btn, btnNext, viewPager);
                    }
                }
            }
            break missingId;
        }
        // Reached only through the break above. The message uses the full package:id/entry name of
        // the id held at that point.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
