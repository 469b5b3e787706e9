/*
 * Thin wrappers over ContextCompat for colors, color state lists and drawables; each id must name
 * a resource of the matching type.
 */
package resources

import android.content.Context
import androidx.core.content.ContextCompat

object ColorResources {
    fun getColor(context: Context, id: Int) = ContextCompat.getColor(context, id)

    fun getColorStateList(context: Context, id: Int) = ContextCompat.getColorStateList(context, id)

    fun getDrawable(context: Context, id: Int) = ContextCompat.getDrawable(context, id)
}
