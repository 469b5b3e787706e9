/*
 * Reads the Play install referrer once per install, passes the raw string to an optional callback,
 * and copies any UTM parameters found in it into Firebase Analytics user properties named with an
 * "Android_" prefix. A boolean kept in PurchaseStore makes it run once, and the
 * InstallReferrerClient built when the tracker is constructed is connected, queried and closed
 * inside its own setup callback.
 */
package ads

import android.app.Application
import android.net.Uri
import app.common.logMessage
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.firebase.analytics.FirebaseAnalytics

class InstallReferrerTracker(
    private val app: Application,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val onReferrerReceived: ((String) -> Unit)? = null
) {
    /**
     * Built once per tracker and shared by the setup and disconnect callbacks, both of which close
     * it.
     */
    private val referrerClient = InstallReferrerClient.newBuilder(app).build()

    // Track install referrer once per install
    fun trackInstallReferrer() {
        PurchaseStore(app).apply {
            // Only track if this is the first install
            if (getValue("PREF_REFERRAL_INFO", false)) return

            // The flag is saved before connecting, so a later call returns early even when this
            // attempt fails, gets a non-OK response or throws.
            saveValue("PREF_REFERRAL_INFO", true)

            try {
                referrerClient.startConnection(object : InstallReferrerStateListener {
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        // Any other response code, such as feature not supported or service
                        // unavailable, leaves the user properties unset and does nothing more.
                        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                            try {
                                val response = referrerClient.installReferrer
                                val referrerUrl = response.installReferrer
                                logMessage("referrerUrl=$referrerUrl")
                                // The callback gets the raw referrer before any parsing, even when
                                // it holds no UTM keys.
                                onReferrerReceived?.invoke(referrerUrl)

                                // Parse referrer string
                                val uri = Uri.parse("http://example.com/pro?$referrerUrl")

                                // Track UTM parameters
                                uri.getQueryParameter("utm_source")?.let {
                                    logMessage("utm_source: $it")
                                    firebaseAnalytics.setUserProperty("Android_utm_source", it)
                                }
                                uri.getQueryParameter("utm_medium")?.let {
                                    logMessage("utm_medium: $it")
                                    firebaseAnalytics.setUserProperty("Android_utm_medium", it)
                                }
                                uri.getQueryParameter("utm_term")?.let {
                                    logMessage("utm_term: $it")
                                    firebaseAnalytics.setUserProperty("Android_utm_term", it)
                                }
                                uri.getQueryParameter("utm_content")?.let {
                                    logMessage("utm_content: $it")
                                    firebaseAnalytics.setUserProperty("Android_utm_content", it)
                                }
                                uri.getQueryParameter("utm_campaign")?.let {
                                    logMessage("utm_campaign: $it")
                                    firebaseAnalytics.setUserProperty("Android_utm_campaign", it)
                                }

                                referrerClient.endConnection()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onInstallReferrerServiceDisconnected() {
                        referrerClient?.endConnection()
                    }
                })
            } catch (e: Exception) {
                referrerClient?.endConnection()
                e.printStackTrace()
            }
        }
    }

    companion object {
    }
}
