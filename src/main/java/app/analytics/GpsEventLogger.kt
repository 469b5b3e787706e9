package app.analytics

import Yb.d_2

import android.content.Context
import android.os.Bundle

import com.facebook.appevents.M_2

class GpsEventLogger(context: Context) {
    companion object {
        // Only a small random share of instances forwards events at all.
        val sampleEnabled = d_2.a.g() <= 0.0001
    }

    val logger = M_2(context)

    fun logEvent(eventName: String?, params: Bundle?) {
        if (sampleEnabled && isGpsEvent(eventName)) {
            logger.g(eventName, params)
        }
    }

    fun isGpsEvent(eventName: String?): Boolean {
        // A null name or one not starting with lowercase "gps" is never forwarded.
        return eventName?.startsWith("gps") == true
    }
}
