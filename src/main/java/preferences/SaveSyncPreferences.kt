/*
 * setupPreferences fills the games multi-select with every CoreID, using names as labels and h()
 * values as stored values. updatePreferences enables the main switch only when sync is supported,
 * d() is true and no sync is busy. The auto-sync and games entries also need the stored switch
 * value to be on. handlePreferenceClick catches the switch being turned on when no subscription
 * purchase has a product containing "sync". It turns the switch back off and opens the save sync
 * purchase screen.
 */
package preferences

import ads.PurchaseManager
import analytics.events.ScreenType
import android.app.Activity
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import androidx.preference.TwoStatePreference
import app.billing.support.DsLauncher
import com.game.boy.R
import com.swordfish.lemuroid.lib.library.CoreID
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.savesync.SaveSyncManager
import utils.AdPlacement

/**
 * The save sync preference screen: sync needs a configured provider and a sync subscription;
 * every entry is locked while a sync runs.
 */
class SaveSyncPreferences(
    private val saveSyncManager: SaveSyncManager,
    private val purchaseManager: PurchaseManager,
    database: RetrogradeDatabase,
) {
    fun setupPreferences(screen: PreferenceScreen) {
        // Entries and values are built from the same CoreID order, so label i always matches value
        // i.
        screen.findPreference<MultiSelectListPreference>(screen.context.getString(R.string.pref_key_sync_games_dimension))?.apply {
            entries = CoreID.values().map { it.name }.toTypedArray()
            entryValues = CoreID.values().map { it.h() }.toTypedArray()
        }
    }

    fun updatePreferences(screen: PreferenceScreen, isBusy: Boolean) {
        val context = screen.context
        // Reads the stored switch value, not the widget state; a missing data store counts as off.
        val enabled = screen.preferenceManager.preferenceDataStore
            ?.getBoolean(context.getString(R.string.pref_key_dimension_enabled), false) ?: false
        val configured = saveSyncManager.isSupported() && saveSyncManager.d()
        screen.findPreference<Preference>(context.getString(R.string.pref_key_dimension_enabled))?.isEnabled = configured && !isBusy
        screen.findPreference<Preference>(context.getString(R.string.pref_key_auto_sync))?.isEnabled = configured && enabled && !isBusy
        screen.findPreference<Preference>(context.getString(R.string.pref_key_sync_games_dimension))?.isEnabled = configured && enabled && !isBusy
    }

    fun handlePreferenceClick(activity: Activity?, preference: Preference): Boolean {
        // Only the enable switch is handled; any other preference returns false.
        if (preference.key != preference.context.getString(R.string.pref_key_dimension_enabled)) return false
        val switch = preference as? TwoStatePreference ?: return false
        // Turning the switch off, or on while a sync subscription exists, is not intercepted.
        if (!switch.isChecked || hasSyncSubscription()) return false
        // No sync subscription: the switch goes back off and the purchase screen opens.
        switch.isChecked = false
        DsLauncher.launchSaveSync(activity, ScreenType.SYNC_GAME, adPlacement = AdPlacement.SYNC_GAME_SCREEN)
        return true
    }

    /**
     * True when any subscription purchase lists a product id containing "sync"; a null LiveData
     * value counts as no purchases.
     */
    private fun hasSyncSubscription() =
        (purchaseManager.subPurchasesLiveData.value ?: emptyList()).any { purchase -> purchase.products.any { it.contains("sync") } }
}
