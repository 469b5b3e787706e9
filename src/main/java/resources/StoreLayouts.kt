/*
 * Layout ids for a store item and the subscription screen.
 */
package resources

import com.game.boy.R

object StoreLayouts {
    val itemLayout = R.layout.item_store
    val subscriptionLayout = R.layout.layout_sub_scription
}
