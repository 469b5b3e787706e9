/*
 * Turns a flow of per-system SystemCount lists into a flow of MetaSystemCount lists. Each list
 * from the source is filtered, mapped to MetaSystemID and count pairs, merged per MetaSystemID and
 * sorted by a Context-dependent sort name before it is passed on. The flow is cold, so each
 * collector starts its own collection of the source. A factory builds the view model from a
 * database and a Context.
 */
package com.game.boy.mobile.feature.categories

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.viewmodel2.BaseViewModel
import com.swordfish.lemuroid.lib.library.GameSystem
import com.swordfish.lemuroid.lib.library.MetaSystemID
import com.swordfish.lemuroid.lib.library.a
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.library.db.dao.SystemCount
import metasystem.MetaSystemCount

class CategoriesViewModel(retrogradeDb: RetrogradeDatabase,
                          appContext: Context) : BaseViewModel() {

    val gameSystems = GroupedSystemsFlow(retrogradeDb.b0().i(), appContext)

    class GroupedSystemsFlow(private val source: kotlinx.coroutines.flow.Flow<List<SystemCount>>, private val context: Context) : kotlinx.coroutines.flow.Flow<List<MetaSystemCount>> {
        override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<MetaSystemCount>>) {
            source.collect(
                GroupedSystemsCollector(
                    collector,
                    context
                )
            )
        }

        class GroupedSystemsCollector(private val collector: kotlinx.coroutines.flow.FlowCollector<List<MetaSystemCount>>, private val context: Context) : kotlinx.coroutines.flow.FlowCollector<List<SystemCount>> {
            /**
             * Runs once per upstream list, so each source emission produces a complete, freshly
             * grouped list rather than a change set.
             */
            override suspend fun emit(value: List<SystemCount>) {
                value.asSequence().filter(NonEmptySystemFilter::isNonEmpty).map(
                    SystemCountToPair::toSystemPair
                ).groupBy {
                    it.first
                }.map {
                    // Entries that map to the same MetaSystemID are merged by summing their
                    // counts, so pairs (X, 3) and (X, 5) become MetaSystemCount(X, 8).
                    MetaSystemCount(it.key, it.value.sumOf { it.second })
                }.sortedWith(
                    SystemComparator(
                        context
                    )
                ).toList().also { collector.emit(it) }
            }
        }
    }

    class SystemComparator(private val context: Context) : Comparator<MetaSystemCount> {
        override fun compare(a: MetaSystemCount, b: MetaSystemCount): Int {
            // Orders by the natural order of sortName, which is resolved with the Context given
            // here.
            return compareValues(a.sortName(context), b.sortName(context))
        }
    }

    object NonEmptySystemFilter {
        fun isNonEmpty(systemCount: SystemCount): Boolean {
            // Drops entries whose b() value is zero or negative, so those systems never reach the
            // grouped output.
            return systemCount.b() > 0
        }
    }

    object SystemCountToPair {
        fun toSystemPair(systemCount: SystemCount): Pair<MetaSystemID, Int> {
            val gameSystem = a(GameSystem.b(systemCount.a()))
            val count = systemCount.b()

            return Pair(gameSystem, count)
        }
    }

    class CategoriesViewModelFactory(private val retrogradeDb: RetrogradeDatabase,
                                     private val appContext: Context) :
        ViewModelProvider.Factory {

        /**
         * Ignores modelClass and always builds a CategoriesViewModel, so it should only be asked
         * for that class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return CategoriesViewModel(retrogradeDb, appContext) as T
        }
    }

}
