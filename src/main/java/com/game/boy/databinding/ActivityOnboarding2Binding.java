/*
 * Gives typed references to the views of the activity_onboarding_2 layout. Here the root itself
 * doubles as the ob2container field. inflate builds the layout and passes its root to bind, which
 * looks up the two required children and throws, naming the first one absent.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.game.boy.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityOnboarding2Binding implements ViewBinding {
    @NonNull
    public final MaterialButton btnNext;

    /**
     * The same object as the root, so getRoot and ob2container return one view.
     */
    @NonNull
    public final ConstraintLayout ob2container;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    private final ConstraintLayout rootView;

    private ActivityOnboarding2Binding(@NonNull final ConstraintLayout rootView,
            @NonNull final MaterialButton btnNext,
            @NonNull final ConstraintLayout ob2container, @NonNull final ViewPager2 viewPager) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.ob2container = ob2container;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOnboarding2Binding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOnboarding2Binding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot stays false so the inflated root is returned; attaching by hand below needs
        // a non-null parent.
        final View root = inflater.inflate(R.layout.activity_onboarding_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOnboarding2Binding bind(@NonNull final View rootView) {
        // Each required child is looked up in turn; id keeps the one that was missing.
        int id;
        missingId: {
            id = R.id.btn_next;
            final MaterialButton btnNext = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnNext != null) {
                // The root itself fills this field, so it cannot be missing. The cast throws
                // ClassCastException if the root is not a ConstraintLayout.
                final ConstraintLayout ob2container = (ConstraintLayout) rootView;
                // Example: if btn_next was found but viewPager is not, id becomes R.id.viewPager
                // and that name is the one reported.
                id = R.id.viewPager;
                final ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                if (viewPager != null) {
                    // The same root object is passed twice, once as the root and once as
                    // ob2container.
                    return new ActivityOnboarding2Binding(ob2container, btnNext, ob2container, viewPager);
                }
            }
            break missingId;
        }
        // Reached only when btn_next or viewPager was not found; the id is turned into its
        // package:id/entry name for the message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
