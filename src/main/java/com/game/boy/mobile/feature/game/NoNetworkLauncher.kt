/*
 * Runnable that opens the no-network screen from the game activity, asking Android to reuse an
 * existing instance rather than stack a new one.
 */
package com.game.boy.mobile.feature.game

import android.content.Intent
import com.game.boy.mobile.feature.no_network.NoNetworkActivity2

internal class NoNetworkLauncher(
    private val activity: GameActivity
) : Runnable {

    override fun run() {

        activity.startActivity(Intent(activity, NoNetworkActivity2::class.java).apply {
            // REORDER_TO_FRONT moves an instance already in the task to the top, and SINGLE_TOP
            // avoids a second copy when it is already on top.
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        })
    }
}
