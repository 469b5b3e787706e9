/*
 * Layout ids for a loading view and its ds dialog variant.
 */
package res

import com.game.boy.R

object Layouts {
    val loadingView = R.layout.loading_view
    val loadingDsDialog = R.layout.loading_view_ds
}
