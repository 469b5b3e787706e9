/*
 * Applies one fixed visibility flag to both the banner view and its close button, so they always
 * show or hide together.
 */
package com.game.boy.mobile.feature.game

import androidx.core.view.isVisible

internal class VisibilityUpdater(
    private val activity: GameActivity,
    private val visible: Boolean
) {

    fun update() {

        activity.bannerView.isVisible = visible
        activity.bannerCloseButton.isVisible = visible
    }
}
