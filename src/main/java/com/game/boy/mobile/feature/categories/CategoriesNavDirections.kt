/*
 * Describes one navigation action, identified by its action resource id, that carries an array of
 * system ids and an optional system name as Bundle arguments; callers build it through
 * createAction.
 */
package com.game.boy.mobile.feature.categories

import android.os.Bundle
import androidx.navigation.NavDirections
import com.game.boy.R

abstract class CategoriesNavDirections {
    data class ActionNavigationSystemsToNavigationGames(
        val systemIds: Array<String>,
        val systemName: String?
    ) : NavDirections {
        /**
         * A new Bundle is built on every read, and the keys must match the argument names the
         * destination reads.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putStringArray("system_ids", this@ActionNavigationSystemsToNavigationGames.systemIds)
                putString("system_name", this@ActionNavigationSystemsToNavigationGames.systemName)
            }
        override val actionId: Int = R.id.action_navigation_systems_to_navigation_games
    }

    companion object DirectionsFactory {
        fun createAction(systemIds: Array<String>, systemName: String?): NavDirections {
            return ActionNavigationSystemsToNavigationGames(systemIds, systemName)
        }
    }
}
