/*
 * Base activity that applies open and close transitions, inflates its layout by resource id, keeps
 * keyed fragment entries that it restores from and saves to instance state, and turns
 * PermissionRequest events from the event bus into runtime permission requests. onCreate runs in a
 * fixed order: enter transition, content view, the loading entry, onBeforeSetup, bus subscription,
 * fragment restore, then setupViews. Subclasses must register their fragments before the restore
 * loop, in onBeforeSetup, for saved fragments to be found. Each permission request gets its own
 * code, and its callback waits in a map until onRequestPermissionsResult delivers the outcome.
 */
package co.solvaza.library.views.base

import ads.EventBus
import ads.FragmentStateOwner
import ads.PurchaseStore
import app.animation.AnimRes
import app.base.BaseApplication
import app.common.hasPermissions
import app.common.logException
import app.common.logMessage
import app.fragment.FragmentEntry
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import co.solvaza.library.managers.PermissionRequest
import co.solvaza.library.views.customs.LoadingViewNoBinding
import compat.PermissionCompat
import contract.StartActivityContract
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class CommonBaseActivityNoBinding : AppCompatActivity(), BaseScreen, LifecycleOwner, FragmentStateOwner {
    /**
     * Maps a request code to the callback waiting on it; the entry is removed once the result is
     * delivered.
     */
    private val pendingPermissionCallbacks = hashMapOf<Int, (Boolean) -> Unit>()
    /**
     * Codes start at 1 and grow by one per request, so overlapping requests get distinct codes:
     * the first request gets 1, the second 2.
     */
    private var nextPermissionRequestCode = 1
    private val preferenceStore by lazy { PurchaseStore(this) }

    /**
     * Any result delivered through this launcher, whatever its content, triggers restorePurchases.
     * Registering in a field initializer meets the rule that registration happens before the
     * activity starts.
     */
    private val activityResultLauncher = registerForActivityResult(
        StartActivityContract()
    ) {
        BaseApplication.instance.getDataManager().restorePurchases()
    }

    // Per-screen launch counter, incremented and persisted on first access
    private val launchCount by lazy {
        (preferenceStore.getValue(
            "LAUNCH_COUNT_" + this::class.java.simpleName,
            0L
        ) + 1L).also {
            // The stored count is per subclass name: a stored 3 makes launchCount 4, and 4 is
            // written back.
            preferenceStore.saveValue(
                "LAUNCH_COUNT_" + this::class.java.simpleName,
                it
            )
        }
    }

    /**
     * The animated variant slides the new screen in while the one below stays in place. Otherwise
     * the plain open pair is used for both screens.
     */
    private fun applyEnterTransition() {
        if (isAnimated()) {
            overridePendingTransition(
                AnimRes.animatedOpenEnter,
                AnimRes.stay
            )
        } else {
            overridePendingTransition(
                AnimRes.openEnter,
                AnimRes.openExit
            )
        }
    }

    /**
     * Mirrors applyEnterTransition: the animated variant keeps the screen below still while this
     * one leaves.
     */
    private fun applyExitTransition() {
        if (isAnimated()) {
            overridePendingTransition(
                AnimRes.stay,
                AnimRes.animatedCloseExit
            )
        } else {
            overridePendingTransition(
                AnimRes.closeEnter,
                AnimRes.closeExit
            )
        }
    }

    open fun getLayoutResId(): Int = BaseScreen.Companion.getLayoutResId(this)

    /**
     * Keys double as the keys under which fragments are written to and read from the saved Bundle.
     * Registering an existing key replaces its entry.
     */
    private var fragmentHolders: HashMap<String, FragmentEntry> = hashMapOf()

    fun registerFragment(
        key: String,
        fragment: Fragment?,
        creator: () -> Fragment
    ) {
        fragmentHolders[key] = FragmentEntry(
            fragment,
            creator
        )
    }

    /**
     * Returns the map itself, so changes made by callers affect what is restored and saved.
     */
    fun getFragmentHolders(): HashMap<String, FragmentEntry> = fragmentHolders

    open fun isAnimated(): Boolean {
        return false
    }

    open fun onBeforeSetup() {}
    abstract fun setupViews(savedInstanceState: Bundle?)

    override fun finish() {
        super.finish()

        // Runs after super.finish so that this close pair, not the default one, is used.
        applyExitTransition()
    }

    //region Permission Handling
    fun requestPermissionsAndCallback(
        permissionList: List<String>,
        callback: ((Boolean) -> Unit)
    ) {
        // When everything is already granted, the callback runs at once with true and no request
        // code is used.
        if (!hasPermissions(permissionList)) {
            val requestCode = nextPermissionRequestCode++
            PermissionCompat.requestPermissions(
                this,
                permissionList.toTypedArray(),
                requestCode
            )
            // Only the outcome from onRequestPermissionsResult will invoke this callback.
            pendingPermissionCallbacks[requestCode] = callback
        } else {
            callback.invoke(true)
        }
    }
    //endregion

    //region EventBus
    @get:JvmName("lazyBusKey")
    private val busKey by lazy { EventBus.nextKey() }

    override fun getBusKey(): Int {
        return busKey
    }
    //endregion

    //region Activity Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyEnterTransition()

        setContentView(getLayoutResId())

        // Registered before onBeforeSetup, so a subclass that registers the same key replaces this
        // entry.
        registerFragment(
            LoadingViewNoBinding::class.java.simpleName,
            null,
            {
                LoadingViewNoBinding()
            }
        )

        onBeforeSetup()

        // Reuses any container already held for this bus key and only creates one if none exists.
        if (EventBus.disposableMap()[getBusKey()] == null) {
            EventBus.disposableMap()[getBusKey()] = CompositeDisposable()
        }
        logMessage("Rxbus, New event listener: ${getBusKey()}")
        // Results are observed on the main thread because they lead to permission requests on this
        // activity.
        EventBus.disposableMap()[getBusKey()]?.add(
            EventBus.rxBus().listen(PermissionRequest::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    requestPermissionsAndCallback(it.permissionList, it.callback)
                }
        )

        // With no saved state an empty Bundle is used, so getFragment finds no key and every
        // entry's fragment becomes null, including one passed to registerFragment.
        for (key in fragmentHolders.keys.toList()) {
            fragmentHolders[key]?.fragment =
                supportFragmentManager.getFragment(
                    savedInstanceState ?: Bundle(),
                    key
                )
        }

        try {
            // A failing setupViews is logged and onCreate still completes.
            setupViews(savedInstanceState)
        } catch (e: Exception) {
            logException(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The callback gets true only if there is at least one result and all are granted, so an
        // empty grantResults array gives false. Unknown codes are ignored.
        pendingPermissionCallbacks[requestCode]?.invoke(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })

        // Removing the entry ensures each callback runs at most once.
        pendingPermissionCallbacks.remove(requestCode)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // putFragment requires a fragment held by this manager, so only added fragments are saved;
        // the filter also guarantees the non-null assertion holds.
        fragmentHolders.keys.toList().filter {
            fragmentHolders[it]?.fragment?.isAdded == true
        }.forEach {
            supportFragmentManager.putFragment(
                outState,
                it,
                fragmentHolders[it]?.fragment!!
            )
        }
    }
    //endregion
}
