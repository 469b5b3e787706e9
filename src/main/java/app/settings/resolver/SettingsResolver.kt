package app.settings.resolver

import android.content.Context
import com.swordfish.lemuroid.lib.storage.DirectoriesManager

/**
 * Resolves where settings-driven data (system, saves, states folders) lives.
 */
class SettingsResolver(private val context: Context, private val directoriesManager: DirectoriesManager)
