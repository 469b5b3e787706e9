/*
 * View ids for the loading screen, plus the remote config key for store items.
 */
package res

import analytics.events.RemoteConfigKeys
import com.game.boy.R

object StateHolder {
    val loadingRoot = R.id.loadingRoot
    val btnClose = R.id.btnClose
    val loadingTitle = R.id.loadingTitleTextView

    fun iapItemsConfig() = RemoteConfigKeys.itemStoreConfig
}
