/*
 * Shows a splash screen, then opens `nextIntent` and finishes, whichever of three paths comes
 * first. If remote config is already loaded, it leaves at once. Otherwise a timer fires after
 * `splashDelay`, or a `StateEvent` arrives on the `EventBus`. The `launched` flag is shared by the
 * timer and event callbacks, and the event path also cancels the timer, so only one of them opens
 * the next screen. `onDestroy` cancels any pending timer.
 */
package co.solvaza.library.views.base

import ads.EventBus
import ads.PurchaseStore
import ads.StateEvent
import android.content.Intent
import android.os.Bundle
import app.common.logDebug
import app.common.logException
import androidx.viewbinding.ViewBinding as BindingBase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.Timer
import java.util.TimerTask
import kotlin.Lazy

/**
 * Passing null means the base class never inflates a binding, so the layout must come from
 * `layoutResId`.
 */
abstract class BaseSplashActivity<T : BindingBase> protected constructor() :
    CommonBaseActivity<T>(null) {
    @JvmField
    var preferenceManagerLazy: Lazy<PurchaseStore>? = null
    val splashDelay: Long
        get() = 5000

    private val preferenceManager: PurchaseStore
        get() = preferenceManagerLazy!!.value

    @JvmField
    var timer: Timer? = null

    // Set once the splash timer has opened the next screen
    private var launched = false

    abstract val nextIntent: Intent

    /**
     * Any earlier timer is cancelled first, so at most one callback is pending. `TimerTask` runs
     * on the timer's own thread, so the callback is posted to the UI thread.
     */
    fun startTimer(run: () -> Unit, delay: Long) {
        cancelTimer()
        timer = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() = runOnUiThread {
                    run.invoke()
                }
            }, delay)
        }
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    override fun onDestroy() {
        cancelTimer()
        super.onDestroy()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When config is already loaded, there is no wait and no event subscription; the screen
        // opens and finishes immediately.
        if (preferenceManager.isRemoteConfigLoaded) {
            startActivity(nextIntent)
            cancelTimer()
            finish()
            return
        }

        // This is the fallback after 5000 ms. Setting `launched` makes a later `StateEvent` do
        // nothing.
        startTimer({
            try {
                launched = true
                startActivity(nextIntent)
                finish()
            } catch (e: Exception) {
                e.logException()
            }
        }, splashDelay)

        val key = getEventKey()

        // The base `onCreate` has already created the container for this key, so this subscription
        // joins the same `CompositeDisposable`.
        if (EventBus.disposables[key] == null) {
            EventBus.disposables[key] = CompositeDisposable()
        }

        logDebug("Rxbus, New event listener: $key")
        EventBus.disposables[key]?.let {
            it.add(
                EventBus.publisher.ofType(StateEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { _: StateEvent ->
                        try {
                            // An event that arrives after the timer has fired is ignored. An event
                            // that arrives first cancels the timer, so the next screen opens once.
                            if (!launched) {
                                launched = true
                                startActivity(nextIntent)
                                cancelTimer()
                                finish()
                            }
                        } catch (e: Exception) {
                            e.logException()
                        }
                    })
            )
        }
    }
}
