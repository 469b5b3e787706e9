package extensions

import android.content.Context
import android.content.res.Configuration
import com.game.boy.App
import java.util.Locale

fun Context.localeConfiguration(locale: Locale): Configuration =
    Configuration(resources.configuration).apply { setLocale(locale) }

/**
 * Called after a support or legal page was opened outside the app: coming back is not a new launch.
 */
fun openSupport() = App.setExternalLaunch(true)
