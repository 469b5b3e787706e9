package app.content.res

import android.content.Context
import androidx.core.content.ContextCompat

object DrawableResources {
    fun getDrawable(context: Context, id: Int) = ContextCompat.getDrawable(context, id)
}
