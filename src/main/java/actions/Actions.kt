package actions

import analytics.events.ScreenType

/** Shows the scan summary: added, failed, duplicated, then "some problem" and dismiss actions. */
typealias NewsGameAction = (Int, Int, Int, () -> Unit, () -> Unit) -> Unit

/** Opens a store screen: first open, purchased, where from. */
typealias ThreeArgAction = (Boolean, Boolean, ScreenType) -> Unit
