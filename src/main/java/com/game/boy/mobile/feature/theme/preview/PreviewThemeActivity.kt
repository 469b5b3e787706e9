/*
 * Shows a full-screen preview of one controller theme named in the launching intent, and lets the
 * user apply it or cancel. setupView runs four steps in order: it attaches a window-insets
 * listener that stores the cutout bounds in a state flow, calls applyEdgeToEdge, builds the left
 * and right gamepad views from the resolved theme colors, and wires the two buttons. The theme is
 * read lazily once and then reused by the preview, the analytics event and the saved preferences,
 * so all three see the same value.
 */
package com.game.boy.mobile.feature.theme.preview

import ads.PurchaseManager
import analytics.events.AdsEventTracker
import analytics.events.AnalyticsParams
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import background.setPreviewBackground
import app.library.ui.OnBoardingViewModel
import app.theme.AppTheme
import app.ui.animation.setViewVisible
import androidx.activity.viewModels
import com.game.boy.base.BaseActivity
import com.game.boy.databinding.ActivityPreviewThemeBinding
import com.swordfish.lemuroid.lib.controller.ControllerConfig
import com.swordfish.lemuroid.lib.library.ControllerConfigs
import gamepad.GamepadFactory
import gamepad.ThemeResolver
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.android.ext.android.inject
import storage.ThemeStore
import pad.GamepadView
import controls.Theme
import analytics.Analytics
import input.ButtonEvent
import utils.setOnClick

class PreviewThemeActivity : BaseActivity<ActivityPreviewThemeBinding>(ActivityPreviewThemeBinding::class.java) {

    private val viewModel: OnBoardingViewModel by viewModels()
    private var leftGamepadView: GamepadView? = null
    private var rightGamepadView: GamepadView? = null
    /**
     * Koin resolves this on first access, with synchronized initialization; purchaseManager
     * reaches it through getPreferenceStore.
     */
    private val preferenceStoreLazy = inject<PurchaseManager>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    /**
     * Falls back to the name DEFAULT when the PREVIEW_THEME extra is absent. The value is computed
     * at most once, so later changes to the intent are not picked up.
     */
    private val themeLazy = lazy {
        val previewedThemeName = intent.getStringExtra("PREVIEW_THEME")

        AppTheme.fromName(previewedThemeName ?: "DEFAULT")
    }
    /**
     * Holds null until the first insets callback arrives, then the most recent cutout rectangle.
     */
    private val displayInsets = MutableStateFlow<Rect?>(null)
    override val purchaseManager: PurchaseManager get() {
        return getPreferenceStore()
    }

    override fun setupView(savedInstanceState: Bundle?) {
        setupInsetsListener()
        applyEdgeToEdge()
        setupGamepads()
        bindButtons()
    }

    private fun getPreferenceStore(): PurchaseManager = preferenceStoreLazy.value
    fun getSelectedTheme() = themeLazy.value

    fun setupGamepads() {
        // The colors are resolved once here and feed the background, the dividers and both gamepad
        // layouts, so all of them match.
        val colors = ThemeResolver.resolve(binding.leftgamepad, getSelectedTheme())
        binding.viewThemeBackground.setPreviewBackground(
            colors.previewDrawable
        )
        // The dividers are always laid out for portrait here, whatever the real orientation is. As
        // a result the horizontal divider shows and both vertical ones are hidden.
        updateDividers(
            orientation = Configuration.ORIENTATION_PORTRAIT,
            theme = colors.primaryTheme,
            config = ControllerConfigs.j()
        )
        val leftGba =
            GamepadFactory.createLayout(
                GamepadFactory.GamepadButton.GBA_LEFT,
                ButtonEvent.PRESS,
                colors
            )
        val leftView = GamepadView(leftGba, 8f, this)
        binding.leftgamepad.addView(leftView)
        val rightGba =
            GamepadFactory.createLayout(
                GamepadFactory.GamepadButton.GBA_RIGHT,
                ButtonEvent.PRESS,
                colors
            )
        val rightView = GamepadView(rightGba, 8f, this)
        binding.rightgamepad.addView(rightView)
        // These fields stay null until setupGamepads has added both views to their containers.
        leftGamepadView = leftView
        rightGamepadView = rightView
    }

    fun setupInsetsListener() {
        // Records the display cutout insets; before API 30 no cutout insets are reported
        binding.previewContainer.setOnApplyWindowInsetsListener { _, insets ->
            val rect = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Because visibility is ignored, cutout insets are reported even while the system
                // bars are hidden.
                val cutouts = insets.getInsetsIgnoringVisibility(WindowInsets.Type.displayCutout())
                Rect(cutouts.left, cutouts.top, cutouts.right, cutouts.bottom)
            } else {
                Rect(0, 0, 0, 0)
            }
            displayInsets.value = rect
            // Passes the insets on unchanged instead of consuming them.
            insets
        }
    }

    private fun bindButtons() {
        binding.btnCancel.setOnClick { onBackPressed() }
        binding.btnApply.setOnClick {

            // Logs the label text of the chosen theme before anything is saved.
            Analytics.logEvent(
                AdsEventTracker.getEvent(),
                hashMapOf(AnalyticsParams.ITEM to getString(getSelectedTheme().labelRes))
            )
            // The theme name is written both under this preference key and to ThemeStore before
            // finish() closes the preview.
            preferences.putString("PREF_CURRENT_THEME", getSelectedTheme().name)
            ThemeStore.save(getSelectedTheme().name)
            finish()
        }
    }

    fun styleDivider(view: View, visible: Boolean, theme: Theme) {
        view.setViewVisible(visible)
        view.setBackgroundColor(theme.color)
    }

    fun updateDividers(
        orientation: Int,
        theme: Theme,
        config: ControllerConfig
    ) {
        // In portrait only the horizontal divider shows. Otherwise both vertical dividers share
        // one flag: they show when config.d() is false and hide when it is true.
        val showHorizontal = orientation == Configuration.ORIENTATION_PORTRAIT
        val showLeftVertical =
            orientation != Configuration.ORIENTATION_PORTRAIT && !config.d()

        styleDivider(binding.horizontaldividier, showHorizontal, theme)
        styleDivider(binding.leftverticaldivider, showLeftVertical, theme)
        styleDivider(binding.rightverticaldivider, showLeftVertical, theme)
    }

}
