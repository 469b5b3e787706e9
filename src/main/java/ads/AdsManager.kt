/*
 * Keeps at most one loaded app-open, interstitial and rewarded ad at a time, and shows them on the
 * most recently resumed activity. That activity is held through a weak reference. Every load and
 * show first checks canShowAds, which combines the config switch, the IAB TCF consent read by
 * refreshConsent, and the entitlement lambda. A shared showingFullScreen flag stops full-screen
 * ads from overlapping, and lastFullScreenAt spaces interstitials by the triggers_config interval.
 * Interstitial loads are merged: callers queue in pendingLoads while one request and its retries
 * run, and all of them get its result together.
 */
package ads

import analytics.AdBannerImpression
import analytics.AdOpenImpression
import analytics.AdNativeImpression
import analytics.AdType
import analytics.AdsFailureEvent
import analytics.events.RemoteConfigKeys
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import app.ads.AdsConfigHolder
import app.analytics2.getMediationAdapterName
import ads.banner.AdsConfigManager
import com.game.boy.utils.ads.AdsConfigId
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import io.reactivex.rxjava3.core.Observable
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Loads and shows app-open, banner, native, interstitial and rewarded ads. Nothing is requested or
 * shown while [isEntitled] says the user has paid, or while consent does not allow ad requests.
 * Interstitials show only for the trigger names of triggers_config and at most once per its time.
 */
