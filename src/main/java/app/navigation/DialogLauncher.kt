/*
 * Wraps a fragment and looks up its NavController on each launch, so the fragment must sit in a
 * navigation host when launch is called.
 */
package app.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

/**
 * Navigates from a fragment's NavController.
 */
class DialogLauncher private constructor(private val fragment: Fragment) {
    fun launch(directions: NavDirections) {
        fragment.findNavController().navigate(directions)
    }

    companion object {
        fun forFragment(fragment: Fragment): DialogLauncher = DialogLauncher(fragment)
    }
}
