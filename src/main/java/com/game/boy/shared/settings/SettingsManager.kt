package com.game.boy.shared.settings

import android.content.Context
import android.content.SharedPreferences
import analytics.Analytics

/**
 * App settings kept in the settings store; settings changes are reported as analytics events.
 */
class SettingsManager(private val context: Context, private val sharedPreferences: SharedPreferences) {
    fun logEvent(event: String) = Analytics.logEvent(event)
}
