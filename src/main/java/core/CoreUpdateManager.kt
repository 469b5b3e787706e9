package core

import android.content.Context
import analytics.Analytics
import analytics.events.AnalyticsParams
import androidx.work.WorkManager

object CoreUpdateManager {
    fun primaryWorkName() = "CoreUpdateWork"

    fun secondaryWorkName() = "LibraryIndexWork"

    fun onCoreUpdate(context: Context) {
        WorkManager.getInstance(context).cancelUniqueWork(primaryWorkName())
    }

    @Suppress("UNUSED_PARAMETER")
    fun sendEvent(context: Context, event: String, value: String) =
        Analytics.logEvent(event, mapOf(AnalyticsParams.ACTION to value))
}
