/*
 * Exposes a lazily created service client and whether pinned shortcuts can be requested.
 */
package app.shortcut

import retrofit2.Retrofit
import android.content.Context
import android.content.pm.ShortcutManager
import android.os.Build

class ShortcutSupport(private val appContext: Context) {

    val api by lazy { createApi() }

    val isPinShortcutSupported: Boolean
        get() = when {
            // Pin requests through ShortcutManager start at API 26, so older versions answer false
            // without asking; the !! throws if the service is missing.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O -> false
            else -> appContext.getSystemService(ShortcutManager::class.java)!!.isRequestPinShortcutSupported
        }

    interface Api

    companion object {

        // Builds the service client and hands it on; the client itself is not returned.
        private fun createApi(): Api? {
            java.util.Objects.requireNonNull(
                Retrofit.Builder().baseUrl("https://example.com").build().create(Api::class.java)
            )
            return null
        }

    }

}
