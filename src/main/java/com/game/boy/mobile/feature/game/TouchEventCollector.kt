/*
 * Returns false only for a Close event and true for every other customizer event.
 */
package com.game.boy.mobile.feature.game

import com.swordfish.lemuroid.lib.controller.TouchControllerCustomizer

internal class TouchEventCollector(
) {

    suspend fun invokeWithEvent(
        event: TouchControllerCustomizer.Event
    ): Boolean {
        return event !is TouchControllerCustomizer.Event.Close

    }
}
