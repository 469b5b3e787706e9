/*
 * Turns a list of system ids into a flow of games from the database. The fragment writes ids into
 * gamesState and collects gamesFlow.
 */
package com.game.boy.mobile.feature.games

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.transformLatest
import app.viewmodel2.BaseViewModel

@OptIn(ExperimentalCoroutinesApi::class)
class GamesViewModel(
    private val database: RetrogradeDatabase
) : BaseViewModel() {

    val gamesState = MutableStateFlow<List<String>>(emptyList())

    /**
     * transformLatest drops the previous query when a new list arrives. An empty list emits
     * nothing, ["a"] goes to k, and ["a","b"] goes to b.
     */
    val gamesFlow = gamesState.transformLatest {
        emitAll(
            when (it.size) {
                0 -> emptyFlow()
                1 -> database.b0().k(it.first())
                else -> database.b0().b(it)
            }
        )
    }

    /**
     * This factory is needed because the view model takes the database as a constructor argument.
     * It ignores modelClass and casts unchecked.
     */
    class GamesViewModelFactory(
        private val database: RetrogradeDatabase
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return GamesViewModel(
                database
            ) as T
        }
    }
}
