/*
 * String constants only. For each ad slot, grouped by screen, they hold the AdMob ad unit ids and
 * Facebook placement ids used to load it, and the key its configuration is read under. Nothing
 * here is computed; callers read the fields directly.
 */
package workout.homeworkouts.workouttrainer.utils;

/**
 * 广告位的 id 和配置 key（id 为占位值）
 */
public class AdConfig {

    // 页面横幅（BaseActivity）
    public static final String BANNER_ADMOB_ID = "YOUR_ADMOB_AD_UNIT_ID_5";
    public static final String BANNER_ADMOB_RECTANGLE_ID = "YOUR_ADMOB_AD_UNIT_ID_6";
    public static final String BANNER_FB_ID = "YOUR_FACEBOOK_PLACEMENT_ID_3";
    /**
     * Each group pairs its ids with one key.
     */
    public static final String BANNER_AD_KEY = "AD_BANNER";

    // 暂停页原生广告
    public static final String PAUSE_FB_NATIVE_ID = "YOUR_FACEBOOK_PLACEMENT_ID_4";
    public static final String PAUSE_ADMOB_BANNER_ID = "YOUR_ADMOB_AD_UNIT_ID_7";
    public static final String PAUSE_ADMOB_RECTANGLE_ID = "YOUR_ADMOB_AD_UNIT_ID_8";
    public static final String PAUSE_AD_KEY = "AD_PAUSE";

    // 结果页原生广告
    public static final String RESULT_FB_NATIVE_ID = "YOUR_FACEBOOK_PLACEMENT_ID_5";
    public static final String RESULT_ADMOB_BANNER_ID = "YOUR_ADMOB_AD_UNIT_ID_9";
    public static final String RESULT_ADMOB_RECTANGLE_ID = "YOUR_ADMOB_AD_UNIT_ID_10";
    public static final String RESULT_AD_KEY = "AD_RESULT";

    // 首页运动列表里的原生广告
    public static final String WORKOUT_TAB_PRIMARY_AD_ID = "YOUR_ADMOB_AD_UNIT_ID_11";
    public static final String WORKOUT_TAB_SECONDARY_AD_ID = "YOUR_ADMOB_AD_UNIT_ID_12";
    /**
     * This slot's key ends in _CONFIG, not _KEY, and its two ids are named primary and secondary
     * rather than by network.
     */
    public static final String WORKOUT_TAB_AD_CONFIG = "AD_WORKOUT_TAB";

    // 报告页原生广告：Facebook 原生 id，两个 AdMob id
    public static final String REPORT_FB_NATIVE_ID = "YOUR_FACEBOOK_PLACEMENT_ID_6";
    public static final String REPORT_ADMOB_BANNER_ID = "YOUR_ADMOB_AD_UNIT_ID_13";
    public static final String REPORT_ADMOB_RECTANGLE_ID = "YOUR_ADMOB_AD_UNIT_ID_14";
    public static final String REPORT_AD_KEY = "AD_REPORT";

    // 全屏广告
    public static final String INTERSTITIAL_AD_KEY = "AD_INTERSTITIAL";
    /**
     * The full-screen slots declare keys only, with no ids in this class.
     */
    public static final String REWARDED_AD_KEY = "AD_REWARDED";
    public static final String SPLASH_AD_KEY = "AD_SPLASH";
}
