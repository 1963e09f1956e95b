package workout.homeworkouts.workouttrainer.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zjsoft.baseadlib.ads.AdError;
import com.zjsoft.baseadlib.ads.AdList;
import com.zjsoft.baseadlib.ads.listener.AdPlacement;
import com.zjsoft.baseadlib.ads.manager.AdViewManager;

import workout.homeworkouts.workouttrainer.BaseActivity;
import workout.homeworkouts.workouttrainer.ads.overlay.InterstitialAd;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.utils.AdConfig;
import workout.homeworkouts.workouttrainer.utils.EventLogger;

/**
 * 启动页基类：先试着展示开屏广告，然后打开主页
 */
public abstract class BaseSplashAds extends BaseActivity {

    private AdViewManager splashAd;

    public abstract Intent getLaunchIntent();

    public abstract boolean shouldShowAd();

    public abstract void setAdFlag(boolean show);

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (shouldShowAd() && !Prefs.getBoolean(this, "remove_ads", false)) {
            loadSplashAd();
        } else {
            setAdFlag(false);
            launch();
        }
    }

    /**
     * 请求开屏广告：拿到就盖在启动页上，关掉后打开主页；没有广告就直接打开主页。
     */
    private void loadSplashAd() {
        AdList adList = new AdList(new AdPlacement() {
            @Override
            public void onAdLoaded(Context context, View view) {
                setAdFlag(true);
                new InterstitialAd(view, new AdCallbacks.AdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        launch();
                    }
                }).show(BaseSplashAds.this);
            }

            @Override
            public void onAdLoadFailed(Context context, AdError adError) {
                EventLogger.getInstance().log(getActivityName() + "-splash ad failed " + adError);
                setAdFlag(false);
                launch();
            }
        });
        adList.addAll(AdProviders.getAds());
        splashAd = new AdViewManager(this, AdFactory.create(this, adList, AdConfig.SPLASH_AD_KEY));
    }

    private void launch() {
        startActivity(getLaunchIntent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // 广告还没回来就离开了：不再等它，也就不会再打开主页
        if (splashAd != null) {
            splashAd.destroy(this);
            splashAd = null;
        }
        super.onDestroy();
    }
}
