package navigation

import extensions.openSupport

// A legal page opened from a store screen leaves the app, so the return is no new launch.
fun trackTerms() = openSupport()
