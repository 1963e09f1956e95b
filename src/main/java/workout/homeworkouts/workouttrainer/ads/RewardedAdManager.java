package workout.homeworkouts.workouttrainer.ads;

import workout.homeworkouts.workouttrainer.utils.AdConfig;

/**
 * 激励广告：和插页广告一样加载和展示，用自己的广告位
 */
public class RewardedAdManager extends InterstitialAdManager {
    private static RewardedAdManager instance;

    public static synchronized RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }
        return instance;
    }

    @Override
    protected String getAdKey() {
        return AdConfig.REWARDED_AD_KEY;
    }
}
