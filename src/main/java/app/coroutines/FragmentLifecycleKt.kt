/*
 * Runs a suspend block each time a lifecycle reaches a given state, cancelling it when the
 * lifecycle falls back below that state.
 */
package app.coroutines

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

// Runs in the view lifecycle scope but repeats on the fragment's own lifecycle.
fun Fragment.launchWhenFragmentState(state: Lifecycle.State, block: suspend () -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        // Repeating stops once the view lifecycle scope is cancelled, even if the fragment lives
        // on.
        this@launchWhenFragmentState.repeatOnLifecycle(state) { block() }
    }
}

fun LifecycleOwner.launchWhenOwnerState(state: Lifecycle.State, block: suspend () -> Unit) {
    lifecycleScope.launch {
        repeatOnLifecycle(state) { block() }
    }
}
