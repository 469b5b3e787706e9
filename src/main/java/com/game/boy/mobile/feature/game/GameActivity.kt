/*
 * Runs one game. onCreate checks the game extras and adds the emulator fragment. It then builds
 * the lock timers, the banner controller and the touch pad input, and starts coroutines that lay
 * out the pads and hide the loading views once frames arrive. Key and direction input from the
 * touch pads and from physical game pads reaches the emulator fragment through onPadAction and
 * onPadEvent, which drop it while gameLocked is set. Public methods such as setGameLocked,
 * resetGame, onGameTimerTick and showCountdownStart expose the lock state to the timer objects,
 * which receive this activity. Lock screens report back through onLockResult.
 */
package com.game.boy.mobile.feature.game

import ads.AdsListener
import ads.AdsManager
import ads.PurchaseManager
import ads.banner.AdsConfigManager
import ads.banner.BannerAdsRefresher
import analytics.events.RemoteConfigKeys
import analytics.events.ScreenType
import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.InputDevice
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.doOnLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.billing.support.AdTimer
import app.billing.support.PurchaseHelper
import app.events.model.InputEvent
import app.game.overlay.BannerAdsController
import app.game.overlay.InterAdsProgress
import app.game.overlay.LockScreenNavigator
import app.game.overlay.NetworkStatusViewModel
import app.game.overlay.PadHapticController
import app.input.InputBindingStore
import app.retro.RetroFragment
import com.game.boy.databinding.ActivityGameBinding
import com.game.boy.mobile.feature.gamemenu.GameMenuActivity
import com.game.boy.shared.game.LockPlayingGameStyle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.swordfish.lemuroid.lib.cheat.CheatCode
import com.swordfish.lemuroid.lib.controller.ControllerConfig
import com.swordfish.lemuroid.lib.controller.TouchControllerSettingsManager
import com.swordfish.lemuroid.lib.library.GameSystem
import com.swordfish.lemuroid.lib.library.SystemCoreConfig
import com.swordfish.lemuroid.lib.library.db.entity.Game
import com.swordfish.touchinput.radial.theme.ThemePad
import config.ConfigRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import settings.UserPreferencesStore
import utils.AdPlacement
import utils.ViewUtils
import kotlin.coroutines.resume
import kotlin.math.roundToInt

/** The game screen: emulator view, touch pads, play-time locks and the in-game banner. */
class GameActivity : AppCompatActivity(), GameInputController.GameInputCallbacks {
    private val purchaseManager: PurchaseManager by inject()
    private val adsManager: AdsManager by inject()
    private val configRepository: ConfigRepository by inject()
    private val inputBindings: InputBindingStore by inject()
    private val networkStatus: NetworkStatusViewModel by viewModel()

    lateinit var binding: ActivityGameBinding
    lateinit var navigator: LockScreenNavigator
    lateinit var adsCoordinator: BannerAdsController
    lateinit var countdownText: TextView
    lateinit var bannerCloseButton: View
    /**
     * These read binding on each access, so they work only after onCreate has set binding.
     */
    val lockOverlay: View get() = binding.lockCountDown.root
    val bannerView: ViewGroup get() = binding.layoutBanner
    var lockAnimator: Animator? = null
    /**
     * Null until pad settings arrive; the collector in onCreate skips nulls and calls
     * applyPadSettings for each later value.
     */
    val settingsState = MutableStateFlow<TouchControllerSettingsManager.Settings?>(null)

