package app.analytics2

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

object NetworkChecker {
    /** Country of the mobile network, else of the SIM, else of the device locale (lowercase ISO). */
    fun getLocale(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return listOfNotNull(tm?.networkCountryIso, tm?.simCountryIso, Locale.getDefault().country)
            .firstOrNull { it.isNotEmpty() }.orEmpty().lowercase()
    }
}
