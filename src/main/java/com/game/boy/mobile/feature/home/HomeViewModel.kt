/*
 * Exposes the home screen's data as LiveData drawn from the game database and from WorkManager;
 * each stream is built once per ViewModel and returned unchanged by its getter.
 */
package com.game.boy.mobile.feature.home

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.work.WorkManager
import com.fenrelia.gopro.base_lib.utils.Event
import com.game.boy.shared.library.LibraryIndexWork
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.library.db.entity.Game

class HomeViewModel(appContext: Context, retrogradeDb: RetrogradeDatabase) : ViewModel() {
    private val recents = retrogradeDb.gameDao().u()
    private val favorites = retrogradeDb.gameDao().d()
    private val yourGames = retrogradeDb.gameDao().f().asLiveData()
    /**
     * Each emission is true while any run of the unique library index work is unfinished, and
     * false when all runs are finished or none exist.
     */
    private val indexingState = WorkManager.getInstance(appContext)
        .getWorkInfosForUniqueWorkLiveData(LibraryIndexWork.uniqueWorkName())
        .map { infos -> Event(infos.any { !it.state.isFinished }) }

    fun recents(): LiveData<List<Game>> = recents

    fun favorites(): LiveData<List<Game>> = favorites

    fun yourGames(): LiveData<List<Game>> = yourGames

    fun indexingState(): LiveData<Event<Boolean>> = indexingState

    class Factory(private val appContext: Context, private val retrogradeDb: RetrogradeDatabase) :
        ViewModelProvider.Factory {
        /**
         * create ignores modelClass and always returns a HomeViewModel, so the unchecked cast
         * holds only when that class is the one requested.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            HomeViewModel(appContext, retrogradeDb) as T
    }
}
