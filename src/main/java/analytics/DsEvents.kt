/*
 * Analytics events for the store screen flow, each with a fixed event name and a parameter map
 * built in its constructor. The three condition events put ds_condition first and then add
 * extraInfo, so an extraInfo entry with the same key replaces it, because map plus keeps the
 * right-hand value.
 */
package analytics

import ads.AnalyticsEvent

data class DsConditionEvent(val condition: String, val extraInfo: Map<String, Any?>) :
    AnalyticsEvent("vulcan_ds_condition", mapOf("ds_condition" to condition) + extraInfo)

data class DsShowEvent(val condition: String, val extraInfo: Map<String, Any?>) :
    AnalyticsEvent("vulcan_ds_show", mapOf("ds_condition" to condition) + extraInfo)

data class ExtraInfoEvent(val condition: String, val extraInfo: Map<String, Any?>) :
    AnalyticsEvent("vulcan_ds_extra_info", mapOf("ds_condition" to condition) + extraInfo)

/** Whether remote config had loaded when the at-launch store opened. */
data class AtLaunchEvent(val remoteConfigLoaded: Boolean) :
    AnalyticsEvent("vulcan_ds_at_launch", mapOf("remote_config_loaded" to remoteConfigLoaded.toString()))

/**
 * Sends loaded as the string "true" or "false", not as a Boolean.
 */
data class RemoteConfigEvent(val loaded: Boolean) :
    AnalyticsEvent("vulcan_remote_config", mapOf("loaded" to loaded.toString()))

/**
 * Carries no parameters at all.
 */
class FirstOpenEventType : AnalyticsEvent("vulcan_first_open", emptyMap())
