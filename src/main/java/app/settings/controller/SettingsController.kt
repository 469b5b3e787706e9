package app.settings.controller

import android.content.Context
import app.settings.resolver.SettingsResolver
import com.swordfish.lemuroid.lib.core.CoresSelection

/**
 * Applies settings changes: folders through the resolver, core choices through the selection.
 */
class SettingsController(
    private val context: Context,
    private val settingsResolver: SettingsResolver,
    private val coresSelection: CoresSelection
)
