/*
 * Rebuilds the games screen arguments from a navigation Bundle. It requires both keys to be
 * present and system_ids to be non-null. fromBundle throws IllegalArgumentException rather than
 * returning partial arguments.
 */
package app.games

import android.os.Bundle
import androidx.navigation.NavArgs

data class GamesFragmentArgs(
  val systemIds: Array<String>,
  val systemName: String?
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): GamesFragmentArgs {
      // Sets the class loader before reading, so the stored values are resolved with this class's
      // loader.
      bundle.classLoader = GamesFragmentArgs::class.java.classLoader
      val __systemIds : Array<String>?
      if (bundle.containsKey("system_ids")) {
        __systemIds = bundle.getStringArray("system_ids")
        if (__systemIds == null) {
            throw IllegalArgumentException("Argument \"system_ids\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"system_ids\" is missing and does not have an android:defaultValue")
      }
      val __systemName : String?
      if (bundle.containsKey("system_name")) {
        // system_name must be present as a key but may hold null, so a Bundle mapping system_name
        // to null still succeeds.
        __systemName = bundle.getString("system_name")
      } else {
        throw IllegalArgumentException("Required argument \"system_name\" is missing and does not have an android:defaultValue")
      }
      return GamesFragmentArgs(__systemIds, __systemName)
    }

  }
}
