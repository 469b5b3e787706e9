/*
 * Aliases the paging types a favorites list works with: pages of games, and the combined load
 * states that report how the list changed.
 */
package app.favorite.data

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.flowWithLifecycle
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import com.swordfish.lemuroid.lib.library.db.entity.Game
import kotlinx.coroutines.flow.Flow

typealias FavoriteItems = PagingData<Game>

/**
 * Covers both the paging source and any remote mediator, as Paging combines them.
 */
typealias ListChange = CombinedLoadStates

/**
 * Collects the flow only while the lifecycle is started.
 */
fun <T> Flow<T>.withLifecycle(lifecycle: Lifecycle): LiveData<T> = flowWithLifecycle(lifecycle).asLiveData()
