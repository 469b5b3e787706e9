/*
 * Holds the current ad settings as eight volatile config objects, each starting at its constructor
 * defaults and read through plain getters. applyRemoteConfig takes one JSON string per config and
 * passes it to a private setter. The setter parses the text with the shared Gson into a fresh
 * object and swaps the field to it. Each object is built fully before its field is reassigned, so
 * readers see either the old config or the new one.
 */
package ads.banner

import com.game.boy.utils.ads.AoaConfig
import com.game.boy.utils.ads.BannerConfig
import com.game.boy.utils.ads.InterConfig
import com.game.boy.utils.ads.LockInterAdsConfig
import com.game.boy.utils.ads.LockRewardAdsConfig
import com.game.boy.utils.ads.NativeConfig
import com.game.boy.utils.ads.RewardAdsConfig
import com.game.boy.utils.ads.SplashConfig
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Quản lý các cấu hình quảng cáo (parse từ JSON).
 */
object AdsConfigManager {

  /**
   * Returns a new Gson on every call; the shared instance comes from gsonLazy instead.
   */
  fun createGson() = Gson()
  /**
   * Kotlin's default lazy is synchronized, so the first getGson call builds the single instance
   * that every parser then reuses.
   */
  private val gsonLazy: Lazy<Gson> = lazy { createGson() }

  fun getGson(): Gson = gsonLazy.value

  @Volatile
  private var bannerConfig: BannerConfig = BannerConfig()

  @Volatile
  private var nativeConfig : NativeConfig = NativeConfig();

  @Volatile
  private var splashConfig : SplashConfig = SplashConfig();

  @Volatile
  private var aoaConfig: AoaConfig = AoaConfig();

  @Volatile
  private var interConfig: InterConfig = InterConfig()

  @Volatile
  private var rewardAdsConfig: RewardAdsConfig = RewardAdsConfig()

  @Volatile
  private var lockInterAdsConfig: LockInterAdsConfig = LockInterAdsConfig()

  @Volatile
  private var lockRewardAdsConfig: LockRewardAdsConfig = LockRewardAdsConfig()

  /**
   * These getters return the live objects, so a caller that keeps one holds the old settings after
   * a later update swaps the field.
   */
  fun getLockInterAdsConfig(): LockInterAdsConfig = lockInterAdsConfig
  fun getLockRewardAdsConfig(): LockRewardAdsConfig = lockRewardAdsConfig
  fun isEnableInterAds(): Boolean = interConfig.enableInterAds

  fun isEnableBannerAds (): Boolean = bannerConfig.enableBannerAds
  fun isEnableBannerAdsNoGame (): Boolean = bannerConfig.enableBannerAdsNoGame
  fun isEnableBannerAdsScan(): Boolean = bannerConfig.enableBannerAdsScan

  fun isEnableCollapseBanner (): Boolean = bannerConfig.enableCollapseBanner

  /** Banner hiển thị tại màn splash. */
  fun isEnableSplashBanner(): Boolean = bannerConfig.enableSplashBanner

  fun isNativeAtNewGames (): Boolean = nativeConfig.nativeAtNewGames;

  fun isNativeAtNoGame (): Boolean = nativeConfig.nativeAtNoGame;

  fun isNativeAtSelectLanguage(): Boolean = nativeConfig.nativeAtSelectLanguage

  fun getOnboardingNativePreloadCount() : Int = nativeConfig.onboardingNativePreloadCount

  fun getOnboardingNativeSlides() : List<Int> = nativeConfig.onboardingNativeSlides

  fun getSplashAdsTypeFirst() : Int = splashConfig.splashAdsTypeFirst;

  fun getSplashAdsTypeNext() : Int = splashConfig.splashAdsTypeNext;

  /** Native full-screen trong OB. @see NativeConfig.nativeFullScreenAtOb */
  fun isNativeFullScreenAtOb (): Boolean = nativeConfig.nativeFullScreenAtOb;

  /** Native medium trong OB. @see NativeConfig.nativeMediumAtOb */
  fun isNativeMediumAtOb (): Boolean = nativeConfig.nativeMediumAtOb;

  /** Native small trong OB. @see NativeConfig.nativeSmallAtOb */
  fun isNativeSmallAtOb (): Boolean = nativeConfig.nativeSmallAtOb;

