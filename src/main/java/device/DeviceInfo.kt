package device

import android.content.Context
import app.analytics2.AppIdentifiers

/** This device's id as support tools are given it. */
object DeviceInfo {
    fun getDeviceId(context: Context): String = AppIdentifiers.getDeviceId(context).orEmpty()
}
