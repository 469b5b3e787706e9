package app.library

import logging.Logger
import android.app.Activity
import android.os.Build
import com.game.boy.App
import com.game.boy.shared.settings.SettingsManager

/**
 * Handles file selection and the write permission it needs up to API 28.
 *
 * Khi API > 28 không cần Write permission → mở picker trực tiếp.
 */

class FileSelectCoordinator(
    private val activity: Activity,
    private val adsCoordinator: AdsCoordinator,
    private val gameResultHandler: GameScanResultHandler,
    private val settingsInteractor: SettingsManager,
    private val requestWritePermission: () -> Unit,
    private val openSelectFile: () -> Unit,
    private val hasWritePermission: () -> Boolean,
    private val shouldShowWritePermissionRationale: () -> Boolean,
    private val logTag: String,
) {
    fun onWritePermissionResult(granted: Boolean) {
        Logger.debug.log("%s - onWritePermissionResult(granted=%s)", logTag, granted)
        // A denied result opens nothing and leaves interstitials blocked and the picker pending.
        if (granted) {
            openSelectFile()
        }
    }

    fun selectFile() {
        // Resetting before picking keeps the next scan result from showing counts from an earlier
        // pick.
        gameResultHandler.resetCounts()
        App.setPendingPicker(true)
        // Block inter ads while the picker is open.
        adsCoordinator.blockInterstitials()
        val sdk = Build.VERSION.SDK_INT
        // P is API 28, so API 29 and above open the picker without checking the write permission.
        if (sdk > Build.VERSION_CODES.P) {
            Logger.debug.log(
                "%s - selectFile: open picker directly (sdk=%d)",
                logTag, sdk,
            )
            openSelectFile()
            return
        }
        val hasPermission = hasWritePermission()
        if (hasPermission) {
            Logger.debug.log("%s - selectFile: permission granted -> open picker", logTag)
            openSelectFile()
        } else {
            // When a rationale should be shown, do nothing; otherwise
            // request the permission.
            val showRationale = shouldShowWritePermissionRationale()
            // This branch opens no picker and requests nothing, yet the pending-picker flag and
            // the ads block stay set.
            if (showRationale) {
                Logger.debug.log(
                    "%s - selectFile: shouldShowRationale=true, skip (no-op to match legacy)",
                    logTag,
                )
            } else {
                Logger.debug.log("%s - selectFile: request WRITE_EXTERNAL_STORAGE", logTag)
                requestWritePermission()
            }
        }
    }
}
