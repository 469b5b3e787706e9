/*
 * Defines each remote-config entry as a MyPair built from a key string and a value, exposed both
 * as static fields and through getters on the shared INSTANCE. The values come in four boxed
 * types: Integer, Long, Boolean and String. Several String values are JSON text that a reader must
 * parse. Every field has a getter that returns the same shared MyPair object, so reading through
 * INSTANCE or through the field is interchangeable.
 */
package analytics.events;

import co.solvaza.library.objects.MyPair;

public final class RemoteConfigKeys {
    public static final RemoteConfigKeys INSTANCE = new RemoteConfigKeys();
    /**
     * The int literal 4 is autoboxed to Integer here, so code reading this value must cast it to
     * Integer, not Long.
     */
    public static final MyPair dsObVersion = new MyPair("ds_ob_version", 4);
    public static final MyPair obVersion = new MyPair("ob_version", 4);
    public static final MyPair limitRecentGame = new MyPair("limit_recent_game", 99);
    /**
     * The L suffix makes these two values Long, not Integer: casting the stored 120000L to Integer
     * would throw ClassCastException, so readers must treat them as Long.
     */
    public static final MyPair timeToFreePlay = new MyPair("time_to_free_play", 120000L);
    public static final MyPair timeToBanner = new MyPair("time_to_banner", 120000L);
    public static final MyPair lockPremiumStyle = new MyPair("lock_premium_style", 2);
    public static final MyPair isFreeCountry = new MyPair("is_free_country", Boolean.FALSE);
    /**
     * JSON object text with five string fields: interAdsId, openAdsId, bannerAdsId, nativeAdsId
     * and rewardedAdsId. The leading newline and spaces count as JSON whitespace and do not stop
     * parsing.
     */
    public static final MyPair adsUnitIds = new MyPair("ads_unit_ids", "\n    {\n  \"interAdsId\": \"YOUR_INTER_AD_UNIT_ID\",\n  \"openAdsId\": \"YOUR_OPEN_AD_UNIT_ID\",\n  \"bannerAdsId\": \"YOUR_BANNER_AD_UNIT_ID\",\n  \"nativeAdsId\": \"YOUR_NATIVE_AD_UNIT_ID\",\n  \"rewardedAdsId\": \"YOUR_REWARDED_AD_UNIT_ID\"\n}\n");
    /**
     * JSON object with a numeric time and a triggers field that is one comma-separated string
     * rather than a JSON array, so the reader must split it on commas; the names contain no
     * spaces.
     */
    public static final MyPair triggersConfig = new MyPair("triggers_config", "\n    {\n  \"time\": 30000,\n  \"triggers\": \"SPLASH_SCREEN,SWITCH_SCREEN,ADD_GAMES,SCAN_FOLDERS,CHANGE_FOLDER,GUIDE,RETRY,RECENTS_ITEM,YOUR_ITEM,IN_GAME_MENU_ITEM,CLICK_CATEGORIES_ITEM,CLICK_CATEGORIES_GAME,CLICK_THEME_ITEM,DS_CLOSE,SEE_ALL\"\n}\n");
    public static final MyPair ratingInapp = new MyPair("rating_inapp", Boolean.TRUE);
    /**
     * Keys such as useAnimButton, showLanguageScreen, showInterAdsAfterBack and showDSDiscount are
     * camel-cased while most others use underscores, so the key strings must be copied exactly.
     */
    public static final MyPair useAnimButton = new MyPair("useAnimButton", Boolean.FALSE);
    public static final MyPair userSegmentAdmon = new MyPair("user_segment_admon", "Android");
    public static final MyPair showLanguageScreen = new MyPair("showLanguageScreen", Boolean.FALSE);
    public static final MyPair adsBannerConfig = new MyPair("ads_banner_config", "");
    public static final MyPair adsNativeConfig = new MyPair("ads_native_config", "");
    public static final MyPair adsSplashConfig = new MyPair("ads_splash_config", "");
    public static final MyPair aoaConfig = new MyPair("aoa_config", "");
    public static final MyPair adsInterConfig = new MyPair("ads_inter_config", "");
    public static final MyPair adsRewardConfig = new MyPair("ads_reward_config", "");
    public static final MyPair lockInterConfig = new MyPair("lock_inter_config", "");
    public static final MyPair lockRewardConfig = new MyPair("lock_reward_config", "");
    /**
     * JSON array of three products, each with item, title, format, type and isPromoted, where type
     * is subs or inapp. The doubled backslash leaves a JSON escape that parses to a newline inside
     * the monthly format, and the first format carries a %@ token. The key string has an android_
     * prefix that the field name lacks.
     */
    public static final MyPair itemStoreConfig = new MyPair("android_itemStoreConfig", "[\n  {\n    \"item\": \"gba.game.emulator.metaverse.weekly1\",\n    \"title\": \"Weekly\",\n    \"format\": \"3 Days Free Trial and then %@\",\n    \"type\": \"subs\",\n    \"isPromoted\": true\n  },\n  {\n    \"item\": \"gba.game.emulator.metaverse.monthly1\",\n    \"title\": \"Monthly\",\n    \"format\": \"Auto-renewing subscription \\n charged monthly\",\n    \"type\": \"subs\",\n    \"isPromoted\": false\n  },\n  {\n    \"item\": \"gba.game.emulator.metaverse.lifetime1\",\n    \"title\": \"Lifetime\",\n    \"format\": \"One-time Payment\",\n    \"type\": \"inapp\",\n    \"isPromoted\": false\n  }\n]");
    /**
     * JSON array of two entries, each with name, trackingName, items, type and enabled. Each items
     * list names the same three item ids as itemStoreConfig, so an id changed in one list must be
     * changed in the other to keep them matching.
     */
    public static final MyPair storeConfig = new MyPair("android_storeConfig", "[\n  {\n    \"name\": \"ZennoTo1\",\n    \"trackingName\": \"ZennoToVC\",\n    \"items\": [\n      \"gba.game.emulator.metaverse.weekly1\",\n      \"gba.game.emulator.metaverse.monthly1\",\n      \"gba.game.emulator.metaverse.lifetime1\"\n    ],\n    \"type\": \"direct\",\n    \"enabled\": true\n  },\n  {\n    \"name\": \"Store\",\n    \"trackingName\": \"StoreVC\",\n    \"items\": [\n      \"gba.game.emulator.metaverse.weekly1\",\n      \"gba.game.emulator.metaverse.monthly1\",\n      \"gba.game.emulator.metaverse.lifetime1\"\n    ],\n    \"type\": \"store\",\n    \"enabled\": true\n  }\n]");
    public static final MyPair showInterAdsAfterBack = new MyPair("showInterAdsAfterBack", Boolean.FALSE);
    public static final MyPair showDSDiscount = new MyPair("showDSDiscount", Boolean.FALSE);

