/*
 * Holds the string values used as analytics event names, each as a public static final constant,
 * plus a shared INSTANCE whose getters return those same constants. Callers can read a value
 * either straight from the static field or through INSTANCE, and both give the identical String.
 * Five constants have no getter and can be reached only through their fields.
 */
package analytics.events;

public final class AnalyticsEvents {
    /**
     * Single shared object that exists only to expose the getters below; it holds no state of its
     * own, so every call on it returns a compile-time constant.
     */
    public static final AnalyticsEvents INSTANCE = new AnalyticsEvents();
    public static final String SCAN = "scan";
    public static final String CHANGE_FOLDER = "change_folder";
    public static final String ADD_FILE = "add_file";
    public static final String GUIDE = "guide";
    /**
     * Unlike its neighbours this field is camel-cased, but its value follows the same lowercase,
     * underscore-separated form as the rest.
     */
    public static final String onboardingNextClick = "onboarding_next_click";
    public static final String SEARCH = "search";
    public static final String ARRANGE = "arrange";
    public static final String SAVE = "save";
    public static final String LOAD = "load";
    public static final String QUIT = "quit";
    public static final String RESTART = "restart";
    public static final String MUTE = "mute";
    public static final String FAST = "fast";
    public static final String SETTINGS = "settings";
    public static final String PLUS = "plus";
    public static final String GOT_IT = "got_it";
    public static final String PROBLEM = "problem";
    public static final String CHAT = "chat";
    public static final String DOWNLOAD = "download";
    public static final String SYNC_GAME = "sync_game";
    /**
     * The value keeps the uppercase GG, so any code that compares event names case-sensitively
     * must use it exactly as written.
     */
    public static final String SET_UP_GG_DRIVE = "set_up_GG_drive";
    public static final String SYNC_ENABLE = "sync_enable";
    public static final String CHECK_IT_OUT = "check_it_out";
    public static final String LATER = "later";
    public static final String APPLY = "apply";
    public static final String SCAN_BUTTON = "scan_button";
    public static final String FAV = "fav";
    /**
     * The three HOME_WITH_ values share a prefix and differ only in their suffix;
     * HOME_WITH_TUTORIAL has no getter, unlike the other two.
     */
    public static final String HOME_WITH_TUTORIAL = "home_with_tutorial";
    public static final String HOME_WITH_SCAN_BUTTON = "home_with_scan_button";
    public static final String HOME_WITH_ITEM = "home_with_item";
    /**
     * KEEP_ENGLISH, KEEP_JAPAN and CHOOSE_OTHER, like onboardingNextClick and HOME_WITH_TUTORIAL,
     * have no getter and are read only as static fields.
     */
    public static final String KEEP_ENGLISH = "keep_english";
    public static final String KEEP_JAPAN = "keep_japan";
    public static final String CHOOSE_OTHER = "choose_other";

    /**
     * Each getter returns its constant unchanged, so the getter and the field always give equal
     * strings.
     */
    public final String getSyncEnable() {
        return SYNC_ENABLE;
    }

    public final String getSyncGame() {
        return SYNC_GAME;
    }

    public final String getAddFile() {
        return ADD_FILE;
    }

    public final String getApply() {
        return APPLY;
    }

    public final String getArrange() {
        return ARRANGE;
    }

    public final String getChangeFolder() {
        return CHANGE_FOLDER;
    }

    public final String getChat() {
        return CHAT;
    }

    public final String getCheckItOut() {
        return CHECK_IT_OUT;
    }

    public final String getDownload() {
        return DOWNLOAD;
    }

    public final String getFast() {
        return FAST;
    }

    public final String getFav() {
        return FAV;
    }

    public final String getGotIt() {
        return GOT_IT;
    }

    public final String getGuide() {
        return GUIDE;
    }

    public final String getHomeWithItem() {
        return HOME_WITH_ITEM;
    }

    public final String getHomeWithScanButton() {
        return HOME_WITH_SCAN_BUTTON;
    }

    public final String getLater() {
        return LATER;
    }

    public final String getLoad() {
        return LOAD;
    }

    public final String getMute() {
        return MUTE;
    }

    public final String getPlus() {
        return PLUS;
    }

    public final String getProblem() {
        return PROBLEM;
    }

    public final String getQuit() {
        return QUIT;
    }

    public final String getRestart() {
        return RESTART;
    }

    public final String getSave() {
        return SAVE;
    }

    public final String getScan() {
        return SCAN;
    }

    public final String getScanButton() {
        return SCAN_BUTTON;
    }

    public final String getSearch() {
        return SEARCH;
    }

    public final String getSettings() {
        return SETTINGS;
    }

    public final String getSetUpGgDrive() {
        return SET_UP_GG_DRIVE;
    }
}
