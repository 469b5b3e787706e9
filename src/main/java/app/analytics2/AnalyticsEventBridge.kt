/*
 * Forwards analytics calls by reflection to a provider class whose fully qualified name comes from
 * a JSON config. init decodes that config into the shared config field, and most later calls read
 * it, check that the class can be loaded, fetch a singleton through the companion's instance
 * member and invoke a method by name. A missing config, class, instance or method makes a call do
 * nothing, and return values are dropped. The resume, pause, uninstall-token and segment helpers
 * load the Adjust or AppsFlyer class directly and ignore config.
 */
package app.analytics2

import ads.AnalyticsEvent
import ads.AnalyticsProvider
import android.content.Context
import android.util.Log
import com.applovin.mediation.MaxAd
import com.google.android.gms.ads.AdValue
import java.io.InputStream
import kotlin.reflect.KClass
import kotlin.reflect.full.companionObject
import kotlin.reflect.full.companionObjectInstance
import kotlin.reflect.full.functions
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

public object AnalyticsEventBridge {

    /**
     * Null until init decodes successfully; every config-gated method below returns without effect
     * while it is null.
     */
    public var config: AnalyticsConfig? = null

    /**
     * If decodeFromStream throws, config keeps its previous value. On success, init(context,
     * initArg, initOption) is called on the companion object itself, not on the value of its
     * instance member as most later calls do.
     */
    public fun init(context: Context, inputStream: InputStream) {
        config = Json.decodeFromStream<AnalyticsConfig>(inputStream)
        config?.let { config ->
            if (isClassAvailable(config.className)) {
                val clazz = loadClass(config.className)
                val instance = clazz?.companionObjectInstance
                if (instance != null) {
                    instance::class.callMethod(
                        "init",
                        instance,
                        context, config.initArg, config.initOption
                    )
                }
            }
        }
    }

    public fun trackAdRevenue(adValue: AdValue?,
                       ad:MaxAd?,
                       monetizationNetwork:String,
                       mediationNetwork:String,
                       adType:String) {
        Log.i("TrackerEvent","trackAdRevenue")
        config?.let { config ->
            if (isClassAvailable(config.className)) {
                val clazz = loadClass(config.className) ?: return
                val instance = findInstance(clazz)
                if (instance != null) {
                    val params = HashMap<String, String>()
                    params["monetizationNetwork"] = monetizationNetwork
                    params["mediationNetwork"] = mediationNetwork
                    params["adType"] = adType
                    // Prefers the AdMob value converted from micros, so valueMicros 1_500_000
                    // gives 1.5; otherwise it uses the MAX revenue, else 0.0.
                    val revenue = adValue?.let { it.valueMicros / 1000000.0 } ?: ad?.revenue ?: 0.0
                    // Currency comes only from AdValue, so a call with only a MaxAd reports USD.
                    val currency = adValue?.currencyCode ?: "USD"
                    ad?.let {
                        params["networkName"] = it.networkName
                        params["adUnitId"] = it.adUnitId
                    }
                    Log.i("TrackerEvent","trackAdRevenue revenue = " + revenue)
                    clazz.callMethod(
                        "trackAdRevenue",
                        instance,
                        revenue, currency, params
                    )
                }
            }
        }
    }

    public fun logEvent(vararg args:Any?){
        Log.i("TrackerEvent","logEvent")
        config?.let { config ->
            if (isClassAvailable(config.className)) {
                val clazz = loadClass(config.className)
                clazz?.let { clazz ->
                    val instance = findInstance(clazz)
                    Log.i("TrackerEvent","logEvent instance = " + instance)
                    // A missing method or a null result is reported the same way as a missing instance
                    val result = if(instance != null){
                        // Picks the first function named logEvent whatever its overloads and
                        // passes the arguments through unchanged, so their count and types must
                        // fit it or call throws.
                        clazz.functions.find { it.name == "logEvent" }?.call(instance, * (args))
                    } else null
                    if (result == null) {
                        Log.e("TrackerEvent","instance null")
                    }
                }
            }
        }
    }

