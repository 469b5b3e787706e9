/*
 * Pairs a meta system with a count; sortName returns the system's localized string resource.
 */
package metasystem

import android.content.Context
import com.swordfish.lemuroid.lib.library.MetaSystemID

data class MetaSystemCount(val metaSystem: MetaSystemID, val count: Int) {
    fun sortName(context: Context) = context.getString(metaSystem.i())
}
