package app.ads.defaults

import android.os.Bundle

object AdSettingsDefaults {
    /** Extras for the AdMob adapter when no mediation network serves an ad type. */
    fun defaultExtras(): Bundle = Bundle()
}