  fun isEnableAdsWhenPlayGame(): Boolean = rewardAdsConfig.enableAdsWhenPlayGame

  fun isAoaIsEnable(): Boolean = aoaConfig.aoaIsEnable;

  fun isAoaResume(): Boolean = aoaConfig.aoaResume;

  /**
   * After a parse, this value is positive or the default taken from a fresh BannerConfig; see
   * parseBannerConfig.
   */
  fun getTimeRefreshBanner2(): Long = bannerConfig.timeRefreshBanner

  /**
   * Null or blank input keeps whatever config is stored now, while non-blank text that fails to
   * parse resets the field to defaults; the other seven setters follow the same rule.
   */
  private fun setBannerConfig(json: String?) {
    if (!json.isNullOrBlank()) {
      bannerConfig = parseBannerConfig(json)
    }
  }

  private fun setNativeConfig(json: String?) {
    if (!json.isNullOrBlank()) {
      nativeConfig = parseNativeConfig(json)
    }
  }

  private fun setSplashConfig(json: String?) {
    if (!json.isNullOrBlank()) {
      splashConfig = parseSplashConfig(json)
    }
  }

  private fun setAoaConfig(json: String?) {
    if (!json.isNullOrBlank()) {
      aoaConfig = parseAoaConfig(json);
    }
  }

  private fun setInterConfig(json: String?) {
    if (!json.isNullOrBlank()) {
      interConfig = parseInterConfig(json)
    }
  }

  private fun setRewardAdsConfig(json: String?) {
    if (!json.isNullOrBlank()) {
      rewardAdsConfig = parseRewardAdsConfig(json)
    }
  }

  private fun setLockRewardAdsConfig(json: String?) {
    if (!json.isNullOrBlank()) {
      lockRewardAdsConfig = parseLockRewardAdsConfig(json)
    }
  }

  private fun setLockInterAdsConfig(json: String?) {
    if (!json.isNullOrBlank()) {
      lockInterAdsConfig = parseLockInterAdsConfig(json)
    }
  }

  /**
   * Áp dụng nhiều config cùng lúc.
   * Tất cả parse chạy trên background thread, mỗi config fail độc lập.
   */
  suspend fun applyRemoteConfig(
    bannerJson: String?,
    nativeJson: String?,
    splashJson: String?,
    aoaJson: String?,
    interJson: String?,
    rewardAdsJson: String?,
    lockInterAdsJson: String?,
    lockRewardAdsJson: String?
  ) = withContext(Dispatchers.IO) {
    // The eight setters run one after another with no lock, so a reader during this call may see
    // the banner config already updated while the lock configs are still old.
    setBannerConfig(bannerJson)
    setNativeConfig(nativeJson)
    setSplashConfig(splashJson)
    setAoaConfig(aoaJson)
    setInterConfig(interJson)
    setRewardAdsConfig(rewardAdsJson)
    setLockInterAdsConfig(lockInterAdsJson)
    setLockRewardAdsConfig(lockRewardAdsJson)
  }

  /**
   * Parses the JSON, then copies only the listed fields into a new constructor call, so any field
   * not listed takes its constructor default. A JSON null literal makes fromJson return null; the
   * field access then throws, and the generic catch turns that into defaults.
   */
  private fun parseBannerConfig(json: String): BannerConfig {
    return try {
      val b = getGson().fromJson(json, BannerConfig::class.java)
      // timeRefreshBanner keeps only positive values: 30000 is kept, while 0, -5 or a missing
      // value become whatever a fresh BannerConfig holds.
      BannerConfig(
        enableBannerAds   = b.enableBannerAds,
        enableBannerAdsGame = b.enableBannerAdsGame,
        enableBannerAdsScan = b.enableBannerAdsScan,
        enableBannerAdsNoGame = b.enableBannerAdsNoGame,
        enableCollapseBanner  = b.enableCollapseBanner,
        enableSplashBanner    = b.enableSplashBanner,
        timeRefreshBanner = b.timeRefreshBanner?.takeIf { it > 0 } ?: BannerConfig().timeRefreshBanner,
      )
    } catch (_: JsonSyntaxException) {
      BannerConfig()
    } catch (_: Exception) {
      // Any other failure, including the null result described above, also yields a default
      // BannerConfig.
      BannerConfig()
    }
  }

