/*
 * Shows the sync preferences fragment filling the window's content area.
 */
package app.savesync

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.game.boy.mobile.feature.setttings.save_sync.SaveSyncFragment

/** The local provider's configuration screen: the save sync preferences (SaveSyncFragment). */
class SaveSyncConfigActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation, because after recreation the fragment manager restores the
        // fragment and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SaveSyncFragment()).commit()
        }
    }
}
