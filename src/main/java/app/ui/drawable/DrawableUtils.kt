package app.ui.drawable

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

object DrawableUtils {
    fun load(context: Context, @DrawableRes id: Int) = AppCompatResources.getDrawable(context, id)
}
