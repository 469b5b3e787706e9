/*
 * Wraps the Freshchat consumer SDK so the app can open support chat. Building the helper fetches
 * the shared Freshchat instance and initialises it with the given app id, key and domain, with
 * camera capture, gallery selection and response expectation turned on. Sending messages and
 * showing conversations use the SDK's static calls with the stored context. Name updates go
 * through the instance field.
 */
package ads

import android.content.Context
import com.freshchat.consumer.sdk.ConversationOptions
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatConfig
import com.freshchat.consumer.sdk.FreshchatMessage

class FreshchatHelper(applicationContext: Context,
                      private val appId: String,
                      private val apiKey : String,
                      private val domain : String) {
    private val context = applicationContext

    /**
     * Initialisation runs eagerly, once per helper, as part of construction.
     */
    private val freshchat: Freshchat = Freshchat.getInstance(applicationContext).apply {
        init(FreshchatConfig(appId, apiKey).apply {
            this.domain = this@FreshchatHelper.domain
            this.isCameraCaptureEnabled = true
            this.isGallerySelectionEnabled = true
            this.isResponseExpectationEnabled = true
        })
    }

    fun sendMessage(topicTag: String, message: String) {
        Freshchat.sendMessage(context, FreshchatMessage().setTag(topicTag).setMessage(message))
    }

    fun showConversations(topicTitle: String, filterTag: List<String>) {
        // The tag list limits which conversations are shown, and topicTitle is passed alongside it
        // as the title.
        val options = ConversationOptions().filterByTags(filterTag, topicTitle)
        Freshchat.showConversations(context, options)
    }

    fun updateUserName(firstName: String, lastName: String) {
        // Changes the current user object in place, then assigns it back through the user setter.
        freshchat.user.apply {
            this.firstName = firstName
            this.lastName = lastName
            freshchat.user = this
        }
    }
}
