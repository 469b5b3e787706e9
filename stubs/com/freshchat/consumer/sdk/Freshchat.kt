// Stands in for the Freshchat support-chat SDK (not served): records what was asked, in memory; no chat
package com.freshchat.consumer.sdk

import android.content.Context
import android.os.Bundle

class Freshchat private constructor() {
    var config: FreshchatConfig? = null
        private set
    var user = FreshchatUser()
    val userProperties = LinkedHashMap<String, String>()

    /**
     * Only stores the config; the real SDK also starts its chat service with it.
     */
    fun init(config: FreshchatConfig) { this.config = config }

    /**
     * The properties only merge into this map; the real SDK sends them to its servers.
     */
    fun setUserProperties(properties: Map<String, String>) { userProperties.putAll(properties) }

    companion object {
        private val instance by lazy { Freshchat() }

        /** What was asked of the SDK (messages, conversation and FAQ options), oldest first. */
        @JvmField val requests = mutableListOf<Any>()

        @JvmStatic fun getInstance(context: Context) = instance

        @JvmStatic fun sendMessage(context: Context, message: FreshchatMessage) { requests += message }

        @JvmStatic fun showConversations(context: Context, options: ConversationOptions) { requests += options }

        @JvmStatic fun showFAQs(context: Context, options: FaqOptions) { requests += options }

        @JvmStatic fun getEventFromBundle(bundle: Bundle): Event? =
            Event.EventName.entries.firstOrNull { it.name == bundle.getString(Event.EXTRA_EVENT_NAME) }?.let(::Event)
    }
}

/**
 * The setters here return nothing, while the real FreshchatUser's setters return the user for
 * chaining.
 */
class FreshchatUser {
    var firstName: String? = null
    var lastName: String? = null
}

class FreshchatMessage {
    var tag: String? = null
        private set
    var message: String? = null
        private set

    fun setTag(tag: String) = apply { this.tag = tag }
    fun setMessage(message: String) = apply { this.message = message }
}

class ConversationOptions {
    var tags: List<String> = emptyList()
        private set
    var filteredViewTitle: String? = null
        private set

    fun filterByTags(tags: Collection<String>, title: String) = apply { this.tags = tags.toList(); filteredViewTitle = title }
}

class FaqOptions {
    var tags: List<String> = emptyList()
        private set
    var filteredViewTitle: String? = null
        private set
    var filterType: FilterType? = null
        private set
    var contactUsTags: List<String> = emptyList()
        private set
    var contactUsTitle: String? = null
        private set

    fun filterByTags(tags: Collection<String>, title: String, type: FilterType) =
        apply { this.tags = tags.toList(); filteredViewTitle = title; filterType = type }

    fun filterContactUsByTags(tags: Collection<String>, title: String) =
        apply { contactUsTags = tags.toList(); contactUsTitle = title }

    enum class FilterType { ARTICLE, CATEGORY }
}

class Event(val eventName: EventName) {
    enum class EventName { FCEventMessageSent, FCEventMessageReceive, FCEventConversationOpen, FCEventFAQListOpen }

    companion object { const val EXTRA_EVENT_NAME = "event_name" }
}
