/*
 * Loads a drawable resource for a context through ContextCompat; the result may be null.
 */
package app.ui.drawable

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object DrawableUtils {
    fun load(context: Context, @DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)
}
