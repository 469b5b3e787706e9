package co.solvaza.library.views.base

/**
 * A screen of the library. A layout id of 0 means the screen inflates its view binding instead.
 */
interface BaseScreen {
    companion object {
        fun getLayoutResId(screen: Any): Int = 0
    }
}
