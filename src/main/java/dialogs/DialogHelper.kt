package dialogs

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

object DialogHelper {
    /**
     * An error dialog with an OK button; onDismiss runs however it closes.
     */
    fun showError(activity: Activity, @StringRes titleRes: Int, @StringRes messageRes: Int, onDismiss: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onDismiss() }
            .show()
    }
}
