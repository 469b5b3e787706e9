/*
 * Gives typed, non-null references to the five views of the activity_no_network_2 layout. inflate
 * builds the layout and hands its root to bind, and bind can also be called on an existing tree.
 * bind looks up each child in a fixed order and either builds the object or throws, naming the
 * first absent id.
 */
package com.game.boy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.game.boy.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The private constructor means every instance comes from bind, after every field has been checked
 * for null.
 */
public final class ActivityNoNetwork2Binding implements ViewBinding {
    @NonNull
    public final MaterialButton btnOpenSettings;

    @NonNull
    public final AppCompatImageView imgMain;

    @NonNull
    public final AppCompatImageView ivOfflineTag;

    @NonNull
    public final AppCompatTextView tvSubTitle;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Stores the views as found and does no checks of its own.
     */
    private ActivityNoNetwork2Binding(@NonNull final ConstraintLayout rootView,
            @NonNull final MaterialButton btnOpenSettings,
            @NonNull final AppCompatImageView imgMain,
            @NonNull final AppCompatImageView ivOfflineTag,
            @NonNull final AppCompatTextView tvSubTitle,
            @NonNull final AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.btnOpenSettings = btnOpenSettings;
        this.imgMain = imgMain;
        this.ivOfflineTag = ivOfflineTag;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the ConstraintLayout type instead of the plain View that ViewBinding declares.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNoNetwork2Binding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNoNetwork2Binding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToRoot stays false so the call returns the inflated root; parent, when given, only
        // supplies layout params.
        final View root = inflater.inflate(R.layout.activity_no_network_2, parent, false);
        // parent is used here only when attaching, so attachToParent true needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNoNetwork2Binding bind(@NonNull final View rootView) {
        // Each required child is looked up in turn; id keeps the one that was missing.
        int id;
        missingId: {
            // Example: if btn_open_settings and img_main are found but iv_offline_tag is not, id
            // is left at R.id.iv_offline_tag and the message names it.
            id = R.id.btn_open_settings;
            final MaterialButton btnOpenSettings = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnOpenSettings != null) {
                id = R.id.img_main;
                final AppCompatImageView imgMain = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (imgMain != null) {
                    id = R.id.iv_offline_tag;
                    final AppCompatImageView ivOfflineTag = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivOfflineTag != null) {
                        id = R.id.tv_sub_title;
                        final AppCompatTextView tvSubTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvSubTitle != null) {
                            id = R.id.tv_title;
                            final AppCompatTextView tvTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvTitle != null) {
                                // Reached only when all five lookups succeeded; the root must be a
                                // ConstraintLayout or the cast throws ClassCastException.
                                return new ActivityNoNetwork2Binding((ConstraintLayout) rootView, btnOpenSettings, imgMain, ivOfflineTag, tvSubTitle, tvTitle);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // The id is turned into a package:id/entry name so the exception text is readable.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