    /**
     * Lazy casts that throw if the extra is missing, which is why onCreate checks both extras
     * before anything reads them.
     */
    private val game by lazy { intent.getSerializableExtra(EXTRA_GAME) as Game }
    private val coreConfig by lazy { intent.getSerializableExtra(EXTRA_SYSTEM_CORE_CONFIG) as SystemCoreConfig }
    /**
     * The int extra is matched against each style's value; a missing or unknown value that matches
     * none falls back to NONE.
     */
    val lockStyle by lazy {
        intent.getIntExtra(EXTRA_LOCK_STYLE, 0).let { s -> LockPlayingGameStyle.values().firstOrNull { it.style == s } ?: LockPlayingGameStyle.NONE }
    }
    /**
     * Read from the remote config pair on every access and cast to Long.
     */
    private val freePlayTime get() = RemoteConfigKeys.timeToFreePlay.second as Long
    private lateinit var timers: GameLockController.Timers
    private lateinit var lockController: GameLockController
    private lateinit var inputController: GameInputController
    private lateinit var padHaptic: PadHapticController
    private val bannerRequester = BannerRequester()
    private var timerRunning = false
    private var gameLocked = false
    /**
     * Uptime of the last menu key press, used to tell a short press from a long one.
     */
    private var menuKeyDownAt = 0L

