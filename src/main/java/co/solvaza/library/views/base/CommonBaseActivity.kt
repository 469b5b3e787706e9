/*
 * Base activity that sets its content, applies open and close transitions, keeps fragments by key
 * across state saves, and runs permission requests. `onCreate` runs its steps in a fixed order:
 * transition, content, `LoadingView` registration, `onPostSetup`, event subscription, fragment
 * recovery, then `setupView`. Fragments registered in `onPostSetup` are therefore included in
 * recovery. Permission requests come either as direct calls or as `PermissionRequest` events on
 * the `EventBus`. Each request's callback waits in a map under its request code until the result
 * arrives.
 */
package co.solvaza.library.views.base

import ads.EventBus
import ads.FragmentStateOwner
import ads.PurchaseManager
import ads.PurchaseStore
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import app.common.hasPermissions
import app.common.inflateBinding
import app.common.logDebug
import app.common.logException
import androidx.viewbinding.ViewBinding as BindingBase
import co.solvaza.library.managers.PermissionRequest
import co.solvaza.library.views.customs.LoadingView
import app.fragment.FragmentEntry
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.HashMap
import res.Anim

/**
 * A null `clazz` means `viewbinding` is never assigned, and reading `binding` then throws.
 */
abstract class CommonBaseActivity<T : BindingBase>(private val clazz: Class<T>?) :
    AppCompatActivity(),
    BaseScreen,
    LifecycleObserver,
    FragmentStateOwner {
    abstract val purchaseManager: PurchaseManager
    lateinit var viewbinding: BindingBase
    @Suppress("UNCHECKED_CAST")
    val binding: T get() = viewbinding as T
    /**
     * Entries are added per request and removed when the matching result arrives.
     */
    private val permissionCallbacks = hashMapOf<Int, (Boolean) -> Unit>()
    /**
     * Starts at 1 and increases with each request, so pending requests never share a code.
     */
    private var nextRequestCode = 1

    private val preferenceManager by lazy {
        PurchaseStore(this)
    }

    /**
     * Registered during construction, as the activity-result API requires. Every returned result
     * triggers `restorePurchases`, whatever its result code.
     */
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            purchaseManager.restorePurchases()
        }

    /**
     * Read and incremented on first access, then saved under a per-class key. If 3 is stored, the
     * value is 4 and 4 is saved; if nothing is stored, the value is 1. Later reads in the same
     * instance reuse it.
     */
    protected val launchCount: Long by lazy {
        ((preferenceManager.getValue(
            "LAUNCH_COUNT_${javaClass.simpleName}", 0L
        ) ?: 0L) + 1).also {
            preferenceManager.saveValue(
                "LAUNCH_COUNT_${javaClass.simpleName}", it
            )
        }
    }

    val fragmentRegistry: HashMap<String, FragmentEntry> = hashMapOf()
    val listenerKey: Int by lazy { EventBus.nextEventKey() }
    open fun onPostSetup() {}
    abstract fun setupView(savedInstanceState: Bundle?)

    /**
     * Overwrites any entry already registered under the same key.
     */
    fun registerFragment(key: String, fragment: Fragment?, creator: () -> Fragment) {
        fragmentRegistry[key] = FragmentEntry(fragment, creator)
    }

    override fun getEventKey(): Int = listenerKey

    open fun useAlternateTransition(): Boolean = false

    open val layoutResId: Int get() = BaseScreen.Companion.getLayoutResId(this)

    fun openSubscriptionSettings(sku: String?) {
        try {
            // A null or empty sku opens the general subscriptions page; otherwise the sku and this
            // app's package are added as query parameters.
            val subscriptionsUri = if (sku.isNullOrEmpty()) {
                "https://play.google.com/store/account/subscriptions"
            } else {
                "https://play.google.com/store/account/subscriptions?sku=$sku&package=$packageName"
            }
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(subscriptionsUri)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun applyEnterTransition() {
        if (useAlternateTransition()) {
            overridePendingTransition(Anim.alternateEnter, Anim.alternateHold)
        } else {
            overridePendingTransition(Anim.openEnter, Anim.openExit)
        }
    }

    fun applyExitTransition() {
        if (useAlternateTransition()) {
            overridePendingTransition(Anim.alternateHold, Anim.alternateExit)
        } else {
            overridePendingTransition(Anim.closeEnter, Anim.closeExit)
        }
    }

    /**
     * Applied after `super.finish` so the chosen close animation replaces the default one.
     */
    override fun finish() {
        super.finish()
        applyExitTransition()
    }

    fun checkAndRequestPermissions(
        permissionList: List<String>, callback: (granted: Boolean) -> Unit
    ) {
        // If every permission is already held, the callback runs at once with true and no request
        // code is used.
        if (!hasPermissions(permissionList)) {
            val requestCode = nextRequestCode++
            ActivityCompat.requestPermissions(
                this, permissionList.toTypedArray(), requestCode
            )
            permissionCallbacks[requestCode] = callback
        } else {
            callback(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEnterTransition()
        // A non-zero layout resource takes priority, and `viewbinding` is then left unassigned.
        if (layoutResId != 0) {
            setContentView(layoutResId)
        } else {
            clazz?.let { layoutInflater.inflateBinding<T>(it) }?.let {
                viewbinding = it
                setContentView(it.root)
            }
        }

        // Registered before `onPostSetup` and recovery, so a saved `LoadingView` is restored as
        // well.
        registerFragment(LoadingView::class.java.simpleName, null) { LoadingView() }

        // Post set up
        onPostSetup()

        val key = getEventKey()

        if (EventBus.disposables[key] == null) {
            EventBus.disposables[key] = CompositeDisposable()
        }

        logDebug("Rxbus, New event listener: $key")

        EventBus.disposables[key]?.let {
            it.add(
                EventBus.publisher.ofType(PermissionRequest::class.java).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { request: PermissionRequest ->
                        checkAndRequestPermissions(request.permissionList, request.callback)
                    })
            )
        }

        // Each registered key is looked up in the saved state written by `onSaveInstanceState`. On
        // a fresh start an empty `Bundle` is used, so the lookup finds nothing.
        fragmentRegistry.keys.toList().forEach { fragmentKey ->
            // Try to recover
            fragmentRegistry[fragmentKey]?.fragment =
                supportFragmentManager.getFragment(
                    savedInstanceState ?: Bundle(), fragmentKey
                )
        }

        // Exceptions from `setupView` are logged rather than rethrown, so creation still
        // completes.
        try {
            setupView(savedInstanceState)
        } catch (e: Exception) {
            e.logException()
        }
    }

    override fun onDestroy() {
        // Unregistering from the bus runs after `super.onDestroy`, and an exception from either
        // call is swallowed.
        try {
            super.onDestroy()
            EventBus.unregister(this)
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reports true only when results exist and every one is granted. An empty result array
        // gives false.
        permissionCallbacks[requestCode]?.let {
            it(
                grantResults.isNotEmpty() && grantResults.all { result ->
                    result == android.content.pm.PackageManager.PERMISSION_GRANTED
                })
        }
        // Removed whether or not a callback was found, so each code is used once.
        permissionCallbacks.remove(requestCode)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only non-null fragments that are currently added are saved, under the same keys that
        // `onCreate` reads back.
        fragmentRegistry.keys.toList().filter {
            when (val fragment: Fragment? = fragmentRegistry[it]?.fragment) {
                null -> false
                else -> fragment.isAdded
            }
        }.forEach { childKey ->
            supportFragmentManager.putFragment(
                outState, childKey, fragmentRegistry[childKey]?.fragment!!
            )
        }
    }
}
