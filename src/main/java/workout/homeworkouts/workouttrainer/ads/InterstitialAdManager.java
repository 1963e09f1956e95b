package workout.homeworkouts.workouttrainer.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zjsoft.baseadlib.ads.AdError;
import com.zjsoft.baseadlib.ads.AdList;
import com.zjsoft.baseadlib.ads.listener.AdPlacement;
import com.zjsoft.baseadlib.ads.manager.AdViewManager;

import workout.homeworkouts.workouttrainer.ads.overlay.InterstitialAd;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.utils.AdConfig;
import workout.homeworkouts.workouttrainer.utils.EventLogger;

/**
 * 全屏插页广告：先加载，准备好了才能展示；关掉后调用 setAdClosedListener 设的 listener
 */
public class InterstitialAdManager {
    private static InterstitialAdManager instance;

    private AdCallbacks.AdClosedListener adClosedListener;
    /** 正在加载或已加载好的广告 */
    private AdViewManager adManager;
    /** 加载好的广告，展示后清空 */
    private View adView;

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    protected String getAdKey() {
        return AdConfig.INTERSTITIAL_AD_KEY;
    }

    public void setAdClosedListener(AdCallbacks.AdClosedListener listener) {
        adClosedListener = listener;
    }

    public boolean isAdReady(Context context) {
        return adView != null && !Prefs.getBoolean(context, "remove_ads", false);
    }

    /**
     * 有准备好的广告就盖在页面上展示，返回 true；没有就去加载一条留给下次，返回 false，调用方马上往下走。
     */
    public boolean showAd(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        final Activity activity = (Activity) context;
        if (!isAdReady(activity)) {
            loadAd(activity);
            return false;
        }
        final AdViewManager shown = adManager;
        View view = adView;
        adManager = null;
        adView = null;
        new InterstitialAd(view, new AdCallbacks.AdClosedListener() {
            @Override
            public void onAdClosed() {
                shown.destroy(activity);
                if (adClosedListener != null) {
                    adClosedListener.onAdClosed();
                }
            }
        }).show(activity);
        return true;
    }

    /**
     * 加载一条广告；已有一条在加载或已加载好时不再请求，去广告后不请求。
     */
    public void loadAd(Activity activity) {
        if (adManager != null || Prefs.getBoolean(activity, "remove_ads", false)) {
            return;
        }
        AdList adList = new AdList(new AdPlacement() {
            @Override
            public void onAdLoaded(Context context, View view) {
                adView = view;
            }

            @Override
            public void onAdLoadFailed(Context context, AdError adError) {
                EventLogger.getInstance().log(getAdKey() + "-load failed " + adError);
                adManager = null;
            }
        });
        adList.addAll(AdProviders.getAds());
        adManager = new AdViewManager(activity, AdFactory.create(activity, adList, getAdKey()));
    }
}
