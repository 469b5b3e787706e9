/*
 * Reads user preferences from a ConfigRepository, with string-resource keys for the sync switches
 * and a fixed key for pressure.
 */
package settings

import android.content.Context
import com.game.boy.R
import config.ConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserPreferencesStore(private val context: Context, private val configRepository: ConfigRepository) {
    /**
     * prefsManager and preferences both return the same repository.
     */
    fun prefsManager() = configRepository

    fun preferences() = configRepository

    fun isSaveSyncEnabled() =
        configRepository.getBoolean(context.getString(R.string.pref_key_dimension_enabled), false)

    fun isAutoSyncEnabled() = configRepository.getBoolean(context.getString(R.string.pref_key_auto_sync), false)

    /**
     * Reads on the IO dispatcher and gives 0.5 when nothing is stored.
     */
    suspend fun getPressure(): Float = withContext(Dispatchers.IO) {
        configRepository.sharedPreferences.getFloat("PREF_PRESSURE", 0.5f)
    }
}
