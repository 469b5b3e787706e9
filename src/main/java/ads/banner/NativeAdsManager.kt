/*
 * Keeps a small pool of preloaded Google Mobile Ads native ads, capped by poolSize, and destroys
 * the ads it drops. preloadAds reserves slots under the pool lock by raising pendingCount, then
 * loads them one at a time on a background coroutine, pausing between requests. Each load goes
 * through loadAdWithTimeout, which starts the AdLoader on the main dispatcher and turns its
 * callbacks into a suspend call. Callers take ads with drainPool, while releasePool and
 * setPoolSize remove ads and destroy them after the lock is released. Every change to pool and
 * pendingCount happens inside synchronized(pool).
 */
package ads.banner

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.launch
import utils.TimberUtils

object NativeAdsManager {
    const val testAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

    private val pool = ArrayDeque<NativeAd>(2)
    @Volatile private var poolSize: Int = 2
    /**
     * Counts loads that are reserved but not finished, so overlapping preloadAds calls together
     * request no more than the free slots.
     */
    @Volatile private var pendingCount: Int = 0
    private var refreshDelay = 1000L

    // Scopes for main-thread Ad callbacks and background work
    private val job = SupervisorJob()
    /**
     * Both scopes share one SupervisorJob, so a failing child coroutine does not cancel its
     * siblings.
     */
    private val backgroundScope = CoroutineScope(job + Dispatchers.Default)
    private val mainScope = CoroutineScope(job + Dispatchers.Main.immediate)

    /**
     * The caller takes ownership of the returned ads. pendingCount is left alone, so loads still
     * in flight can refill the pool afterwards.
     */
    fun drainPool(): List<NativeAd> {
        synchronized(pool) {
            if (pool.isEmpty()) return emptyList()
            val copy = pool.toList()
            pool.clear()
            return copy
        }
    }

    /**
     * pendingCount is set to 0 while loads may still be running. Those loads still add their ads,
     * because preloadAds compares only pool.size with poolSize before adding.
     */
    fun releasePool() {
        val toDestroy: List<NativeAd> = synchronized(pool) {
            val list = pool.toList()
            pool.clear()
            pendingCount = 0
            list
        }

        // Ads are destroyed on a background coroutine, outside the lock.
        backgroundScope.launch {
            toDestroy.forEach { ad -> runCatching { ad.destroy() } }
        }
    }

    private fun describeResponse(ad: NativeAd): String {
        val responseInfo = ad.responseInfo
        val responseId = responseInfo?.responseId ?: "no-response-id"
        return "resp=$responseId"
    }

    /**
     * Suspend helper that waits for a single native ad (with a safety timeout).
     * Cancellation-safe: if the coroutine is cancelled we will destroy any ad that arrives later.
     */
    private suspend fun loadAdWithTimeout(context: Context, adUnitId: String): NativeAd? {
        // Gives null after 12 seconds. The timeout cancels the continuation, which sets
        // cancelledFlag, so an ad that arrives later is destroyed in handleSuccess instead of
        // leaking.
        return withTimeoutOrNull(12_000L) {
            suspendCancellableCoroutine { cont ->
                val cancelledFlag = AtomicBoolean(false)
                cont.invokeOnCancellation { cancelledFlag.set(true) }

                fun isFinished(): Boolean = cancelledFlag.get() || cont.isCancelled

                // Skips the resume once the continuation is cancelled or completed, so a second
                // callback cannot resume it again.
                fun resumeOnce(ad: NativeAd?) {
                    if (!isFinished() && !cont.isCompleted) cont.resume(ad)
                }

                fun handleSuccess(ad: NativeAd) {
                    // if coroutine already cancelled, destroy ad to avoid leaks
                    if (isFinished()) {
                        runCatching { ad.destroy() }
                        return
                    }
                    resumeOnce(ad)
                }

                fun handleError() {
                    if (isFinished()) return
                    resumeOnce(null)
                }

                // Start the SDK load on the main dispatcher per request
                mainScope.launch {
                    loadAdCallbacks(
                        context,
                        adUnitId,
                        ::handleSuccess,
                        { handleError() }
                    )
                }
            }
        }
    }

    fun preloadAds(context: Context, nativeAdsId: String, count: Int) {
        val load: Int
        synchronized(pool) {
            // Example: with poolSize 2, one ad pooled and one pending, needed is 0, so load is 0
            // and the coroutine does nothing. With an empty pool, nothing pending and count 5,
            // load becomes 2.
            val needed = (poolSize - pool.size - pendingCount).coerceAtLeast(0)
            load = minOf(count, needed)
            pendingCount += load
        }

        backgroundScope.launch {
            repeat(load) { index ->
                TimberUtils.todo("Alex - request native ads $index time")
                val ad = loadAdWithTimeout(context, nativeAdsId)
                var extra: NativeAd? = null
                synchronized(pool) {
                    if (ad != null) {
                        // The pool may have filled while the load ran, for example after
                        // setPoolSize lowered the cap. The surplus ad is then destroyed after the
                        // lock is released.
                        if (pool.size < poolSize) {
                            pool.addLast(ad)
                        } else {
                            extra = ad
                        }
                    }
                    // This runs whether the ad loaded, failed or timed out, so the reserved slot
                    // is always given back.
                    pendingCount = (pendingCount - 1).coerceAtLeast(0)
                }
                extra?.let { runCatching { it.destroy() } }
                // The delay runs only between requests, never after the last one.
                if (index < load - 1) {
                    delay(refreshDelay)
                }
            }
        }
    }

    private fun loadAdCallbacks(
        context: Context,
        adUnitId: String,
        onAd: (NativeAd) -> Unit,
        onError: (Exception) -> Unit
    ) {
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()
        val adOptions = NativeAdOptions.Builder()
            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
            .setVideoOptions(videoOptions)
            .build()
        val loader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { ad ->
                onAdLoaded(adUnitId, onAd, ad)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    TimberUtils.toE("Alex - AdLoader fail id:${adUnitId} : ${error.message}")
                    // The error is wrapped in an Exception. loadAdWithTimeout ignores it and
                    // resumes with null.
                    onError(Exception(error.message))
                }
            })
            .withNativeAdOptions(adOptions)
            .build()

        val request = AdRequest.Builder().build()
        loader.loadAd(request)
    }

    private fun onAdLoaded(
        adUnitId: String,
        callback: (NativeAd) -> Unit,
        ad: NativeAd
    ) {
        TimberUtils.toD("Alex - AdLoader success unit=$adUnitId - ${ad.headline} \n more info: ${describeResponse(ad)}")
        callback(ad)
    }

    fun setPoolSize(size: Int?) {
        // A null size falls back to 2, and anything below 1 becomes 1, so 0 or -3 both give 1.
        val clamped = (size ?: 2).coerceAtLeast(1)
        val destroyList = mutableListOf<NativeAd>()
        synchronized(pool) {
            poolSize = clamped
            // When shrinking, ads are removed from the tail, so the most recently added ones go
            // first. Loads in flight are not cancelled, and their ads are destroyed on arrival if
            // the pool is full.
            while (pool.size > poolSize) {
                val removed = pool.removeLast()
                destroyList.add(removed)
            }
        }

        if (destroyList.isNotEmpty()) {
            backgroundScope.launch {
                destroyList.forEach { ad -> runCatching { ad.destroy() } }
            }
        }

        TimberUtils.todo("Alex - NativeAdsManager poolSize set to $poolSize")
    }
}