    /**
     * Registered while the activity is constructed, as result launchers must be registered before
     * the activity is started.
     */
    private val lockResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onLockResult(it.data) }
    private val menuResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Cheats come back only on RESULT_OK, as a JSON string under RESULT_SET_CHEAT_CODE.
        if (it.resultCode == Activity.RESULT_OK) it.data?.getStringExtra("RESULT_SET_CHEAT_CODE")?.let(::applyCheatCodes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Checked before the lazy properties are touched. Result code 4 carries an error text, and
        // the early return skips all setup below.
        if (intent.getSerializableExtra(EXTRA_GAME) == null || intent.getSerializableExtra(EXTRA_SYSTEM_CORE_CONFIG) == null) {
            setResult(4, Intent().putExtra("PLAY_GAME_RESULT_ERROR", "missing game"))
            finish()
            return
        }
        // After recreation the fragment manager restores the fragment under RETRO_TAG, so adding
        // it again would make a second one. commitNow makes it findable by retroFragment straight
        // away.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.gamecontainer.id, RetroFragment.newInstance(game, coreConfig, intent.getBooleanExtra(EXTRA_LOAD_SAVE, false)), RETRO_TAG)
                .commitNow()
        }
        countdownText = TextView(this).apply { textSize = 48f; setTextColor(0xFFFFFFFF.toInt()) }
        // -2 is WRAP_CONTENT; the countdown sits centred at the top of the lock overlay.
        binding.lockCountDown.root.addView(countdownText, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL or Gravity.TOP))
        bannerCloseButton = ImageView(this).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            // The close button on the banner opens the premium purchase screen rather than closing
            // anything.
            setOnClickListener { navigator.launchPurchase(ScreenType.PREMIUM_BANNER, AdPlacement.PLAY_GAME_SCREEN) }
        }
        binding.maincontainer.addView(bannerCloseButton, ViewGroup.LayoutParams(-2, -2))
        VisibilityUpdater(this, false).update()

        navigator = LockScreenNavigator(this, lockResult)
        val ads = binding.layoutProgressInterAds
        // The trailing lambda lets the controller read the current orientation whenever it needs
        // it.
        adsCoordinator = BannerAdsController(
            this, this, get<BannerAdsRefresher>(), InterAdsProgress(this, binding.layoutBanner, ads.root, ads.pbInterAds, ads.tvAds),
            navigator, purchaseManager, adsManager
        ) { resources.configuration.orientation }
        adsCoordinator.setBannerHidden(PurchaseHelper.isEntitled(purchaseManager))

        // For the daily limit, the play timer gets what is left of the free time: with 600000 ms
        // free and 450000 played it starts at 150000, and with 700000 played it starts at 0. Other
        // styles use a ResetTimer with the reward config's free time.
        val timePlayed = intent.getLongExtra(EXTRA_TIME_PLAYED, 0L)
        timers = GameLockController.Timers(
            timerShowLock = CountdownTimer(this, purchaseManager),
            timerBanner = InterstitialLockTimer(this, RemoteConfigKeys.timeToBanner.second as Long, purchaseManager),
            timerShowLockRewardAdsService = CountdownTimer(this, purchaseManager),
            timerToShowInterAds = AdsLockTimer(this, AdsConfigManager.getLockInterAdsConfig().freeTimeToPlay, purchaseManager),
            timerToLock = if (lockStyle == LockPlayingGameStyle.LOCK_TIME_LIMIT_DAILY)
                GameTimer(this, (freePlayTime - timePlayed).coerceAtLeast(0L), purchaseManager)
            else ResetTimer(this, AdsConfigManager.getLockRewardAdsConfig().freeTimeToPlay, purchaseManager)
        )
        // The style is passed as a lambda, so the controller reads it at each use.
        lockController = GameLockController({ lockStyle }, timers)

        inputController = GameInputController(this, this, controllerViews(), this)
        // Pads are read through a lambda, so the current pads are used on each call rather than
        // captured once here.
        padHaptic = PadHapticController(this, { inputController.pads }) {
            binding.root.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        }
        // Pressure is read before sensor collection starts, since both run in order in one
        // coroutine.
        lifecycleScope.launch {
            padHaptic.readPressure(get<UserPreferencesStore>())
            padHaptic.collectSensorValues()
        }
        // Each launch is its own coroutine, so pad setup and settings collection don't wait for
        // the haptic one.
        lifecycleScope.launch { setupPads() }
        lifecycleScope.launch { settingsState.filterNotNull().collect { applyPadSettings(it) } }
        lifecycleScope.launch {
            // The fragment is looked up once, when this coroutine starts. The first positive frame
            // timestamp hides the progress bar and its message.
            retroFragment()?.frameTimestamp?.collect { if (it > 0) ViewUtils.hide(binding.progress).also { ViewUtils.hide(binding.progressMessage) } }
        }
        // The no-network screen launches only when the event's content is true and the user is not
        // entitled.
        networkStatus.disconnectedEvent.observe(this) { event ->
            if (event.getContentIfNotHandled() == true && !PurchaseHelper.isEntitled(purchaseManager)) NoNetworkLauncher(this).run()
        }
    }

    private fun controllerViews() = object : GameInputController.ControllerViews {
        override val backgroundView: View = binding.viewThemeBackground
        override val topOverlayView: View = binding.horizontaldividier
        override val leftPadContainer: ViewGroup = binding.leftgamepad
        override val rightPadContainer: ViewGroup = binding.rightgamepad
        override val bottomOverlayView: View = binding.rightverticaldivider
        override val sideOverlayView: View = binding.leftverticaldivider
    }

    private fun isLandscape() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Uses the first controller config of the game's system.
     */
    private fun controllerConfig(): ControllerConfig = GameSystem.b(game.systemId).controllerConfigs.first()

    /**
     * The pads get 1 in landscape and 0 in portrait.
     */
    private suspend fun setupPads() = inputController.setupPads(controllerConfig(), if (isLandscape()) 1 else 0)

    /**
     * A settings manager is made for the given controller id and the current orientation.
     */
    private fun touchSettingsManager(config: ControllerConfig = controllerConfig()) =
        TouchControllerSettingsManager(get<SharedPreferences>(), config.touchControllerID, isLandscape())

    private fun retroFragment() = supportFragmentManager.findFragmentByTag(RETRO_TAG) as? RetroFragment

    override fun onResume() {
        super.onResume()
        padHaptic.enableHaptic()
        startLockTimers()
    }

    override fun onPause() {
        padHaptic.disableHaptic()
        // Lock countdown, ads and haptics pause here; onResume restarts the lock timers and
        // haptics.
        lockController.pauseLockCountdown()
        adsCoordinator.pauseAds()
        super.onPause()
    }

    override fun onDestroy() {
        // The countdown animation repeats forever, so it is cancelled when the activity goes.
        lockAnimator?.cancel()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adsCoordinator.onOrientationChanged(newConfig.orientation)
    }

    /**
     * Back leaves the game with RESULT_OK, the same way the home choice of a lock screen does.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = finishGame()

    /** A physical game pad's keys act as the console keys they are bound to (as themselves when unbound). */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Events without a device, or not from a game pad source, take the normal path. Pad events
        // are always consumed, even while the game is locked.
        val pad = event.device?.takeIf { event.isFromSource(InputDevice.SOURCE_GAMEPAD) } ?: return super.dispatchKeyEvent(event)
        onPadAction(InputEvent.KeyInputEvent(inputBindings.getRetroKey(pad.descriptor, event.keyCode), event.action))
        return true
    }

    /** Daily limit and reward styles first run the hidden play-time timer; the others their break timer. */
    private fun startLockTimers() {
        // A locked game restarts its lock timers instead of the play-time timer.
        if (gameLocked) return lockController.restartLockTimers()
        when (lockStyle) {
            LockPlayingGameStyle.LOCK_TIME_LIMIT_DAILY, LockPlayingGameStyle.LOCK_REWARD_AD_REQUIRED -> timers.timerToLock.startTimer()
            else -> lockController.restartLockTimers()
        }
    }

    private fun onLockResult(data: Intent?) {
        when {
            // Checked in order. Going home wins. A reward unlocks and gives extra time. A closed
            // interstitial only resets the timers and leaves gameLocked as it is. The entitlement
            // check runs only when no flag is set.
            data?.getBooleanExtra("RESULT_BACK_TO_HOME", false) == true -> finishGame()
            // The reward buys the configured extra time before the next lock.
            data?.getBooleanExtra("RESULT_ON_REWARD_EARNED", false) == true ->
                unlock().also { timers.timerToLock.resetTimer(AdsConfigManager.getLockRewardAdsConfig().extraTime) }
            data?.getBooleanExtra("RESULT_ON_INTER_CLOSE", false) == true -> lockController.resetAllTimers()
            PurchaseHelper.isEntitled(purchaseManager) -> unlock().also { adsCoordinator.setBannerHidden(true) }
        }
    }

    private fun unlock() {
        // The flag is cleared first so input flows again; then the countdown animation stops, the
        // overlay hides and all timers reset.
        setGameLocked(false)
        lockAnimator?.cancel()
        ViewUtils.hide(lockOverlay)
        lockController.resetAllTimers()
    }

    fun setTimerRunning(running: Boolean) {
        timerRunning = running
    }

    /**
     * resetGame uses this to restart the lock timers only while the screen is in front.
     */
    fun isActive() = !isFinishing && !isDestroyed && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    fun setGameLocked(locked: Boolean) {
        gameLocked = locked
    }

    /** After the play-time timer: starts over, and a locked game goes to its countdown. */
    fun resetGame() {
        timers.timerToLock.resetTimer()
        if (gameLocked && isActive()) lockController.restartLockTimers()
    }

    fun onGameTimerTick(millisUntilFinished: Long) {
        // Stores freePlayTime minus the remaining time, floored at 0. With 600000 free and 100000
        // remaining, 500000 is stored, so a timer started at freePlayTime minus timePlayed keeps
        // adding to the earlier total.
        configRepository.putLong("PREF_TIME_PLAYED", (freePlayTime - millisUntilFinished).coerceAtLeast(0L))
    }

    fun showCountdownStart() {
        ViewUtils.show(lockOverlay)
        // Shows the overlay with "10" and pulses it between scale 1 and 1.3, 500 ms each way. The
        // pulse continues until unlock, onDestroy or the next call cancels the animator.
        countdownText.text = "10"
        lockAnimator?.cancel()
        lockAnimator = ObjectAnimator.ofPropertyValuesHolder(
            countdownText, PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.3f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.3f)
        ).apply {
            duration = 500
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            start()
        }
    }

    /** The ad break ended with a purchase: no more breaks or banner. */
    fun finishAdBreak() {
        // Stops the lock timers, hides the banner and refreshes visibility as if no banner loaded.
        lockController.cancelLockTimers()
        adsCoordinator.setBannerHidden(true)
        VisibilityUpdater(this, false).update()
    }

    /**
     * The interstitial timer, exposed along with the refresh and interval values below for the
     * banner and ad code.
     */
    fun getAdTimer(): AdTimer = timers.timerToShowInterAds

    fun getCompensationAdsRefresher() = bannerRequester

    fun getTimeRefresh(): Long = AdsConfigManager.getTimeRefreshBanner2()

    fun getTimeAdsInterval(): Long = AdsConfigManager.getLockInterAdsConfig().freeTimeToPlay

    /** Loads the game banner, at most once per refresh time and ad interval. */
    inner class BannerRequester {
        /**
         * elapsedRealtime of the last load; 0 means none yet, so the first call always loads.
         */
        private var lastRequest = 0L

        fun requestBanner(activity: GameActivity, timeRefresh: Long, timeAdsInterval: Long, placement: AdPlacement) {
            val now = SystemClock.elapsedRealtime()
            // The gap is the larger of the two times: with 30000 ms refresh and 60000 ms interval,
            // a call 45000 ms after the last one is skipped.
            if (lastRequest != 0L && now - lastRequest < maxOf(timeRefresh, timeAdsInterval)) return
            lastRequest = now
            adsManager.loadBannerAd(placement.name, activity.bannerView, object : AdsListener {
                // Visibility follows whether the banner loaded.
                override fun onAdLoaded(success: Boolean) = VisibilityUpdater(activity, success).update()
            }, "banner")
        }
    }

    private fun openGameMenu() {
        // The menu gets the same game and core config; its result comes back to menuResult.
        menuResult.launch(Intent(this, GameMenuActivity::class.java).putExtras(bundleOf(EXTRA_GAME to game, EXTRA_SYSTEM_CORE_CONFIG to coreConfig)))
    }

    private fun applyCheatCodes(json: String) {
        // Gson returns null for empty JSON, which becomes an empty list; a missing fragment drops
        // the cheats.
        val cheats: List<CheatCode> = Gson().fromJson(json, object : TypeToken<List<CheatCode>>() {}.type) ?: emptyList()
        retroFragment()?.applyCheats(cheats)
    }

    private fun finishGame() {
        // Hands back the leanback flag the game was started with.
        setResult(Activity.RESULT_OK, Intent().putExtra("PLAY_GAME_RESULT_LEANBACK", intent.getBooleanExtra(EXTRA_LEANBACK, false)))
        finish()
    }

    private suspend fun applyPadSettings(settings: TouchControllerSettingsManager.Settings) {
        // The boxes come from the containers' sizes, known once the whole screen is laid out.
        suspendCancellableCoroutine { c -> binding.root.doOnLayout { c.resume(Unit) } }
        // Each container's first child is its pad, and an empty container is skipped. The box is
        // computed from the container's own size. The right pad gets the negated rotation, so the
        // two pads mirror each other.
        listOf(binding.leftgamepad to Gravity.START, binding.rightgamepad to Gravity.END).forEach { (container, side) ->
            val pad = container.getChildAt(0) ?: return@forEach
            val rect = LayoutCalculator.computeLayout(isLandscape(), settings, Rect(0, 0, container.width, container.height)) as Rect
            pad.layoutParams = FrameLayout.LayoutParams(rect.width(), rect.height(), side or Gravity.TOP).apply {
                marginStart = rect.left
                marginEnd = rect.left
                topMargin = rect.top
            }
            pad.rotation = if (side == Gravity.START) settings.rotation else -settings.rotation
        }
    }

    /**
     * An unknown stored theme name falls back to the first ThemePad value.
     */
    override fun currentTheme(): ThemePad =
        configRepository.getString("PREF_CURRENT_THEME", "DEFAULT").let { name -> ThemePad.values().firstOrNull { it.name == name } ?: ThemePad.values().first() }

    /**
     * Defaults to "press" when no mode is stored.
     */
    override suspend fun hapticFeedbackMode(): String = configRepository.getString(PREF_HAPTIC_MODE, "press")

    override fun onPadConfigChanged(event: InputEvent.GestureInputEvent) = padHaptic.onPadEvent(event)

    override fun onPadAction(event: InputEvent.KeyInputEvent) {
        if (event.keyCode == KeyEvent.KEYCODE_BUTTON_MODE) {
            // Down stores the time, and any other action opens the menu only when it comes within
            // the long-press timeout. A press held longer does not open it, and with no earlier
            // down the stored 0 makes the gap too large. The menu key is never sent to the
            // emulator.
            if (event.action == KeyEvent.ACTION_DOWN) menuKeyDownAt = SystemClock.uptimeMillis()
            else if (SystemClock.uptimeMillis() - menuKeyDownAt < ViewConfiguration.getLongPressTimeout()) openGameMenu()
            return
        }
        // While locked, keys are dropped rather than queued.
        if (!gameLocked) retroFragment()?.sendKey(event.action, event.keyCode)
    }

    override fun onPadEvent(event: InputEvent.TouchInputEvent) {
        if (!gameLocked) retroFragment()?.sendDirection(event.xAxis, event.yAxis)
    }

    override suspend fun onControllerConfigChanged(config: ControllerConfig, playerIndex: Int) {
        // Reads the stored settings for the new config and passes them on through
        // SettingsCollector.
        SettingsCollector(this).invokeWithSettings(touchSettingsManager(config).retrieveSettings())
    }

    override fun onPadsUpdated(pads: List<*>) = padHaptic.onTouchEvents(pads.filterIsInstance<InputEvent.GestureInputEvent>())

    /** Long press on the menu key: back to the default pad placement. */
    override fun onPadsReset() {
        // Default settings are stored before the pads are reset and set up again, and both pads
        // are shown only after that.
        lifecycleScope.launch {
            touchSettingsManager().storeSettings(TouchControllerSettingsManager.Settings())
            inputController.reset()
            setupPads()
            binding.leftgamepad.visibility = View.VISIBLE
            binding.rightgamepad.visibility = View.VISIBLE
        }
    }

    override fun onPadsHidden() {
        // INVISIBLE keeps the containers' space, so nothing else shifts.
        binding.leftgamepad.visibility = View.INVISIBLE
        binding.rightgamepad.visibility = View.INVISIBLE
    }

    companion object {
        const val EXTRA_GAME = "EXTRA_GAME"
        const val EXTRA_SYSTEM_CORE_CONFIG = "EXTRA_SYSTEM_CORE_CONFIG"
        const val EXTRA_LOAD_SAVE = "EXTRA_LOAD_SAVE"
        const val EXTRA_LEANBACK = "EXTRA_LEANBACK"
        const val EXTRA_LOCK_STYLE = "EXTRA_LOCK_STYLE"
        const val EXTRA_TIME_PLAYED = "EXTRA_TIME_PLAYED"
        private const val RETRO_TAG = "retro"
        private const val PREF_HAPTIC_MODE = "PREF_HAPTIC_FEEDBACK_MODE"

        /** The pad layout shown for a pad index: 0 the right-hand pad, else the left-hand one. */
        suspend fun buildControls(config: ControllerConfig, index: Int): Any? =
            if (index == 0) config.touchControllerID.a() else config.touchControllerID.c()

        /** Pad box in the container: size from scale, pushed in from the side by marginX and up from the bottom by marginY. */
        suspend fun calculateLayout(isLandscape: Boolean, settings: TouchControllerSettingsManager.Settings, rect: Rect): Any? {
            // A 1000 by 600 box with scale 0.2 gives size 420 (0.7 of 600) and free space 580 by
            // 180. marginX 0.5 then puts left at 290, and in landscape marginY 0.1 puts top at 72.
            // A scale of 0.5 or more gives the full shorter side.
            val full = minOf(rect.width(), rect.height())
            val size = (full * (0.5f + settings.scale).coerceAtMost(1f)).roundToInt()
            val freeX = rect.width() - size
            val freeY = rect.height() - size
            val left = rect.left + (freeX * settings.marginX.coerceIn(0f, 1f)).roundToInt()
            val anchor = if (isLandscape) 0.5f else 1f
            // In portrait the anchor is 1, so marginY 0 puts the box at the bottom and 1 at the
            // top. In landscape marginY is clamped to 0.5, so the box moves between the centre and
            // the top.
            val top = rect.top + (freeY * (anchor - settings.marginY.coerceIn(0f, anchor))).roundToInt()
            return Rect(left, top, left + size, top + size)
        }
    }
}
