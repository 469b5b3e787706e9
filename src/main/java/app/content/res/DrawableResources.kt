/*
 * Loads a drawable through ContextCompat, which picks the right lookup for the running API level.
 */
package app.content.res

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object DrawableResources {
    fun getDrawable(context: Context, @DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)
}
