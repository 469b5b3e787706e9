/*
 * Forwards analytics events whose names start with "gps" to the Facebook internal app-events
 * logger, but only when a sampling flag decided once per process is set.
 */
package app.analytics

import kotlin.random.Random

import android.content.Context
import android.os.Bundle

import com.facebook.appevents.InternalAppEventsLogger

class GpsEventLogger(context: Context) {
    companion object {
        // Only a small random share of instances forwards events at all.
        val sampleEnabled = Random.nextDouble() <= 0.0001
    }

    val logger = InternalAppEventsLogger(context)

    fun logEvent(eventName: String?, params: Bundle?) {
        if (sampleEnabled && isGpsEvent(eventName)) {
            logger.logEvent(eventName, params)
        }
    }

    fun isGpsEvent(eventName: String?): Boolean {
        // A null name gives null, which is not equal to true, so it counts as not a GPS event.
        return eventName?.startsWith("gps") == true
    }
}
