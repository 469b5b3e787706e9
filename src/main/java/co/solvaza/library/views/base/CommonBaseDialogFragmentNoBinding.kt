/*
 * Base dialog fragment without view binding that always inflates its layout by resource id.
 * onCreate sets a translucent no-title style unless that is turned off, registers the
 * LoadingViewNoBinding entry, calls onBeforeSetup and then restores registered child fragments
 * from saved state. onViewCreated runs setupViews and then the ready callback, logging any
 * exception. onSaveInstanceState writes back only the fragments that are currently added.
 */
package co.solvaza.library.views.base

import ads.EventBus
import ads.FragmentStateOwner
import app.common.logException
import app.fragment.FragmentEntry
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import co.solvaza.library.views.customs.LoadingViewNoBinding

abstract class CommonBaseDialogFragmentNoBinding : DialogFragment(), BaseScreen, FragmentStateOwner {
    open fun getLayoutResId(): Int = BaseScreen.Companion.getLayoutResId(this)

    open fun isTranslucentTheme(): Boolean = true

    open fun onBeforeSetup() {}
    abstract fun setupViews(savedInstanceState: Bundle?)

    var onViewReadyCallback: (() -> Unit)? = null

    //region Dialog Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // There is no binding path, so getLayoutResId must return a valid layout.
        return View.inflate(context, getLayoutResId(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            setupViews(savedInstanceState)
            // Skipped if setupViews throws.
            onViewReadyCallback?.invoke()
        } catch (e: Exception) {
            logException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applied in onCreate because the style must be set before the dialog is built.
        if (isTranslucentTheme()) {
            setStyle(
                STYLE_NORMAL,
                android.R.style.Theme_Translucent_NoTitleBar
            )
        }

        registerFragment(
            LoadingViewNoBinding::class.java.simpleName,
            null,
            {
                LoadingViewNoBinding()
            }
        )

        onBeforeSetup()

        // Keys registered after this loop, past onBeforeSetup, are not restored. With no saved
        // state an empty Bundle yields null for every key.
        for (key in fragmentHolders.keys.toList()) {
            fragmentHolders[key]?.fragment =
                childFragmentManager.getFragment(
                    savedInstanceState ?: Bundle(),
                    key
                )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only added fragments are saved, because putFragment needs a fragment held by this
        // manager.
        fragmentHolders.keys.toList().filter {
            fragmentHolders[it]?.fragment?.isAdded == true
        }.forEach {
            childFragmentManager.putFragment(
                outState,
                it,
                fragmentHolders[it]?.fragment!!
            )
        }
    }
    //endregion

    //region Fragment Management
    protected var fragmentHolders = hashMapOf<String, FragmentEntry>()

    /**
     * Registering an existing key replaces its entry.
     */
    fun registerFragment(key: String, fragment: Fragment?, creator: () -> Fragment) {
        fragmentHolders[key] = FragmentEntry(fragment, creator)
    }
    //endregion

    private val themeId by lazy { EventBus.nextKey() }

    /**
     * Fetched once from EventBus.nextKey and then fixed for this instance.
     */
    override fun getBusKey(): Int {
        return themeId
    }
}
