/*
 * Exposes the favorite games as a cached flow scoped to the view model, built from the database
 * its factory passes in.
 */
package com.game.boy.mobile.feature.favorite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.flow.FlowCache
import app.viewmodel2.BaseViewModel
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase

class FavoriteViewModel(retrogradeDb: RetrogradeDatabase) : BaseViewModel() {

    /**
     * Bound to viewModelScope, so the cache lives and is released with the view model.
     */
    private val favoriteFlow = FlowCache.cached(
        cacheSize = 20,
        scope = viewModelScope
    ) {
        getFavoriteDao(retrogradeDb = retrogradeDb)
    }

    val favorites get() = favoriteFlow

    private fun getFavoriteDao(retrogradeDb: RetrogradeDatabase) = retrogradeDb.b0().n()

    class FavoriteViewModelFactory(
        private val retrogradeDb: RetrogradeDatabase,
    ) : ViewModelProvider.Factory {
        // Ignores modelClass and always returns a FavoriteViewModel, so it must only be requested
        // for that class.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FavoriteViewModel(retrogradeDb = retrogradeDb) as T
        }
    }

}
