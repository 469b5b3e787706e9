/*
 * Strips deprecated events and deprecated event parameters from outgoing app events, using rules
 * read from the app's fetched settings. enable marks the filter initialized and then loads the
 * rules; until then both removal methods return without changes. loadDeprecatedEvents fills a set
 * of event names to drop and a list of per-event parameter rules, and the removal methods copy
 * these under the same object lock before iterating, so a reload cannot change them mid-loop. Each
 * entry point returns early once CrashShieldHandler reports the class as crashing, and passes any
 * throwable to it.
 */
package app.events.deprecation

import com.facebook.appevents.AppEvent
import com.facebook.internal.Utility
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import org.json.JSONObject

object DeprecatedEventFilter {

    /**
     * One rule per settings key: parameter names to delete from events with exactly that name; the
     * list stays empty when no deprecated_param array is given.
     */
    class DeprecatedEventRule(
        var eventName: String,
        var deprecatedParams: List<String>
    )

    @JvmField
    var initialized = false

    @JvmField
    val deprecatedParamRules: MutableList<DeprecatedEventRule> = ArrayList()

    @JvmField
    val deprecatedEvents: MutableSet<String> = HashSet()

    @JvmStatic
    fun enable() {
        if (CrashShieldHandler.isObjectCrashing(DeprecatedEventFilter::class.java)) {
            return
        }

        try {
            // Set before loading, so the filters are active even when the settings hold no rules
            // or loading fails.
            initialized = true
            loadDeprecatedEvents()
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, DeprecatedEventFilter::class.java)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashShieldHandler.isObjectCrashing(this)) return
        try {
            val appID = FacebookSdk.getApplicationId()
            val settings = FetchedAppSettingsManager.queryAppSettings(appID, false)
            // A null settings object or an empty string leaves the current rules and names
            // untouched.
            val jsonString = settings?.restrictiveDataSetting
            if (jsonString != null && jsonString.isNotEmpty()) {
                val sdkEventDictionary = JSONObject(jsonString)
                // Only the parameter rules are cleared here; names already in deprecatedEvents
                // stay.
                deprecatedParamRules.clear()
                sdkEventDictionary.keys().forEach { eventKey ->
                    val eventDict = sdkEventDictionary.getJSONObject(eventKey)
                    if (eventDict != null) {
                        // Example:
                        // {"purchase":{"deprecated_param":["a"]},"old":{"is_deprecated_event":true}}
                        // yields a rule for purchase with [a] and adds old to deprecatedEvents.
                        val isDeprecatedEvent = eventDict.optBoolean("is_deprecated_event")
                        if (isDeprecatedEvent) {
                            deprecatedEvents.add(eventKey)
                        } else {
                            val deprecatedParams = eventDict.optJSONArray("deprecated_param")
                            val rule = DeprecatedEventRule(eventKey, ArrayList())
                            if (deprecatedParams != null) {
                                rule.deprecatedParams = Utility.convertJSONArrayToList(deprecatedParams)
                            }
                            deprecatedParamRules.add(rule)
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
        }
    }

    @JvmStatic
    fun removeDeprecatedParams(parameters: MutableMap<String, Any>, eventName: String) {
        if (CrashShieldHandler.isObjectCrashing(DeprecatedEventFilter::class.java)) return
        try {
            if (!initialized) return

            // Keys are copied so entries can be removed from the map while looping; every rule
            // whose name matches is applied, so keys {a, b} with a rule [a] leave {b}.
            val keys = ArrayList(parameters.keys)
            // remove deprecated param if event name match
            val rules = synchronized(this) { ArrayList(deprecatedParamRules) }
            for (rule in rules) {
                if (rule.eventName != eventName) {
                    continue
                }
                for (key in keys) {
                    if (rule.deprecatedParams.contains(key)) {
                        parameters.remove(key)
                    }
                }
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, DeprecatedEventFilter::class.java)
        }
    }

    @JvmStatic
    fun removeDeprecatedEvents(events: MutableList<AppEvent>) {
        if (CrashShieldHandler.isObjectCrashing(DeprecatedEventFilter::class.java)) return
        try {
            if (!initialized) return

            val deprecated = synchronized(this) { HashSet(deprecatedEvents) }
            // Removing through the iterator edits the list in place without a
            // ConcurrentModificationException.
            val iter = events.iterator()
            while (iter.hasNext()) {
                val event = iter.next()
                if (deprecated.contains(event.name)) {
                    // remove deprecated event
                    iter.remove()
                }
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, DeprecatedEventFilter::class.java)
        }
    }
}
