/*
 * Suspending pass-through that hands the orientation, the touch-controller settings and a bounding
 * rect to GameActivity's companion calculateLayout and returns its untyped result.
 */
package com.game.boy.mobile.feature.game

import android.graphics.Rect
import com.swordfish.lemuroid.lib.controller.TouchControllerSettingsManager

internal object LayoutCalculator {

    suspend fun computeLayout(
        isLandscape: Boolean,
        settings: TouchControllerSettingsManager.Settings,
        rect: Rect
    ): Any? {
        return GameActivity.Companion.calculateLayout(
            isLandscape,
            settings,
            rect
        )
    }
}
