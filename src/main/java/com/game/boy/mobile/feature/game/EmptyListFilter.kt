/*
 * Collector adapter that turns each incoming list into whether it is empty and emits that boolean
 * downstream.
 */
package com.game.boy.mobile.feature.game

import kotlinx.coroutines.flow.FlowCollector

internal class EmptyListFilter<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<List<T>> {

    override suspend fun emit(value: List<T>) {

        collector.emit(value.isEmpty())
    }
}
