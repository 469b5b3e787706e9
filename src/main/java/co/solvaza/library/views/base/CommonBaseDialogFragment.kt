/*
 * Base dialog fragment built around a view binding class. It either inflates a layout by resource
 * id or, when that id is 0, creates a binding of the given class and shows its root. onCreate sets
 * a translucent no-title style unless that is turned off, registers the LoadingView entry, calls
 * onBeforeSetup and restores registered child fragments from saved state. onViewCreated then runs
 * setupViews followed by the ready callback and logs any exception. Added child fragments are
 * saved under their keys, and the binding is cleared when the view is destroyed.
 */
package co.solvaza.library.views.base

import ads.EventBus
import ads.FragmentStateOwner
import androidx.viewbinding.ViewBinding as BindingBase
import app.common.inflateBinding
import app.common.logException
import app.fragment.FragmentEntry
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import co.solvaza.library.views.customs.LoadingView

/**
 * viewBindingClass is used only when getLayoutResId returns 0.
 */
abstract class CommonBaseDialogFragment<T : BindingBase>(private val viewBindingClass: Class<T>) : DialogFragment(), BaseScreen, FragmentStateOwner {
    open fun getLayoutResId(): Int = BaseScreen.Companion.getLayoutResId(this)

    /**
     * Invoked only after setupViews returns normally; if it throws, the callback is skipped.
     */
    var onViewReadyCallback: (() -> Unit)? = null

    open fun isTranslucentTheme(): Boolean = true

    open fun onBeforeSetup() {}
    abstract fun setupViews(savedInstanceState: Bundle?)

    /**
     * Stays null on the layout id path and is null outside the view's lifetime.
     */
    var binding: T? = null
        private set

    /**
     * Does nothing while binding is null.
     */
    fun withBinding(block: T.() -> Unit) {
        binding?.block()
    }

    //region Dialog Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A nonzero layout id takes priority, so binding remains null and withBinding calls do
        // nothing.
        if (getLayoutResId() != 0) {
            return View.inflate(context, getLayoutResId(), null)
        }
        binding = inflateBinding(inflater, viewBindingClass)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no reference to a view hierarchy that has been destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            setupViews(savedInstanceState)
            onViewReadyCallback?.invoke()
        } catch (e: Exception) {
            logException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle must come before the dialog is created, which is why it happens in onCreate.
        if (isTranslucentTheme()) {
            setStyle(
                STYLE_NORMAL,
                android.R.style.Theme_Translucent_NoTitleBar
            )
        }

        registerFragment(
            LoadingView::class.java.simpleName,
            null,
            {
                LoadingView()
            }
        )

        onBeforeSetup()

        // Entries must be registered by this point, in onBeforeSetup at the latest, to be
        // restored. Without saved state every fragment becomes null.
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

        // Only added fragments are written, which keeps putFragment valid and the assertion
        // non-null.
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

    //region EventBus
    private val themeId by lazy { EventBus.nextKey() }

    /**
     * The value is taken from EventBus.nextKey on first use and then stays fixed for this
     * instance.
     */
    override fun getBusKey(): Int {
        return themeId
    }
    //endregion
}
