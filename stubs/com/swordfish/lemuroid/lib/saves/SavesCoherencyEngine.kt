// Replacement for the emulator library's check between battery saves and the automatic state.
package com.swordfish.lemuroid.lib.saves

import com.swordfish.lemuroid.lib.library.CoreID
import com.swordfish.lemuroid.lib.library.db.entity.Game

class SavesCoherencyEngine(private val savesManager: SavesManager, private val statesManager: StatesManager) {
    // The automatic state is stale when the battery save was written after it (e.g. by a sync).
    fun shouldDiscardAutoSaveState(game: Game, coreID: CoreID): Boolean {
        val save = savesManager.getSaveFile(game)
        val state = statesManager.getAutoSaveFile(game, coreID)
        return save.exists() && state.exists() && save.lastModified() > state.lastModified() + TOLERANCE_MS
    }

    private companion object {
        const val TOLERANCE_MS = 30_000L
    }
}
