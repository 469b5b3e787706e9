/*
 * Switches the main screen's premium and remove-ads views on or off, based on showOptions and a
 * stored flag.
 */
package app.library.ui

import analytics.events.FlagStore
import android.view.View
import com.game.boy.databinding.ActivityMainBinding

internal fun ActivityMainBinding.applyAdState(showOptions: Boolean) {
    // When showOptions is true, exactly one view shows: premium when the flag is off, remove-ads
    // when it is on. When it is false, both are gone.
    viewPremium.visibility =
        if (showOptions && !FlagStore.getEnabled()) View.VISIBLE else View.GONE
    viewRemoveAds.visibility =
        if (showOptions && FlagStore.getEnabled()) View.VISIBLE else View.GONE
}
