/*
 * Suspending helper that applies a controller entry to a target and returns whatever applyTo
 * returns.
 */
package com.game.boy.mobile.feature.game

import controls.ControllerEntry
import controls.ControllerTarget

internal class EntryHandler(
) {

    suspend fun invokeWithEntry(
        entry: ControllerEntry,
        target: ControllerTarget
    ) = entry.applyTo(target)
}