  /**
   * Same pattern; onboardingNativeSlides takes the parsed list reference as it is, with no check
   * on its contents.
   */
  private fun parseNativeConfig (json: String): NativeConfig {
    return try {
      val n = getGson().fromJson(json, NativeConfig::class.java)
      NativeConfig(
        nativeAtNewGames = n.nativeAtNewGames,
        nativeAtNoGame = n.nativeAtNoGame,
        nativeAtSelectLanguage = n.nativeAtSelectLanguage,
        nativeSmallAtOb = n.nativeSmallAtOb,
        nativeMediumAtOb = n.nativeMediumAtOb,
        nativeFullScreenAtOb = n.nativeFullScreenAtOb,
        onboardingNativePreloadCount = n.onboardingNativePreloadCount,
        onboardingNativeSlides = n.onboardingNativeSlides,
      )
    } catch (_: JsonSyntaxException) {
      NativeConfig()
    } catch (_: Exception) {
      NativeConfig()
    }
  }

  /**
   * The two splash type numbers are copied without range checks, so any integer in the JSON
   * reaches getSplashAdsTypeFirst and getSplashAdsTypeNext.
   */
  private fun parseSplashConfig (json: String): SplashConfig {
    return try {
      val n = getGson().fromJson(json, SplashConfig::class.java)
      SplashConfig(
        splashAdsTypeFirst = n.splashAdsTypeFirst,
        splashAdsTypeNext = n.splashAdsTypeNext,
      )
    } catch (_: JsonSyntaxException) {
      SplashConfig()
    } catch (_: Exception) {
      SplashConfig()
    }
  }

  private fun parseAoaConfig(json: String): AoaConfig {
    return try {
      val aoa = getGson().fromJson(json, AoaConfig::class.java)
      AoaConfig(
        aoaIsEnable = aoa.aoaIsEnable,
        aoaColdStart = aoa.aoaColdStart,
        aoaResume = aoa.aoaResume,
      )
    } catch (_: JsonSyntaxException) {
      AoaConfig()
    } catch (_: Exception) {
      AoaConfig();
    }
  }

  /**
   * A malformed inter JSON resets enableInterAds to the InterConfig default, and InterAdsTrigger
   * checks that flag before every interstitial.
   */
  private fun parseInterConfig(json: String): InterConfig {
    return try {
      val i = getGson().fromJson(json, InterConfig::class.java)
      InterConfig(enableInterAds = i.enableInterAds)
    } catch (_: JsonSyntaxException) {
      InterConfig()
    } catch (_: Exception) {
      InterConfig()
    }
  }

  private fun parseRewardAdsConfig(json: String): RewardAdsConfig {
    return try {
      val r = getGson().fromJson(json, RewardAdsConfig::class.java)
      RewardAdsConfig(enableAdsWhenPlayGame = r.enableAdsWhenPlayGame)
    } catch (_: JsonSyntaxException) {
      RewardAdsConfig()
    } catch (_: Exception) {
      RewardAdsConfig()
    }
  }

  /**
   * limitAdsFail, freeTimeToPlay and extraTime are copied without bounds checks, and
   * getLockRewardAdsConfig hands them out as parsed.
   */
  private fun parseLockRewardAdsConfig(json: String): LockRewardAdsConfig {
    return try {
      val r = getGson().fromJson(json, LockRewardAdsConfig::class.java)

      LockRewardAdsConfig(
        isEnable = r.isEnable,
        limitAdsFail = r.limitAdsFail,
        freeTimeToPlay = r.freeTimeToPlay,
        extraTime = r.extraTime,
      )

    } catch (_: JsonSyntaxException) {
      LockRewardAdsConfig()
    } catch (_: Exception) {
      LockRewardAdsConfig()
    }
  }

  /**
   * Only freeTimeToPlay is carried over from the parsed LockInterAdsConfig.
   */
  private fun parseLockInterAdsConfig(json: String): LockInterAdsConfig {
    return try {
      val r = getGson().fromJson(json, LockInterAdsConfig::class.java)

      LockInterAdsConfig(
        freeTimeToPlay = r.freeTimeToPlay
      )

    } catch (_: JsonSyntaxException) {
      LockInterAdsConfig()
    } catch (_: Exception) {
      LockInterAdsConfig()
    }
  }
}
