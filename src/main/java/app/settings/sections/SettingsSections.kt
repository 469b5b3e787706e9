package app.settings.sections

import android.content.SharedPreferences
import com.swordfish.lemuroid.lib.bios.BiosManager

/**
 * Sections of the settings screen and what each reads its state from.
 */
class GeneralSettings(private val sharedPreferences: SharedPreferences)

class AdvancedSettings(private val sharedPreferences: SharedPreferences)

class BiosSettings(private val biosManager: BiosManager)

class DefaultSettings
