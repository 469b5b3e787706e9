package com.game.boy.mobile.feature.game

import androidx.lifecycle.Observer

/**
 * Adapts a function to [Observer]; two wrappers are equal when they wrap the same function.
 */
internal class ObserverWrapper(
    private val function: Function1<Any?, Unit>
) : Observer<Any?> {
    override fun onChanged(value: Any?) {

        function(value)
    }

    /**
     * A new wrapper around the same function equals a registered one; hashCode matches for the
     * same reason.
     */
    override fun equals(other: Any?): Boolean {
        return other is ObserverWrapper && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
