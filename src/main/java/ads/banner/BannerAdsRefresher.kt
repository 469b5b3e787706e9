package ads.banner

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import logging.Logger
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Pull-based banner refresher:
 * - WeakHashMap records all attached owners
 * - activeOwner = the last resumed owner still alive
 * - RefreshEntry holds its LifecycleOwner only through a WeakReference
 * - ONLY the activeOwner's RefreshEntry with intervalMillis > 0 drives the main-thread scheduler
 */
public class BannerAdsRefresher : DefaultLifecycleObserver {

    /**
     * Holds one owner's settings. Interval and callback are vars, so attaching the same owner
     * again updates them in place instead of adding a second entry.
     */
    private class RefreshEntry(
        val ownerRef: WeakReference<LifecycleOwner>,
        val name: String,
        intervalMillis: Long,
        requestAds: () -> Unit,
        val observer: DefaultLifecycleObserver
    ) {
        /**
         * > 0 => timer mode
         * < 0 => one-shot at start
         * 0 => refreshing disabled, no request
         */
        var intervalMillis = intervalMillis

        var requestAds = requestAds
    }

    /**
     * One instance is made per attached owner and registered on its lifecycle. It turns resume
     * into pushOwner, pause into popOwner and destroy into detachOwner, so the stack follows the
     * owner's state without manual calls.
     */
    private inner class OwnerObserver(private val owner: LifecycleOwner) : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            this@BannerAdsRefresher.popOwner(this.owner)
        }

        override fun onResume(owner: LifecycleOwner) {
            this@BannerAdsRefresher.pushOwner(this.owner)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            this@BannerAdsRefresher.detachOwner(owner)
        }
    }

    // WeakHashMap giữ toàn bộ owner đang attach để còn biết tên / interval / request
    private val entries: MutableMap<LifecycleOwner, RefreshEntry> = WeakHashMap()

    // ArrayDeque giữ thứ tự resume -> activeOwner luôn là phần tử cuối
    private val ownerStack: ArrayDeque<RefreshEntry> = ArrayDeque()

    // Timer mode
    @Volatile private var refreshing: Boolean = false

    // Only used in one-shot mode
    private var activeEntry: RefreshEntry? = null
    /**
     * Together with activeEntry, this records which entry and which callback already fired a
     * one-shot request, so reschedule does not repeat it while the same pair stays on top.
     */
    private var oneShotRequest: (() -> Unit)? = null

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * This field and intervalMillis below are copies of the top entry's settings that refreshTask
     * reads; reschedule rewrites them.
     */
    private var requestAds: (() -> Unit)? = null
    private var intervalMillis: Long = 15000

    private val refreshTask = object :
        Runnable {
        override fun run() {
            // The flag is checked first because a run may still be queued when stopRefresh clears
            // it.
            if (refreshing) {
                try {
                    requestAds?.invoke()
                } catch (t: Throwable) {
                    Logger.instance.error(t, "Alex - BannerAdsRefresher - request failed")
                }

                // The flag and interval are read again after the request, because the callback may
                // itself lead to a pause or detach that stops refreshing; then the task is not
                // posted again. With 15000 the first request runs at once, then one every 15 s.
                val delay = intervalMillis
                if (refreshing && delay > 0) {
                    mainHandler.postDelayed(this, delay)
                }
            }
        }
    }

    public fun attachOwner(
        owner: LifecycleOwner,
        name: String,
        intervalMillis: Long = 15000,
        requestAds: () -> Unit,
    ) {
        // Callable from any thread; the real work always happens on the main looper.
        runOnMainThread {
            doAttachOwner(
                name = name,
                owner = owner,
                intervalMillis = intervalMillis,
                requestAds = requestAds,
            )
        }
    }

    public fun detachOwner(owner: LifecycleOwner) {
        runOnMainThread {
            // An owner that was never attached, or was already detached, is ignored.
            val entry = entries.remove(owner) ?: return@runOnMainThread

            // The observer is removed first, so this owner's lifecycle can no longer push or pop
            // the entry afterwards.
            owner.lifecycle.removeObserver(entry.observer)
            safeSync {
                removeFromOwnerStack(entry)
                reschedule()
            }

            Logger.instance.debug(
                "Alex - BannerAdsRefresher - detached owner: %s",
                entry.name,
            )
        }
    }

    private fun doAttachOwner(
        owner: LifecycleOwner,
        name: String,
        intervalMillis: Long,
        requestAds: () -> Unit,
    ) {
        // For an owner already attached, the name is kept and only the interval and callback are
        // replaced. Scheduling is reconsidered only if that entry is on top, because no other
        // entry drives the timer.
        if (entries.containsKey(owner)) {
            val existing = entries[owner]
            existing?.also { entry ->
                entry.intervalMillis = intervalMillis
                entry.requestAds = requestAds
            }

            safeSync {
                if (ownerStack.lastOrNull() === existing) {
                    reschedule()
                }
            }
        } else {
            val observer = OwnerObserver(owner)

            val entry = RefreshEntry(
                ownerRef = WeakReference(owner),
                name = name,
                intervalMillis = intervalMillis,
                requestAds = requestAds,
                observer = observer,
            )

            entries[owner] = entry
            owner.lifecycle.addObserver(observer)

            // Calling pushOwner here is harmless even if addObserver already delivered onResume,
            // because pushOwner removes any earlier copy before adding the entry on top.
            if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                pushOwner(owner)
            }

            Logger.instance.debug(
                "Alex - BannerAdsRefresher - attached owner: %s",
                name,
            )
        }
    }

    private fun pushOwner(owner: LifecycleOwner) {
        val entry = entries[owner] ?: return

        safeSync {
            // Removing before addLast keeps each entry on the stack at most once and moves it to
            // the top. For example, if A resumes while the stack is [A, B], the stack becomes [B,
            // A] and A drives.
            removeFromOwnerStack(entry)
            ownerStack.addLast(entry)
            reschedule()
        }

        Logger.instance.debug(
            "Alex - BannerAdsRefresher - push active: %s",
            entry.name,
        )
    }

    private fun popOwner(owner: LifecycleOwner) {
        val entry = entries[owner] ?: return

        safeSync {
            // Scheduling is only redone when the entry was actually on the stack.
            if (removeFromOwnerStack(entry)) {
                reschedule()
            }
        }

        Logger.instance.debug(
            "Alex - BannerAdsRefresher - pop active: %s",
            entry.name,
        )
    }

    /**
     * Compares by identity and removes every matching element, returning whether any was found.
     */
    private fun removeFromOwnerStack(entry: RefreshEntry): Boolean {
        var removed = false
        val it = ownerStack.iterator()
        while (it.hasNext()) {
            val current = it.next()
            if (current === entry) {
                it.remove()
                removed = true
            }
        }
        return removed
    }

    /**
     * Drops entries whose owner has been garbage-collected before choosing the last remaining
     * entry as the active one.
     */
    private fun getActiveEntry(): RefreshEntry? {
        // Dọn các entry mà LifecycleOwner đã GC nhưng vẫn còn nằm trong queue
        val it = ownerStack.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            if (entry.ownerRef.get() == null) {
                it.remove()
            }
        }

        return ownerStack.lastOrNull()
    }

    private fun reschedule() {
        val entry = getActiveEntry()

        if (entry == null) {
            stopRefresh()
            return
        }

        val intervalMillis = entry.intervalMillis

        // A zero or negative interval always stops the timer. Only a negative interval issues a
        // single request; zero issues none.
        if (intervalMillis <= 0) {
            // One-shot / disabled mode
            requestAds = entry.requestAds
            this.intervalMillis = entry.intervalMillis
            stopRefresh()

            if (entry.intervalMillis < 0 &&
                (activeEntry !== entry || oneShotRequest !== entry.requestAds)
            ) {
                activeEntry = entry
                oneShotRequest = entry.requestAds

                try {
                    entry.requestAds.invoke()
                } catch (t: Throwable) {
                    Logger.instance.error(t, "Alex - BannerAdsRefresher - one-shot request failed")
                }
            }

            Logger.instance.info(
                "Alex - BannerAdsRefresher - disabled by: %s (interval=%dms)",
                entry.name,
                this.intervalMillis,
            )
            return
        }

        // Timer mode
        activeEntry = null
        oneShotRequest = null

        val needRestart = !refreshing || requestAds !== entry.requestAds || this.intervalMillis != intervalMillis

        requestAds = entry.requestAds
        this.intervalMillis = intervalMillis

        if (needRestart) {
            stopRefresh()
            startRefresh()

            Logger.instance.info(
                "Alex - BannerAdsRefresher - now controlled by: %s (interval=%dms)",
                entry.name,
                this.intervalMillis,
            )
        }
    }

    private fun startRefresh() {
        // Starts only when not already running, with a callback and a positive interval.
        if (!refreshing && requestAds != null && intervalMillis > 0) {
            refreshing = true
            // Uses post rather than postDelayed, so the first request happens immediately.
            mainHandler.post(refreshTask)
        }
    }

    private fun stopRefresh() {
        if (refreshing) {
            refreshing = false
            mainHandler.removeCallbacks(refreshTask)
        }
    }

    // ===================== Safe sync =====================

    private fun safeSync(
        block: () -> Unit,
    ) {
        // Locks on the refresher itself around stack and scheduler changes.
        synchronized(this) {
            block()
        }
    }

    private fun runOnMainThread(
        block: () -> Unit,
    ) {
        // Runs inline on the main thread; otherwise the block is queued there and runs later, not
        // before this call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            Logger.instance.warn("Alex - BannerAdsRefresher - called off main thread, posting to main")
            mainHandler.post {
                block()
            }
        }
    }
}
