package workout.homeworkouts.workouttrainer;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.zjsoft.baseadlib.ads.AdError;
import com.zjsoft.baseadlib.ads.AdList;
import com.zjsoft.baseadlib.ads.listener.AdPlacement;
import com.zjsoft.baseadlib.ads.manager.AdViewManager;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.ads.AdFactory;
import workout.homeworkouts.workouttrainer.ads.AdProviders;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.utils.AdConfig;
import workout.homeworkouts.workouttrainer.utils.EventLogger;

/**
 * 所有页面的基类
 */
public class BaseActivity extends AppCompatActivity {

    /** Whether this screen shows a banner in its ad layout. */
    protected boolean adsEnabled;
    protected View adLayout;
    private AdViewManager bannerAd;

    /**
     * The screen's name in the logs.
     */
    protected String getActivityName() {
        return getClass().getSimpleName();
    }

    // 子类的 onCreate（含 setContentView）都跑完了，这时再找广告位
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadAd();
    }

    /**
     * 把横幅广告放进页面的 R.id.ad_layout；没开广告、去了广告、没有广告位或已请求过时什么都不做。
     * 没有广告时广告位保持空的，并记下失败。
     */
    protected void loadAd() {
        if (!adsEnabled || bannerAd != null || Prefs.getBoolean(this, "remove_ads", false)) {
            return;
        }
        if (adLayout == null) {
            adLayout = findViewById(R.id.ad_layout);
        }
        if (adLayout == null) {
            return;
        }
        AdList adList = new AdList(new AdPlacement() {
            @Override
            public void onAdLoaded(Context context, View view) {
                ViewGroup container = (ViewGroup) adLayout;
                container.removeAllViews();
                container.addView(view);
            }

            @Override
            public void onAdLoadFailed(Context context, AdError adError) {
                EventLogger.getInstance().log(getActivityName() + "-banner failed " + adError);
            }
        });
        adList.addAll(AdProviders.getAdsByIds(AdConfig.BANNER_ADMOB_ID, AdConfig.BANNER_ADMOB_RECTANGLE_ID, AdConfig.BANNER_FB_ID));
        bannerAd = new AdViewManager(this, AdFactory.create(this, adList, AdConfig.BANNER_AD_KEY));
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy(this);
            bannerAd = null;
        }
        super.onDestroy();
    }
}
