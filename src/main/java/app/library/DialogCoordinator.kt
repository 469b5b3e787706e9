/*
 * Builds a fresh dialog on each call, sets it up through its setters or properties and hands it to
 * the FragmentManager under a tag equal to the dialog class's simple name, so one string serves
 * for both the lookup and the add. The caller's lambdas are stored on the dialog and run by it.
 * The coordinator keeps no state beyond the manager, so every guard is checked again on each call.
 */
package app.library

import ads.banner.AdsConfigManager
import androidx.fragment.app.FragmentManager
import com.game.boy.R
import com.game.boy.mobile.feature.dialog.ButtonAnimDialog
import com.game.boy.mobile.feature.dialog.NewsGameDialog
import com.game.boy.mobile.feature.dialog.PromoteOfflineModeDialog
import com.game.boy.mobile.feature.dialog.RemoveAdsDialog
import com.game.boy.mobile.feature.dialog.TwoButtonDialog

/**
 * Shows and dismisses dialogs. Each `show*` does nothing when the state is
 * already saved or a dialog with the same tag is already added.
 */

class DialogCoordinator(
    private val fragmentManager: FragmentManager,
) {
    /**
     * Dismisses the [RemoveAdsDialog] if one is added. Has no state-saved
     * guard, since it only dismisses with state loss allowed.
     */
    fun dismissRemoveAdsDialog() {
        // If nothing is under this tag, or the fragment under it is of another type, the as? cast
        // yields null and the call does nothing.
        val tag = RemoveAdsDialog::class.java.simpleName
        (fragmentManager.findFragmentByTag(tag) as? RemoveAdsDialog)
            ?.dismissAllowingStateLoss()
    }

    fun showNewsGameDialog(
        newGames: Int,
        fail: Int,
        duplicated: Int,
        onProblems: () -> Unit,
        onDismiss: () -> Unit,
    ) {
        // Checked first because showNow commits at once, and FragmentManager throws
        // IllegalStateException for a commit after state is saved.
        if (fragmentManager.isStateSaved) return
        val tag = NewsGameDialog::class.java.simpleName
        if (fragmentManager.findFragmentByTag(tag) == null) {
            val dialog = NewsGameDialog().apply {
                setGamesCount(newGames)
                setFailedCount(fail)
                setDuplicatedCount(duplicated)
                onContinue = onProblems
                onDismissAction = onDismiss
            }
            // showNow runs the transaction immediately, so a second call right after this one
            // already finds the tag and adds no duplicate.
            dialog.showNow(fragmentManager, tag)
        }
    }

    fun showButtonAnimDialog(onFirst: () -> Unit, onSecond: () -> Unit) {
        if (fragmentManager.isStateSaved) return
        val tag = ButtonAnimDialog::class.java.simpleName
        if (fragmentManager.findFragmentByTag(tag) == null) {
            val dialog = ButtonAnimDialog().apply {
                titleResId = R.string.games_not_found
                descriptionResId = R.string.games_not_found_desc
                firstButtonAction = onFirst
                secondButtonAction = onSecond
                // Both flags are read from AdsConfigManager each time a dialog is built, so a
                // config change affects only dialogs shown afterwards.
                showOnce = AdsConfigManager.isEnableBannerAdsNoGame()
                isReady = AdsConfigManager.isNativeAtNoGame()
            }
            dialog.showNow(fragmentManager, tag)
        }
    }

    /**
     * Uses the same strings and AdsConfigManager flags as showButtonAnimDialog, set through this
     * dialog's own property names.
     */
    fun showTwoButtonDialog(onFirst: () -> Unit, onSecond: () -> Unit) {
        if (fragmentManager.isStateSaved) return
        val tag = TwoButtonDialog::class.java.simpleName
        if (fragmentManager.findFragmentByTag(tag) == null) {
            val dialog = TwoButtonDialog().apply {
                titleRes = R.string.games_not_found
                descriptionRes = R.string.games_not_found_desc
                onFirstClick = onFirst
                onSecondClick = onSecond
                showBanner = AdsConfigManager.isEnableBannerAdsNoGame()
                showNative = AdsConfigManager.isNativeAtNoGame()
            }
            dialog.showNow(fragmentManager, tag)
        }
    }

    fun showPromoteOfflineModeDialog(
        adsActive: Boolean,
        hasGames: Boolean,
        promotePlayCount: Int,
        promotePlayMax: Int,
        onAction: () -> Unit,
        onDismiss: (PromoteOfflineModeDialog) -> Unit,
    ) {
        // Shown only while ads are active, there are no games and the
        // counter has not passed the inclusive maximum.
        if (!adsActive) return
        if (hasGames) return
        // Example: with promotePlayMax 3, counts 0 to 3 pass this check and 4 returns.
        if (promotePlayCount > promotePlayMax) return
        if (fragmentManager.isStateSaved) return
        val tag = PromoteOfflineModeDialog::class.java.simpleName
        if (fragmentManager.findFragmentByTag(tag) != null) return
        val dialog = PromoteOfflineModeDialog()
        dialog.setOnViewDetail(onAction)
        // The dismiss callback gets the same dialog instance that is shown, captured after
        // construction.
        dialog.setOnDismiss { onDismiss(dialog) }
        dialog.showNow(fragmentManager, tag)
    }
}
