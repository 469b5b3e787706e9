/*
 * Save-sync settings screen. onCreatePreferences sets the data store, builds the
 * SaveSyncPreferences helper, inflates the XML and lets the helper set up the screen. Each
 * onResume refreshes the screen as not busy, then observes a new SyncEventSource and refreshes
 * with each event's busy flag. Preference clicks go to the helper before the default handling.
 */
package com.game.boy.mobile.feature.setttings.save_sync

import ads.PurchaseManager
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.game.boy.R
import com.fenrelia.gopro.base_lib.utils.Event
import com.swordfish.lemuroid.lib.library.db.RetrogradeDatabase
import com.swordfish.lemuroid.lib.preferences.SharedPreferencesHelper
import com.swordfish.lemuroid.lib.savesync.SaveSyncManager
import com.swordfish.lemuroid.lib.storage.DirectoriesManager
import org.koin.android.ext.android.inject
import preferences.SaveSyncPreferences
import sync.SyncEventSource

class SaveSyncFragment : PreferenceFragmentCompat() {

    /**
     * Assigned in onCreatePreferences; every other method uses it, relying on that call having run
     * first.
     */
    private lateinit var saveSyncPreferences: SaveSyncPreferences

    private val directoriesManager by inject<DirectoriesManager>()
    private val saveSyncManager by inject<SaveSyncManager>()
    /**
     * Passed to SaveSyncPreferences as its second argument.
     */
    private val syncPreferences by inject<PurchaseManager>()
    private val database by inject<RetrogradeDatabase>()

    /**
     * Kept so the next onResume can detach the observer of the previous source.
     */
    private var syncEvents: LiveData<Event<SyncEventSource.Content>>? = null

    private fun applyEvent(event: Event<*>) {
        val screen = preferenceScreen
        // Only the busy flag is read, and the screen is refreshed from it on every emission.
        val isBusy = (event.content as SyncEventSource.Content).isBusy
        saveSyncPreferences.updatePreferences(screen, isBusy)
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // A true result means the helper handled the click, so default handling is skipped.
        if (saveSyncPreferences.handlePreferenceClick(activity, preference)) {
            return true
        }

        return super.onPreferenceTreeClick(preference)
    }

    override fun onResume() {
        super.onResume()

        val screen = preferenceScreen
        // Starts as not busy, so the screen is usable before the first sync event; a busy event
        // then updates it.
        saveSyncPreferences.updatePreferences(screen, false)

        // The previous resume's source is dropped, so one observer reports the current state.
        syncEvents?.removeObservers(this)
        syncEvents = SyncEventSource(requireContext())
            .events()
            .also { events ->
                events.observe(this) {
                    applyEvent(it)
                }
            }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Set before inflating, so the preferences read and write through this store from the
        // start.
        preferenceManager.setPreferenceDataStore(
            SharedPreferencesHelper.preferences(requireContext())
        )
        saveSyncPreferences = SaveSyncPreferences(saveSyncManager, syncPreferences, database)

        setPreferencesFromResource(R.xml.preferences_save_sync, rootKey)

        val screen = preferenceScreen
        // Runs after setPreferencesFromResource because it works on the inflated screen.
        saveSyncPreferences.setupPreferences(screen)
    }
}
