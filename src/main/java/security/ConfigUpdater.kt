package security

import android.content.pm.PackageManager
import android.os.Build
import app.base.BaseApplication
import java.security.MessageDigest
import org.json.JSONObject

/**
 * Applies the remote verify_param: when it asks for a check, the app's signing certificate must
 * match [storeKey] (SHA-256, hex). A failed or impossible check (no key) posts the configured
 * [ActionEvent]; an empty parameter asks for no check.
 */
class ConfigUpdater(private val app: BaseApplication, private val storeKey: String) {
    fun update(param: String) {
        if (param.isBlank()) return
        val json = runCatching { JSONObject(param) }.getOrNull() ?: return
        if (signatureMatches()) return
        val type = runCatching { EventType.valueOf(json.optString("type")) }.getOrDefault(EventType.CHECK_EVENT_POPUP)
        app.eventLiveData.postValue(ActionEvent(type, json.optString("title"), json.optString("message")))
    }

    @Suppress("DEPRECATION")
    private fun signatureMatches(): Boolean {
        if (storeKey.isEmpty()) return false
        val signatures = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners
            } else {
                app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SIGNATURES).signatures
            }
        }.getOrNull() ?: return false
        val expected = storeKey.replace(":", "").lowercase()
        return signatures.any { sig ->
            MessageDigest.getInstance("SHA-256").digest(sig.toByteArray()).joinToString("") { "%02x".format(it) } == expected
        }
    }
}