class AdsManager(
    private val app: Application,
    private val configHolder: AdsConfigHolder,
    private val isEntitled: () -> Boolean,
) {
    /**
     * The listener shapes accepted by the native-ad overloads below. Every method has an empty
     * default, so callers override only what they need.
     */
    interface AdEventListener { fun onAdClicked() {}; fun onAdImpression() {} }

    interface AdListener { fun onAdShown() {}; fun onAdFailed() {} }

    interface AdStateListener { fun onAdSuccess() {}; fun onAdFailure() {} }

    interface Listener { fun onAdOpened() {}; fun onAdClosed() {} }

    interface NativeAdCallback { fun onSuccess(ad: NativeAd) {}; fun onError(exception: Exception) {} }

    interface NativeAdLoadListener {
        fun onAdLoaded(nativeAd: NativeAd) {}
        /**
         * Forwards to onAdLoaded by default, so a listener may override either name. Every
         * overload taking a NativeAdLoadListener calls this one.
         */
        fun onNativeAdLoaded(nativeAd: NativeAd) = onAdLoaded(nativeAd)
        fun onError(exception: Exception) {}
    }

    /**
     * Runs the interstitial retry delays on the main thread. SupervisorJob keeps one failed
     * coroutine from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Used to add the process lifecycle observer and to show a freshly loaded interstitial on the
     * main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Passed to retryDelayCoroutine. It is reset to 0 when an interstitial loads and when the last
     * retry fails.
     */
    private val retryAttempts = AtomicInteger()
    /**
     * Callbacks waiting for the one interstitial request in flight. finishLoads answers all of
     * them and empties the list.
     */
    private val pendingLoads = mutableListOf<(Boolean) -> Unit>()
    private var interstitialAd: InterstitialAd? = null
    private var rewardedAd: RewardedAd? = null
    private var appOpenAd: AppOpenAd? = null
    /**
     * True from just before a full-screen ad is shown until it is dismissed or fails to show.
     * While true, every other full-screen show is refused.
     */
    private var showingFullScreen = false
    /**
     * Wall-clock ms of the last interstitial show, click or close, or rewarded close. Its start
     * value of 0 lets the first interstitial pass the interval check.
     */
    private var lastFullScreenAt = 0L
    private var consentAllowsAds = true
    /**
     * The result that showInterstitial returns. It is cleared at the start of that call and
     * changed only through setMatched.
     */
    private var matched = false
    /**
     * Weak, so a finished activity can still be garbage-collected. It is replaced on every resume
     * and by initialize and the show calls.
     */
    private var activityRef = WeakReference<Activity>(null)

    var interstitialListener: AdListener2? = null
    /**
     * Unit id of the latest interstitial request, also reported with its failure event.
     */
    var adsId: String = ""
    val retryBaseDelay: Long = 500

    // region Rules

    /** Re-reads the consent the consent platform stored (IAB TCF keys in default preferences). */
    fun refreshConsent() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Ads are allowed when GDPR does not apply (key absent or not 1), or when the purpose
        // consent string starts with '1'. With gdprApplies = 1 and no string stored, the empty
        // default turns ads off until consent is saved.
        consentAllowsAds = prefs.getInt("IABTCF_gdprApplies", 0) != 1 ||
            prefs.getString("IABTCF_PurposeConsents", "").orEmpty().startsWith("1")
    }

    /**
     * All three must hold: the config switch is on, consent allows ads, and the user is not
     * entitled. The entitlement lambda runs on every check, so a purchase takes effect on the next
     * call.
     */
    fun canShowAds(): Boolean = configHolder.isAdsEnabled() && consentAllowsAds && !isEntitled()

    fun isAdReady(): Boolean = canShowAds() && interstitialAd != null

    fun shouldRetry(): Boolean = canShowAds()

    /**
     * Parses triggers_config as JSON. "time" is the minimum gap, compared with a currentTimeMillis
     * difference, so it is in ms. "triggers" is a comma list with blank entries dropped, so "a,,b"
     * gives [a, b]. Any parse failure gives 0 and an empty list, which removes the gap.
     */
    private fun triggers(): Pair<Long, List<String>> = runCatching {
        val json = JSONObject(RemoteConfigKeys.triggersConfig.second.toString())
        json.optLong("time") to json.optString("triggers").split(',').filter { it.isNotBlank() }
    }.getOrDefault(0L to emptyList())

    /**
     * Falls back to a default AdsConfigId when the remote value cannot be parsed.
     */
    private fun unitIds(): AdsConfigId = AdsConfigId.parseConfig(RemoteConfigKeys.adsUnitIds.second.toString()) ?: AdsConfigId()

    /**
     * Each request carries the mediation network extras that the config holder gives for this ad
     * type.
     */
    private fun request(type: AdType): AdRequest = AdRequest.Builder().apply {
        configHolder.mediationExtras(type).forEach { addNetworkExtrasBundle(it.first, it.second) }
    }.build()

    // endregion

    init {
        MobileAds.initialize(app)
        refreshConsent()
        // Records each resumed activity, so ads shown later, including the app-open ad on return
        // to the foreground, have an activity to attach to.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) { activityRef = WeakReference(activity) }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        // Posted to the main thread because lifecycle observers must be added there. From then on,
        // every return of the app to the foreground tries the app-open ad.
        mainHandler.post {
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) = showAppOpenAd()
            })
        }
    }

    /** Called by the first screen: reads consent and preloads the full-screen ads. */
    fun initialize(activity: Activity) {
        // Preloads right away so the first show requests are likely to find ads ready.
        activityRef = WeakReference(activity)
        refreshConsent()
        loadAppOpenAd()
        loadInterstitialAd {}
    }

    // region App open

    private fun loadAppOpenAd() {
        // Skips when ads are not allowed, app-open ads are switched off, or one is already
        // waiting, so at most one is held.
        if (!canShowAds() || !AdsConfigManager.isAoaIsEnable() || appOpenAd != null) return
        val id = unitIds().openAdsId
        AppOpenAd.load(app, id, request(AdType.OPEN), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                ad.onPaidEventListener = revenueListener(ad.responseInfo, AdType.OPEN)
                appOpenAd = ad
            }
            override fun onAdFailedToLoad(error: LoadAdError) = trackFailure(AdType.OPEN, error, id)
        })
    }

    private fun showAppOpenAd() {
        val ad = appOpenAd
        val activity = activityRef.get()
        // Any unmet condition turns the call into a load attempt, so the next foreground finds an
        // ad ready.
        if (ad == null || activity == null || showingFullScreen || !canShowAds() || !AdsConfigManager.isAoaResume()) return loadAppOpenAd()
        // Cleared before showing so each app-open ad is shown only once. Dismissal or a show
        // failure then loads the next one.
        appOpenAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                showingFullScreen = true
                trackEvent(AdOpenImpression("resume", emptyMap()))
            }
            override fun onAdDismissedFullScreenContent() { showingFullScreen = false; loadAppOpenAd() }
            override fun onAdFailedToShowFullScreenContent(error: AdError) { showingFullScreen = false; loadAppOpenAd() }
        }
        ad.show(activity)
    }

    // endregion

    // region Interstitial

    fun setInterstitialAd(ad: InterstitialAd?) { interstitialAd = ad }

    fun loadInterstitialAd(callback: (Boolean) -> Unit) = requestInterstitial(callback, 0, null)

    fun retryLoadInterstitial(callback: (Boolean) -> Unit, attempt: Int, onFailed: ((Boolean) -> Unit)?) =
        requestInterstitial(callback, attempt, onFailed)

    private fun requestInterstitial(callback: (Boolean) -> Unit, attempt: Int, onFailed: ((Boolean) -> Unit)?) {
        // With ads disallowed, a first attempt answers only its own callback. A retry instead
        // answers every queued caller with false.
        if (!canShowAds()) return if (attempt == 0) callback(false) else finishLoads(false)
        // An ad already held answers true at once, without queueing.
        if (interstitialAd != null) return callback(true)
        if (attempt == 0) {
            // Only a first attempt queues. If a request is already running, this caller just waits
            // for that result, so one network load serves all callers.
            pendingLoads += callback
            if (pendingLoads.size > 1) return
        }
        adsId = unitIds().interAdsId
        InterstitialAd.load(app, adsId, request(AdType.INTER), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                retryAttempts.set(0)
                ad.fullScreenContentCallback = InterstitialCallback(this@AdsManager) {}
                ad.onPaidEventListener = revenueListener(ad.responseInfo, AdType.INTER)
                interstitialAd = ad
                finishLoads(true)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                interstitialAd = null
                trackFailure(AdType.INTER, error, adsId)
                // With MAX_RETRY = 2, attempts 0, 1 and 2 make at most three loads. Each retry is
                // delayed through retryDelayCoroutine and keeps the same callback and onFailed.
                if (attempt < MAX_RETRY) {
                    scope.launch {
                        retryDelayCoroutine(this@AdsManager, retryAttempts, InterstitialRetryAction(this@AdsManager, callback, attempt + 1, onFailed))
                    }
                } else {
                    // After the last retry, the failure goes to onFailed and then to every waiting
                    // caller.
                    retryAttempts.set(0)
                    onFailed?.invoke(false)
                    finishLoads(false)
                }
            }
        })
    }

    private fun finishLoads(loaded: Boolean) {
        // Copied and cleared before the callbacks run. A callback that starts a new load then
        // queues afresh instead of being answered by this round.
        val callbacks = pendingLoads.toList()
        pendingLoads.clear()
        callbacks.forEach { it(loaded) }
    }

    fun onInterstitialClicked() {
        // A click restarts the spacing interval just as a show does.
        lastFullScreenAt = System.currentTimeMillis()
    }

    fun reloadAfterClose() {
        // Restarts the interval from the close and starts loading the next interstitial.
        lastFullScreenAt = System.currentTimeMillis()
        loadInterstitialAd {}
    }

    fun setMatched(value: Boolean) { matched = value }

    fun runAfterMatch(callback: (Boolean) -> Unit) = showAdAfterLoad(callback)

    /** Shows the loaded interstitial on the current activity; [callback] tells whether it showed. */
    fun showAdAfterLoad(callback: (Boolean) -> Unit) {
        val ad = interstitialAd
        val activity = activityRef.get()
        // Answers false when nothing is loaded, no activity is alive, another full-screen ad is
        // up, or ads are not allowed.
        if (ad == null || activity == null || showingFullScreen || !canShowAds()) return callback(false)
        lastFullScreenAt = System.currentTimeMillis()
        // Keeps the callback set at load time and wraps it. Its handling still runs while this
        // wrapper keeps showingFullScreen in step.
        val inner = ad.fullScreenContentCallback
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() { showingFullScreen = true; inner?.onAdShowedFullScreenContent() }
            override fun onAdDismissedFullScreenContent() { showingFullScreen = false; inner?.onAdDismissedFullScreenContent() }
            override fun onAdFailedToShowFullScreenContent(error: AdError) { showingFullScreen = false; inner?.onAdFailedToShowFullScreenContent(error) }
            override fun onAdClicked() { inner?.onAdClicked() }
            override fun onAdImpression() { inner?.onAdImpression() }
        }
        // Set before show so an app-open or rewarded ad starting in between is refused.
        // callback(true) means show was called, not that the ad has appeared.
        showingFullScreen = true
        ad.show(activity)
        callback(true)
    }

    /**
     * Shows an interstitial when one is loaded, [placement] is a configured trigger (or empty) and
     * the minimum time since the last full-screen ad has passed. Returns whether it is shown.
     */
    fun showInterstitial(
        activity: Activity,
        placement: String = "",
        reloadOnClose: Boolean = true,
        listener: AdListener2? = null,
        onResult: (Boolean) -> Unit = {},
    ): Boolean {
        activityRef = WeakReference(activity)
        // Reset so a result from an earlier call cannot leak into this one.
        matched = false
        val (interval, names) = triggers()
        // A missing ad starts a load for later calls. This call still needs an ad present right
        // now.
        if (interstitialAd == null) loadInterstitialAd {}
        // Example: with time 30000 and the last full-screen ad 20 s ago, the gap check fails and
        // the call returns false; at 30 s it passes.
        if (canShowAds() && AdsConfigManager.isEnableInterAds() && interstitialAd != null &&
            System.currentTimeMillis() - lastFullScreenAt >= interval
        ) {
            interstitialListener = AdEventForwarder(reloadOnClose, this, listener, placement, emptyMap())
            // An empty placement skips the trigger list. Otherwise ListMatchConsumer gets the
            // placement, the trigger names and this manager. Observable.just delivers during
            // subscribe, so whatever that consumer does happens before matched is read below.
            if (placement.isEmpty()) { setMatched(true); runAfterMatch(onResult) } else Observable.just(placement).subscribe(ListMatchConsumer(names, this, onResult))
        }
        // Reports false whenever matched stayed false, including when any condition above failed.
        if (!matched) onResult(false)
        return matched
    }

    /** Shows an interstitial, loading one first when [requestAd] is set and none is ready. */
    @JvmName("showInterstitialLoading")
    fun showInterstitial(
        activity: Activity,
        adId: String,
        requestAd: Boolean,
        callback: AdListener2?,
        onAdNotificationDismissed: ((Boolean) -> Unit)?,
    ) {
        val onResult: (Boolean) -> Unit = { onAdNotificationDismissed?.invoke(it) }
        activityRef = WeakReference(activity)
        // Nothing is set up when ads are not allowed; the caller just hears false.
        if (!canShowAds()) return onResult(false)
        if (adId.isNotEmpty()) adsId = adId
        interstitialListener = AdEventForwarder(true, this, callback, adId, emptyMap())
        // With an ad held, or when no load is wanted, it shows now and reports false if nothing
        // can show.
        if (interstitialAd != null || !requestAd) return showAdAfterLoad(onResult)
        // Otherwise it loads first, joining any load already running, and on success shows through
        // the main handler.
        loadInterstitialAd { loaded ->
            if (loaded) mainHandler.post { ShowAction(this, onResult)() } else onResult(false)
        }
    }

    // endregion

    // region Rewarded

    fun setRewardedAd(ad: RewardedAd?) { rewardedAd = ad }

    fun loadRewardedAd(callback: ((Boolean) -> Unit)? = null) {
        // When already loaded or not allowed, it reports true only for a held ad while ads are
        // still allowed.
        if (!canShowAds() || rewardedAd != null) {
            callback?.invoke(rewardedAd != null && canShowAds())
            return
        }
        val id = unitIds().rewardedAdsId
        RewardedAd.load(app, id, request(AdType.REWARD), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                ad.onPaidEventListener = revenueListener(ad.responseInfo, AdType.REWARD)
                rewardedAd = ad
                callback?.invoke(true)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                rewardedAd = null
                trackFailure(AdType.REWARD, error, id)
                callback?.invoke(false)
            }
        })
    }

    /** Shows a rewarded ad, loading one first if needed; [onAdLoaded] tells whether one could show. */
    fun showRewardAds(
        activity: Activity,
        placement: String,
        params: Map<String, Any>,
        onRewardEarned: (RewardItem, Boolean) -> Unit,
        onAdClosed: () -> Unit,
        onAdLoaded: (Boolean) -> Unit,
    ) {
        val ad = rewardedAd
        if (ad == null) {
            // With no ad held, it loads one and calls itself again, which then takes the show
            // path. A failed load reports false.
            loadRewardedAd { loaded ->
                if (loaded) showRewardAds(activity, placement, params, onRewardEarned, onAdClosed, onAdLoaded)
                else onAdLoaded(false)
            }
            return
        }
        // Refused while ads are disallowed or another full-screen ad is up.
        if (!canShowAds() || showingFullScreen) return onAdLoaded(false)
        onAdLoaded(true)
        // Marked before show so other full-screen ads stay out. The close handler clears it and
        // stamps lastFullScreenAt, so the interstitial interval also counts from a rewarded ad.
        showingFullScreen = true
        ad.fullScreenContentCallback = RewardedCallback({
            showingFullScreen = false
            lastFullScreenAt = System.currentTimeMillis()
            onAdClosed()
        }, this, true, { showingFullScreen = false; onAdLoaded(it) }, placement, params.mapValues { it.value.toString() })
        // Every reward the ad grants is passed on with true.
        ad.show(activity) { reward -> onRewardEarned(reward, true) }
    }

    fun showRewardAd(
        activity: Activity,
        placement: String,
        params: Map<String, Any>,
        onAdRewardEarned: (RewardItem, Boolean) -> Unit,
        onAdsClosed: () -> Unit,
        onRewardAdsLoaded: (Boolean) -> Unit,
    ) = showRewardAds(activity, placement, params, onAdRewardEarned, onAdsClosed, onRewardAdsLoaded)

    // endregion

    // region Banner

    /** Loads a banner into [adView], or into an AdView added to it when it is another container. */
    fun loadBannerAd(screenName: String, adView: ViewGroup, showAdListener: AdsListener?, adType: String, adUnitId: String? = null) {
        // Uses the container if it is an AdView, else its first AdView child, else a new
        // BANNER-size AdView added to it. Repeated calls therefore reuse one view.
        val view = adView as? AdView ?: (0 until adView.childCount).map { adView.getChildAt(it) }.filterIsInstance<AdView>().firstOrNull()
            ?: AdView(adView.context).also {
                it.adSize = AdSize.BANNER
                adView.addView(it)
            }
        loadBannerAd(screenName, view, showAdListener, adType, request(AdType.BANNER), adUnitId)
    }

    fun loadBannerAd(screenName: String, adView: AdView, listener: AdsListener?, type: String, request: AdRequest, adUnitId: String? = null) {
        // Disallowed banners report a failed load and make no request.
        if (!canShowAds()) {
            listener?.onAdLoaded(false)
            return
        }
        // Sets the unit id only when it is empty, because an AdView accepts its unit id once. An
        // explicit adUnitId wins over the type's id, and unknown types use the standard banner id.
        if (adView.adUnitId.isNullOrEmpty()) {
            val ids = unitIds()
            adView.adUnitId = adUnitId ?: when (type) {
                "SPLASH_BANNER" -> ids.bannerAdsSplashId
                "COLLAPSE_BANNER" -> ids.bannerAdsCollapseId
                else -> ids.bannerAdsId
            }
        }
        // Replaces any earlier listener on this view. Both outcomes report through onAdLoaded and
        // onBannerAdLoaded.
        adView.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdLoaded() {
                listener?.onAdLoaded(true)
                listener?.onBannerAdLoaded(true)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                trackFailure(AdType.BANNER, error, adView.adUnitId.orEmpty())
                listener?.onAdLoaded(false)
                listener?.onBannerAdLoaded(false)
            }

            override fun onAdImpression() = trackEvent(AdBannerImpression(screenName, emptyMap()))

            override fun onAdClosed() { listener?.onAdClosed() }
        }
        listener?.onRequestBannerAd()
        adView.loadAd(request)
    }

    // endregion

    // region Native

    private fun requestNative(activity: Activity, placement: String, adUnitId: String, onLoaded: (NativeAd) -> Unit, events: NativeEvents) {
        // A disallowed request fails through onError at once, with no network call.
        if (!canShowAds()) return events.onError(IllegalStateException("Ads are not allowed"))
        AdLoader.Builder(activity, adUnitId)
            .forNativeAd { ad ->
                if (activity.isDestroyed || !canShowAds()) ad.destroy() else onLoaded(ad)
            }
            .withAdListener(object : com.google.android.gms.ads.AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    trackFailure(AdType.NATIVE, error, adUnitId)
                    events.onError(Exception(error.message))
                }

                override fun onAdImpression() {
                    trackEvent(AdNativeImpression(placement, emptyMap()))
                    events.onImpression()
                }

                override fun onAdClicked() = events.onClicked()
                override fun onAdOpened() = events.onOpened()
                override fun onAdClosed() = events.onClosed()
            })
            .build()
            .loadAd(request(AdType.NATIVE))
    }

    /**
     * Event sinks of one native request. Only onError is required; the rest default to no-ops.
     */
    private class NativeEvents(
        val onError: (Exception) -> Unit,
        val onImpression: () -> Unit = {},
        val onClicked: () -> Unit = {},
        val onOpened: () -> Unit = {},
        val onClosed: () -> Unit = {},
    )

    /**
     * Each overload maps its listener style onto requestNative. Whatever their names, the second
     * parameter becomes the placement in impression events and the third the ad unit id.
     */
    fun loadNativeAd(activity: Activity, packageName: String, nativeAdId: String, adsListener: AdEventListener?, nativeAdListener: NativeAdLoadListener) =
        requestNative(activity, packageName, nativeAdId, nativeAdListener::onNativeAdLoaded,
            NativeEvents(nativeAdListener::onError, { adsListener?.onAdImpression() }, { adsListener?.onAdClicked() }))

    /**
     * onAdShown fires as the ad is delivered, before the load listener. onAdFailed fires before
     * onError.
     */
    fun loadNativeAd(activity: Activity, packageName: String, nativeAdId: String, adsListener: AdListener?, nativeAdLoadListener: NativeAdLoadListener) =
        requestNative(activity, packageName, nativeAdId, { adsListener?.onAdShown(); nativeAdLoadListener.onNativeAdLoaded(it) },
            NativeEvents({ adsListener?.onAdFailed(); nativeAdLoadListener.onError(it) }))

    fun loadNativeAd(activity: Activity, adId: String, configId: String, adStateListener: AdStateListener?, nativeAdLoadListener: NativeAdLoadListener) =
        requestNative(activity, adId, configId, { adStateListener?.onAdSuccess(); nativeAdLoadListener.onNativeAdLoaded(it) },
            NativeEvents({ adStateListener?.onAdFailure(); nativeAdLoadListener.onError(it) }))

    fun loadNativeAd(activity: Activity, placement: String, adId: String, callback: NativeAdCallback) =
        requestNative(activity, placement, adId, callback::onSuccess, NativeEvents(callback::onError))

    /**
     * Only open and close events reach adsShowListener.
     */
    fun loadNative(activity: Activity, tag: String, adId: String, adsShowListener: Listener?, nativeAdLoadListener: NativeAdLoadListener) =
        requestNative(activity, tag, adId, nativeAdLoadListener::onNativeAdLoaded,
            NativeEvents(nativeAdLoadListener::onError, onOpened = { adsShowListener?.onAdOpened() }, onClosed = { adsShowListener?.onAdClosed() }))

    // endregion

    private fun trackFailure(type: AdType, error: LoadAdError, id: String) =
        trackEvent(AdsFailureEvent(adsType = type, error = error.message, adsId = id))

    // A full-screen ad's paid value, with the network that served it, goes to the revenue trackers.
    private fun revenueListener(info: ResponseInfo, type: AdType) = OnPaidEventListener { value ->
        trackAdRevenue(adValue = value, monetizationNetwork = info.getMediationAdapterName(), mediationNetwork = "admob", adType = type.name)
    }

    private companion object {
        /**
         * Retries after the first interstitial load fails; 2 allows up to three loads per request.
         */
        const val MAX_RETRY = 2
    }
}
