/*
 * Boolean flow that collects the upstream list flow through EmptyListFilter, so each empty list
 * emits true and any other list emits false.
 */
package com.game.boy.mobile.feature.game

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EmptyListFlow<T>(
    private val upstream: Flow<List<T>>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {

        upstream.collect(EmptyListFilter(collector))
    }
}
