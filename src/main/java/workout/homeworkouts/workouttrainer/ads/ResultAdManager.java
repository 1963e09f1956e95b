/*
 * Follows the pause manager's singleton pattern, but builds its native list from the result-screen
 * ids with an empty pause tag and the result layout, then passes it to AdFactory with the result
 * key.
 */
package workout.homeworkouts.workouttrainer.ads;

import android.content.Context;

import com.zjsoft.baseadlib.ads.AdList;
import com.zjsoft.baseadlib.ads.listener.AdPlacement;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.utils.AdConfig;

public class ResultAdManager extends BaseAdManager{
    private static ResultAdManager instance;

    public static synchronized ResultAdManager getInstance() {
        if (instance == null) {
            instance = new ResultAdManager();
        }
        return instance;
    }

    @Override
    protected AdList createAdList(Context context, AdPlacement adPlacement) {
        AdList adList = new AdList(adPlacement);
        adList.addAll(AdProviders.getAdsForWorkout(context, AdConfig.RESULT_FB_NATIVE_ID, AdConfig.RESULT_ADMOB_BANNER_ID, AdConfig.RESULT_ADMOB_RECTANGLE_ID, "",getLayoutId()));
        return AdFactory.create(context, adList, AdConfig.RESULT_AD_KEY);
    }

    /**
     * createAdList stores this as the layout_id extra of every request in the list.
     */
    public int getLayoutId() {
        return R.layout.result_native_ad_layout;
    }
}