    public final MyPair getAdsUnitIds() {
        return adsUnitIds;
    }

    public final MyPair getAoaConfig() {
        return aoaConfig;
    }

    public final MyPair getAdsBannerConfig() {
        return adsBannerConfig;
    }

    public final MyPair getDsObVersion() {
        return dsObVersion;
    }

    public final MyPair getAdsInterConfig() {
        return adsInterConfig;
    }

    public final MyPair getIsFreeCountry() {
        return isFreeCountry;
    }

    public final MyPair getItemStoreConfig() {
        return itemStoreConfig;
    }

    public final MyPair getLimitRecentGame() {
        return limitRecentGame;
    }

    public final MyPair getLockInterConfig() {
        return lockInterConfig;
    }

    public final MyPair getLockPremiumStyle() {
        return lockPremiumStyle;
    }

    public final MyPair getLockRewardConfig() {
        return lockRewardConfig;
    }

    public final MyPair getAdsNativeConfig() {
        return adsNativeConfig;
    }

    public final MyPair getObVersion() {
        return obVersion;
    }

    public final MyPair getRatingInapp() {
        return ratingInapp;
    }

    public final MyPair getAdsRewardConfig() {
        return adsRewardConfig;
    }

    public final MyPair getShowDSDiscount() {
        return showDSDiscount;
    }

    public final MyPair getShowInterAdsAfterBack() {
        return showInterAdsAfterBack;
    }

    public final MyPair getShowLanguageScreen() {
        return showLanguageScreen;
    }

    public final MyPair getAdsSplashConfig() {
        return adsSplashConfig;
    }

    public final MyPair getStoreConfig() {
        return storeConfig;
    }

    public final MyPair getTimeToBanner() {
        return timeToBanner;
    }

    public final MyPair getTimeToFreePlay() {
        return timeToFreePlay;
    }

    public final MyPair getTriggersConfig() {
        return triggersConfig;
    }

    public final MyPair getUserSegmentAdmon() {
        return userSegmentAdmon;
    }

    public final MyPair getUseAnimButton() {
        return useAnimButton;
    }
}
