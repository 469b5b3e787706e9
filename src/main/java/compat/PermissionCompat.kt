package compat

import android.app.Activity
import androidx.core.app.ActivityCompat

object PermissionCompat {
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) =
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
}
