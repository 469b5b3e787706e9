package app.flow

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

object FlowCache {
    /**
     * Pages of the source in pages of cacheSize, cached in scope so collectors share them.
     */
    fun <K : Any, V : Any> cached(
        cacheSize: Int,
        scope: CoroutineScope,
        sourceFactory: () -> PagingSource<K, V>
    ): Flow<PagingData<V>> =
        Pager(PagingConfig(cacheSize), pagingSourceFactory = sourceFactory).flow.cachedIn(scope)
}
