package app.compat

import android.os.Build
import android.window.OnBackAnimationCallback
import android.window.OnBackInvokedCallback
import androidx.annotation.RequiresApi

/**
 * Returns the animation callback as a plain OnBackInvokedCallback, which it already is. It is
 * callable only from API 34.
 */
object BackCompat {
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    fun createAnimationCallback(callback: OnBackAnimationCallback): OnBackInvokedCallback = callback
}
