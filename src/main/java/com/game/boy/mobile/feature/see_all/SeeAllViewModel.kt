/*
 * Exposes game queries from the database for the see-all screen. newestFlow and favoritesFlow pass
 * the DAO results through, and combinedFlow merges two queries into one LiveData list. The factory
 * exists to hand the database to the constructor.
 */
package com.game.boy.mobile.feature.see_all

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import util.Flows
import app.viewmodel2.BaseViewModel

class SeeAllViewModel(retrogradeDb: RetrogradeDatabase) : BaseViewModel() {

    val newestFlow = retrogradeDb.gameDao().newest()

    val combinedFlow = Flows.combine(
        retrogradeDb.gameDao()
            .newGames(),
        retrogradeDb.gameDao().recentGames()
    ) { newGames, recentGames ->
        val res = arrayListOf<Any?>()
        // New games come first, then recent ones, with no de-duplication: 3 new and 2 recent give
        // 5 items even if one game is in both.
        res.addAll(newGames)
        res.addAll(recentGames)
        res
    }.asLiveData()

    val favoritesFlow = retrogradeDb.gameDao().favorites()

    class ViewModelFactory(private val retrogradeDb: RetrogradeDatabase) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SeeAllViewModel(retrogradeDb) as T
    }
}
