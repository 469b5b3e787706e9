/*
 * Gives typed, non-null references to the views of the activity_main layout so callers reach them
 * without repeated id lookups. An instance comes either from inflate, which builds the layout and
 * passes the new root to bind, or from bind on a tree that already exists. bind checks each
 * required child in a fixed order and builds the object only when all are present; otherwise it
 * throws, naming the first absent id. After that, each field and getRoot refer to views of that
 * one tree, and nothing here reassigns them.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;

import com.airbnb.lottie.LottieAnimationView;
import com.game.boy.R;
import com.game.boy.utils.DrawView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private, so every public field has
 * passed a null check before it is stored.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    public final AppBarLayout ablMain;

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final BottomAppBar babMain;

    @NonNull
    public final DrawView dvAdd;

    /**
     * The same object as the root view, not a child found by id; bind takes it by casting
     * rootView.
     */
    @NonNull
    public final RelativeLayout externalContainer;

    @NonNull
    public final FloatingActionButton fabMain;

    @NonNull
    public final AppCompatImageView ivAddCircle;

    @NonNull
    public final AppCompatImageView ivPlus;

    @NonNull
    public final RelativeLayout llSubMenu;

    @NonNull
    public final FragmentContainerView navHostFragment;

    @NonNull
    public final BottomNavigationView navView;

    @NonNull
    public final LinearProgressIndicator progress;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final LinearLayoutCompat vAddGames;

    @NonNull
    public final LinearLayoutCompat vScan;

    @NonNull
    public final AppCompatImageView viewClickGuide;

    /**
     * Typed as a plain View, so bind stores whatever view carries this id without a cast.
     */
    @NonNull
    public final View viewGuide;

    @NonNull
    public final LottieAnimationView viewPremium;

    @NonNull
    public final LottieAnimationView viewRemoveAds;

    /**
     * The top of the bound tree; bind also stores this object in externalContainer.
     */
    @NonNull
    private final RelativeLayout rootView;

    private ActivityMainBinding(@NonNull final RelativeLayout rootView,
            @NonNull final AppBarLayout ablMain, @NonNull final FrameLayout adContainer,
            @NonNull final BottomAppBar babMain, @NonNull final DrawView dvAdd,
            @NonNull final RelativeLayout externalContainer,
            @NonNull final FloatingActionButton fabMain,
            @NonNull final AppCompatImageView ivAddCircle, @NonNull final AppCompatImageView ivPlus,
            @NonNull final RelativeLayout llSubMenu,
            @NonNull final FragmentContainerView navHostFragment,
            @NonNull final BottomNavigationView navView,
            @NonNull final LinearProgressIndicator progress, @NonNull final MaterialToolbar toolbar,
            @NonNull final LinearLayoutCompat vAddGames, @NonNull final LinearLayoutCompat vScan,
            @NonNull final AppCompatImageView viewClickGuide, @NonNull final View viewGuide,
            @NonNull final LottieAnimationView viewPremium,
            @NonNull final LottieAnimationView viewRemoveAds) {
        this.rootView = rootView;
        this.ablMain = ablMain;
        this.adContainer = adContainer;
        this.babMain = babMain;
        this.dvAdd = dvAdd;
        this.externalContainer = externalContainer;
        this.fabMain = fabMain;
        this.ivAddCircle = ivAddCircle;
        this.ivPlus = ivPlus;
        this.llSubMenu = llSubMenu;
        this.navHostFragment = navHostFragment;
        this.navView = navView;
        this.progress = progress;
        this.toolbar = toolbar;
        this.vAddGames = vAddGames;
        this.vScan = vScan;
        this.viewClickGuide = viewClickGuide;
        this.viewGuide = viewGuide;
        this.viewPremium = viewPremium;
        this.viewRemoveAds = viewRemoveAds;
    }

    /**
     * Narrows the View return type declared by ViewBinding to RelativeLayout, so callers need no
     * cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull final LayoutInflater inflater) {
        // With a null parent, LayoutInflater has no parent to build layout params from, so the
        // root starts detached and has none until it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot is always false. When parent is given, it only supplies layout params.
        // Attaching is done by hand below, because inflate would return the parent instead of the
        // inflated root if it attached.
        final View root = inflater.inflate(R.layout.activity_main, parent, false);
        // This branch is the only use of parent as a container, so attachToParent true needs a
        // non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // The new tree goes through the same checks as any other; a layout lacking a required id
        // fails here with NullPointerException.
        return bind(root);
    }

    /**
     * Accepts any tree whose root is a RelativeLayout and whose children carry these ids. A view
     * found under an id but of another class makes its cast throw ClassCastException; it is not
     * reported as missing.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull final View rootView) {
        // Each required child is looked up in turn; id keeps the one that was missing.
        int id;
        // Leaving this block by the break at its end is the only path to the throw below, because
        // full success returns from inside it.
        missingId: {
            // Example: if abl_main, ad_container and bab_main are found but dv_add is not, id
            // still holds R.id.dv_add when control leaves the block, so dv_add is the name
            // reported.
            id = R.id.abl_main;
            final AppBarLayout ablMain = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (ablMain != null) {
                id = R.id.ad_container;
                final FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (adContainer != null) {
                    id = R.id.bab_main;
                    final BottomAppBar babMain = (BottomAppBar) ViewBindings.findChildViewById(rootView, id);
                    if (babMain != null) {
                        id = R.id.dv_add;
                        final DrawView dvAdd = (DrawView) ViewBindings.findChildViewById(rootView, id);
                        if (dvAdd != null) {
                            // Taken from the root itself, so this entry needs no lookup and can
                            // never be missing; the cast throws ClassCastException if the root is
                            // not a RelativeLayout.
                            final RelativeLayout externalContainer = (RelativeLayout) rootView;
                            id = R.id.fab_main;
                            final FloatingActionButton fabMain = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
                            if (fabMain != null) {
                                id = R.id.iv_add_circle;
                                final AppCompatImageView ivAddCircle = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                if (ivAddCircle != null) {
                                    id = R.id.iv_plus;
                                    final AppCompatImageView ivPlus = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (ivPlus != null) {
                                        id = R.id.ll_sub_menu;
                                        final RelativeLayout llSubMenu = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (llSubMenu != null) {
                                            id = R.id.nav_host_fragment;
                                            final FragmentContainerView navHostFragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
                                            if (navHostFragment != null) {
                                                id = R.id.nav_view;
                                                final BottomNavigationView navView = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
                                                if (navView != null) {
                                                    id = R.id.progress;
                                                    final LinearProgressIndicator progress = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
                                                    if (progress != null) {
                                                        id = R.id.toolbar;
                                                        final MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
                                                        if (toolbar != null) {
                                                            id = R.id.v_add_games;
                                                            final LinearLayoutCompat vAddGames = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                                            if (vAddGames != null) {
                                                                id = R.id.v_scan;
                                                                final LinearLayoutCompat vScan = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                                                if (vScan != null) {
                                                                    id = R.id.viewClickGuide;
                                                                    final AppCompatImageView viewClickGuide = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (viewClickGuide != null) {
                                                                        id = R.id.view_guide;
                                                                        // No cast here, so any view class is accepted for
                                                                        // view_guide.
                                                                        final View viewGuide = ViewBindings.findChildViewById(rootView, id);
                                                                        if (viewGuide != null) {
                                                                            id = R.id.view_premium;
                                                                            final LottieAnimationView viewPremium = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (viewPremium != null) {
                                                                                id = R.id.view_remove_ads;
                                                                                final LottieAnimationView viewRemoveAds = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (viewRemoveAds != null) {
                                                                                    // Reached only after all 18 lookups succeed.
                                                                                    // rootView is cast again for the root, and the same
                                                                                    // object is also passed as externalContainer.
                                                                                    return new ActivityMainBinding((RelativeLayout) rootView, ablMain, adContainer, babMain, dvAdd, externalContainer, fabMain, ivAddCircle, ivPlus, llSubMenu, navHostFragment, navView, progress, toolbar, vAddGames, vScan, viewClickGuide, viewGuide, viewPremium, viewRemoveAds);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when some nested check failed, leaving id set to the view that was not
            // found.
            break missingId;
        }
        // getResourceName gives the name in package:type/entry form, so the dv_add example
        // produces a message ending in :id/dv_add.
        final String missingId = rootView.getResources().getResourceName(id);
        // The failure is a NullPointerException, not a resource exception, so code guarding
        // against an incomplete layout must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
