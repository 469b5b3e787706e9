/*
 * Registers one lifecycle callback at construction. It logs a Firebase screen_view on each
 * activity resume, and all its other callbacks are empty.
 */
package app.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs a screen view for every activity that comes to the front. */
class AnalyticsTracker(app: Application, private val analytics: FirebaseAnalytics) {
    init {
        // The registration lasts for the application's life. Constructing a second tracker
        // registers a second callback, so each resume is logged twice.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // The simple class name fills both screen_name and screen_class. Two activities
                // with the same simple name in different packages therefore log alike.
                val name = activity.javaClass.simpleName
                analytics.logEvent("screen_view", Bundle().apply {
                    putString("screen_name", name)
                    putString("screen_class", name)
                })
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
