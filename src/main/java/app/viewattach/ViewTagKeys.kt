package app.viewattach

import android.view.View

/**
 * Tag keys under which a view keeps its disposables holder and its attached flag.
 */
object ViewTagKeys {
    val flag: Int = View.generateViewId()
    val holder: Int = View.generateViewId()
}
