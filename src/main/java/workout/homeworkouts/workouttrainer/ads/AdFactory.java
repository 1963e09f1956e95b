package workout.homeworkouts.workouttrainer.ads;

import android.content.Context;

import com.zjsoft.baseadlib.ads.AdList;

import workout.homeworkouts.workouttrainer.utils.EventLogger;

/**
 * 按广告位的配置 key 给出要请求的广告列表
 */
public class AdFactory {

    /**
     * 这里没有远程广告配置（见 ConfigUtils），列表按 AdProviders 给的顺序原样请求；记下哪个广告位请求了几条。
     */
    public static AdList create(Context context, AdList adList, String configKey) {
        EventLogger.getInstance().log(configKey + "-request " + adList.size());
        return adList;
    }
}
