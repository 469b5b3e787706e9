/*
 * Builds the two on-screen touch pads for a game session and puts them into the containers of the
 * supplied controller views. createPads reads the haptic setting in the caller's context, then
 * switches to the main thread to clear both containers, map the setting to a haptic mode and
 * resolve the theme. Still on the main thread, it sets the background and overlays and adds one
 * GamePadView per side. removePadViews only clears the containers and builds nothing.
 */
package com.game.boy.mobile.feature.game

import com.swordfish.lemuroid.lib.controller.ControllerConfig
import com.swordfish.touchinput.radial.theme.ThemePad
import gamepad.GamePadView
import haptic.HapticMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import padconfig.GamePadTheme
import gamepad.ThemeResolver
import touchconfig.TouchPadConfigs
import app.ui.animation.setViewVisible

class ControllerLayoutHelper(
    private val activity: GameActivity,
    private val ui: GameInputController.ControllerViews,
    private val themeProvider: () -> ThemePad,
    private val hapticModeProvider: suspend () -> String
) {
    // Rebuilds both pads on the main thread; the first pad goes into the right container, the second into the left.
    suspend fun createPads(
        config: ControllerConfig,
        playerIndex: Int,
        padMargins: Float,
        hapticOffToken: String,
        hapticPressToken: String,
        hapticPressAndReleaseToken: String
    ): Pair<GamePadView, GamePadView> {
        // The haptic setting is read before switching to Main, so any suspension in the provider
        // happens outside the UI block.
        val rawMode = hapticModeProvider()
        return withContext(Dispatchers.Main) {
            // Clearing first means a repeated call leaves one pad view per container instead of
            // stacking a new pad on the old one.
            ui.rightPadContainer.removeAllViews()
            ui.leftPadContainer.removeAllViews()
            val leftConfig = config.m()
            // A setting that matches none of the three tokens is treated the same as the off
            // token.
            val hapticMode = when (rawMode) {
                hapticOffToken -> HapticMode.OFF
                hapticPressToken -> HapticMode.PRESS
                hapticPressAndReleaseToken -> HapticMode.PRESS_AND_RELEASE
                else -> HapticMode.OFF
            }
            val theme = themeProvider()
            val resolvedTheme = ThemeResolver.resolve(ui.rightPadContainer, theme)
            ui.backgroundView.background = resolvedTheme.previewDrawable
            // Overlays are updated before the pads are added, using the primary theme from the
            // resolved result.
            updateVisibility(playerIndex, resolvedTheme.primaryTheme, config)
            val rightPad = GamePadView(
                TouchPadConfigs.padConfig(leftConfig.a(), hapticMode, resolvedTheme),
                padMargins,
                activity
            )
            ui.rightPadContainer.addView(rightPad)
            val leftPad = GamePadView(
                TouchPadConfigs.padConfig(leftConfig.c(), hapticMode, resolvedTheme),
                padMargins,
                activity
            )
            ui.leftPadContainer.addView(leftPad)
            rightPad to leftPad
        }
    }

    fun removePadViews() {
        ui.rightPadContainer.removeAllViews()
        ui.leftPadContainer.removeAllViews()
    }

    private fun updateVisibility(
        playerIndex: Int,
        theme: GamePadTheme,
        config: ControllerConfig
    ) {
        // With playerIndex 1 the top overlay is shown and the side and bottom overlays are hidden.
        // Otherwise config.d() decides: with playerIndex 0 and d() false, the top overlay is
        // hidden and the side and bottom overlays are shown.
        val isTotalScreen = playerIndex == 1
        val isSeparatePad = isTotalScreen || config.d()
        ui.topOverlayView.setViewVisible(isTotalScreen)
        ui.sideOverlayView.setViewVisible(!isSeparatePad)
        ui.bottomOverlayView.setViewVisible(!isSeparatePad)
        // All three overlays get the theme colour even when hidden, so they already match if a
        // later call shows them.
        ui.topOverlayView.setBackgroundColor(theme.backgroundColor())
        ui.sideOverlayView.setBackgroundColor(theme.backgroundColor())
        ui.bottomOverlayView.setBackgroundColor(theme.backgroundColor())
    }
}
