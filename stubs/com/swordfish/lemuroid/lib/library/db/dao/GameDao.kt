// Replacement for the emulator library's game DAO, written from the app's callers (names as they call them).
package com.swordfish.lemuroid.lib.library.db.dao

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.invalidationTrackerFlow
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.library.db.entity.Game
import com.swordfish.lemuroid.lib.library.db.entity.GameEntity
import com.swordfish.lemuroid.lib.library.db.entity.toGame
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class GameDao(private val db: RetrogradeDatabase) {
    private val rows get() = db.games()

    fun u(): LiveData<List<Game>> = watchGames { rows.recents(RECENTS) }.asLiveData()

    fun d(): LiveData<List<Game>> = watchGames { rows.favorites() }.asLiveData()

    fun f(): Flow<List<Game>> = watchGames { rows.all() }

    fun p(): Flow<Int> = watch { rows.count() }

    suspend fun j(): List<Game> = io { rows.recents(Int.MAX_VALUE).map { it.toGame() } }

    suspend fun r(id: Int): Game = io { checkNotNull(rows.byId(id)) { "No game $id" }.toGame() }

    fun i(): Flow<List<SystemCount>> = watch { rows.systemCounts() }

    fun n(): PagingSource<Int, Game> = FavoritesPagingSource(db)

    fun k(systemId: String): Flow<List<Game>> = b(listOf(systemId))

    fun b(systemIds: List<String>): Flow<List<Game>> = watchGames { rows.bySystems(systemIds) }

    suspend fun g(): List<Game> = io { rows.all().map { it.toGame() } }

    suspend fun t(game: Game) = io { rows.update(game.toEntity()) }

    suspend fun remove(id: Int) = io { rows.remove(id) }

    fun newest(): Flow<List<Game>> = watchGames { rows.newest(RECENTS) }

    fun newGames(): Flow<List<Game>> = watchGames { rows.notPlayed(RECENTS) }

    fun recentGames(): Flow<List<Game>> = watchGames { rows.recents(RECENTS) }

    fun favorites(): Flow<List<Game>> = watchGames { rows.favorites() }

    private fun <T> watch(query: () -> T): Flow<T> =
        db.invalidationTrackerFlow(TABLE).map { query() }.flowOn(Dispatchers.IO)

    private fun watchGames(query: () -> List<GameEntity>) = watch { query().map { it.toGame() } }

    private suspend fun <T> io(block: () -> T): T = withContext(Dispatchers.IO) { block() }

    private class FavoritesPagingSource(private val db: RetrogradeDatabase) : PagingSource<Int, Game>() {
        private val observer = object : InvalidationTracker.Observer(TABLE) {
            override fun onInvalidated(tables: Set<String>) = invalidate()
        }

        init {
            db.invalidationTracker.addObserver(observer)
            registerInvalidatedCallback { db.invalidationTracker.removeObserver(observer) }
        }

        /**
         * Room's generated paging sources, which Lemuroid's favorites query uses, give
         * previous-page and refresh keys, whereas this one gives neither, so each refresh starts
         * again at offset 0.
         */
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Game> {
            val offset = params.key ?: 0
            val page = withContext(Dispatchers.IO) { db.games().favorites(params.loadSize, offset) }.map { it.toGame() }
            return LoadResult.Page(page, null, if (page.size < params.loadSize) null else offset + page.size)
        }

        override fun getRefreshKey(state: PagingState<Int, Game>): Int? = null
    }

    private companion object {
        const val TABLE = "games"
        const val RECENTS = 20
    }
}
