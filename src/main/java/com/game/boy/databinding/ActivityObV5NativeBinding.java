/*
 * Gives typed references to the eight views of the activity_ob_v5_native layout, including a
 * TabLayout and a TemplateView. inflate builds the layout and passes the new root to bind, and
 * bind can also wrap an existing tree. bind finds each required child in a fixed order and
 * constructs the object only when all eight are found. Otherwise it throws a NullPointerException
 * naming the first missing id, so a layout change that drops or renames one of these ids fails at
 * bind time.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.game.boy.R;
import com.game.boy.utils.custom_native_ad.TemplateView;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so every instance comes from bind with all eight fields checked
 * non-null.
 */
public final class ActivityObV5NativeBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView btn;

    @NonNull
    public final FrameLayout btnNext;

    @NonNull
    public final ImageView ivClose;

    /**
     * A ConstraintLayout found by its own id under the root, so it is a separate view from
     * rootView, not the root itself.
     */
    @NonNull
    public final ConstraintLayout layoutAdsHeader;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TemplateView templateView;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Only stores the views that bind passes in; it does no checking of its own.
     */
    private ActivityObV5NativeBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final AppCompatTextView btn, @NonNull final FrameLayout btnNext,
            @NonNull final ImageView ivClose,
            @NonNull final ConstraintLayout layoutAdsHeader,
            @NonNull final LinearLayout layoutBottom,
            @NonNull final TabLayout tabLayout, @NonNull final TemplateView templateView,
            @NonNull final ViewPager2 viewPager) {
        this.rootView = rootView;
        this.btn = btn;
        this.btnNext = btnNext;
        this.ivClose = ivClose;
        this.layoutAdsHeader = layoutAdsHeader;
        this.layoutBottom = layoutBottom;
        this.tabLayout = tabLayout;
        this.templateView = templateView;
        this.viewPager = viewPager;
    }

    /**
     * Returns ConstraintLayout, narrowing the View declared by ViewBinding so callers need no
     * cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityObV5NativeBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityObV5NativeBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is always false, so the returned view is the inflated root. parent, when
        // given, only shapes the root's layout params.
        final View root = inflater.inflate(R.layout.activity_ob_v5_native, parent, false);
        // parent.addView runs only here, so attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree whose root is a ConstraintLayout holding these ids. A found view of the
     * wrong class throws ClassCastException at its cast and is not reported as missing.
     */
    @NonNull
    public static ActivityObV5NativeBinding bind(@NonNull final View rootView) {
        // Each required child is looked up in turn; id keeps the one that was missing.
        int id;
        missingId: {
            id = R.id.btn;
            final AppCompatTextView btn = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (btn != null) {
                id = R.id.btn_next;
                final FrameLayout btnNext = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (btnNext != null) {
                    id = R.id.iv_close;
                    final ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivClose != null) {
                        // Example: if btn, btn_next and iv_close are found but layout_ads_header
                        // is not, id remains R.id.layout_ads_header when the block is left, and
                        // the exception names it.
                        id = R.id.layout_ads_header;
                        final ConstraintLayout layoutAdsHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                        if (layoutAdsHeader != null) {
                            id = R.id.layout_bottom;
                            final LinearLayout layoutBottom = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (layoutBottom != null) {
                                id = R.id.tab_layout;
                                final TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                                if (tabLayout != null) {
                                    id = R.id.template_view;
                                    final TemplateView templateView = (TemplateView) ViewBindings.findChildViewById(rootView, id);
                                    if (templateView != null) {
                                        id = R.id.viewPager;
                                        final ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                                        if (viewPager != null) {
                                            // Reached only when all eight lookups returned
                                            // non-null; the root cast to ConstraintLayout throws
                                            // ClassCastException otherwise.
                                            return new ActivityObV5NativeBinding((ConstraintLayout) rootView, btn, btnNext, ivClose, layoutAdsHeader, layoutBottom, tabLayout, templateView, viewPager);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when one of the nested checks failed, with id still set to the view
            // that was not found.
            break missingId;
        }
        // getResourceName yields the package:id/entry form, so the message reads like Missing
        // required view with ID: followed by that name.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