    public fun logEventPaymentAppsflyer(event : AnalyticsEvent) {
        config?.let { config ->
            Log.i("TrackerEvent","logEventPaymentAppsflyer")
            // Runs only for an AppsFlyer config, and the event goes to the top-level ads.logEvent
            // instead of through reflection.
            if (isClassAvailable(config.className) && config.className == AnalyticsProvider.APPSFLYER.getProviderName()) {
                ads.logEvent(event)
            }
        }
    }

    public fun logEventPayment(vararg args:Any?){
        config?.let { config ->
            if (isClassAvailable(config.className) && config.className == AnalyticsProvider.ADJUST.getProviderName()) {
                val clazz = loadClass(config.className)
                clazz?.let { clazz ->
                    val instance = findInstance(clazz)
                    instance?.let {
                        clazz.callMethod(
                            "logEventPayment",
                            instance,
                            * (args)
                        )
                    }
                }
            }
        }
    }

    public fun onResumeAdjust() {
        // Does not consult config, so it acts whenever the Adjust class can be loaded and exposes
        // an instance.
        val clazz = loadClass(AnalyticsProvider.ADJUST.getProviderName()) ?: return
        val instance = clazz.let { findInstance(it) } ?: return
        clazz.callMethod(
            "onResume",
            instance,
        )
    }

    public fun onPauseAdjust() {
        val clazz = loadClass(AnalyticsProvider.ADJUST.getProviderName()) ?: return
        val instance = clazz.let { findInstance(it) } ?: return
        clazz.callMethod(
            "onPause",
            instance,
        )
    }

    public fun resumeAdjust() = onResumeAdjust()

    public fun pauseAdjust() = onPauseAdjust()

    public fun logPaymentEvent(vararg args: Any?) = logEventPayment(*args)

    public fun logAppsflyerPayment(event: AnalyticsEvent) = logEventPaymentAppsflyer(event)

    public fun updateUninstallToken(token : String) {
        // Like the Adjust lifecycle calls, this skips the config check.
        val clazz = loadClass(AnalyticsProvider.APPSFLYER.getProviderName()) ?: return
        val instance = clazz.let { findInstance(it) } ?: return
        clazz.callMethod(
            "updateUninstallToken",
            instance,
            token
        )
    }

    public fun addUserSegment(segment : String) {
        val clazz = loadClass(AnalyticsProvider.APPSFLYER.getProviderName()) ?: return
        val instance = clazz.let { findInstance(it) } ?: return
        clazz.callMethod(
            "addUserSegmentName",
            instance,
            segment
        )
    }


    public fun addEvent(vararg args:Any?) {
        config?.let { config ->
            if (isClassAvailable(config.className) && config.className == AnalyticsProvider.ADJUST.getProviderName()) {
                val clazz = loadClass(config.className)
                // Like init, targets the companion object directly, and only for an Adjust config.
                val instance = clazz?.companionObjectInstance
                if (instance != null) {
                    instance::class.callMethod(
                        "addEventMore",
                        instance,
                        * (args)
                    )
                }
            }
        }
    }


    /**
     * Returns null only for ClassNotFoundException; other errors from Class.forName propagate.
     */
    private fun loadClass(className:String) = try {
        Class.forName(className).kotlin
    }catch (_:ClassNotFoundException){
        null
    }

    public fun isClassAvailable(className: String): Boolean {
        return try {
            Class.forName(className).kotlin
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    /**
     * Calls the first member function with this name and discards its result. If none matches,
     * nothing happens, while mismatched arguments make call throw.
     */
    private fun KClass<*>.callMethod(name: String, instance: Any, vararg args: Any?) {
        (functions.find { it.name == name }?.run {
            call(instance, * (args))
        })
    }

    /**
     * Null when there is no companion or the companion has no member named instance. Otherwise
     * that member, whether a property or a no-argument function, is called on the companion
     * object.
     */
    private fun findInstance(clazz:KClass<*>):Any?= clazz.companionObject?.let { companionObject ->
        val accessFunc = companionObject.members.find { it.name == "instance" } ?: return@let null
        accessFunc.call(clazz.companionObjectInstance)
    }

}
