package workout.homeworkouts.workouttrainer.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zjsoft.baseadlib.ads.AdError;
import com.zjsoft.baseadlib.ads.AdList;
import com.zjsoft.baseadlib.ads.listener.AdPlacement;
import com.zjsoft.baseadlib.ads.manager.AdViewManager;

import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.utils.EventLogger;

/**
 * 原生广告管理的基类：先预加载到 pendingAdView，要展示时再放进页面的容器里
 */
public abstract class BaseAdManager {

    /** 预加载好的广告（还没展示） */
    protected ViewGroup pendingAdView;
    /** 正在展示的广告 */
    protected ViewGroup currentAdView;
    /** 正在加载或已加载好、还没展示的广告 */
    protected AdViewManager pendingAd;
    /** 正在展示的广告，换下一条时释放 */
    protected AdViewManager previousAd;
    protected boolean adShowing;
    /** 广告到了以后要放进去的容器（loadNativeAd） */
    private ViewGroup waitingContainer;

    protected abstract AdList createAdList(Context context, AdPlacement adPlacement);

    /**
     * 预加载一条广告，不展示。已有一条在加载或已加载好时不再请求；去广告后不请求。
     */
    public void show(Activity activity) {
        if (pendingAd != null || Prefs.getBoolean(activity, "remove_ads", false)) {
            return;
        }
        pendingAdView = new FrameLayout(activity);
        pendingAd = new AdViewManager(activity, createAdList(activity, new AdPlacement() {
            @Override
            public void onAdLoaded(Context context, View view) {
                pendingAdView.removeAllViews();
                pendingAdView.addView(view);
                if (waitingContainer != null) {
                    showAd((Activity) context, waitingContainer);
                    waitingContainer = null;
                }
            }

            @Override
            public void onAdLoadFailed(Context context, AdError adError) {
                // 没有广告：容器保持空的，下次再请求
                EventLogger.getInstance().log(BaseAdManager.this.getClass().getSimpleName() + "-load failed " + adError);
                pendingAd = null;
                pendingAdView = null;
                waitingContainer = null;
            }
        }));
    }

    /**
     * 把已加载好的广告放进容器；没有可展示的广告时返回 false，容器不动。
     */
    public boolean showAd(Activity activity, ViewGroup viewGroup) {
        if (pendingAdView != null && pendingAdView.getChildCount() > 0) {
            if (previousAd != null) {
                previousAd.destroy(activity);
            }
            previousAd = pendingAd;
            pendingAd = null;
            currentAdView = pendingAdView;
            pendingAdView = null;
        }
        if (currentAdView == null || currentAdView.getChildCount() == 0) {
            return false;
        }
        adShowing = true;
        viewGroup.removeAllViews();
        ViewGroup parent = (ViewGroup) currentAdView.getParent();
        if (parent != null) {
            parent.removeView(currentAdView);
        }
        viewGroup.addView(currentAdView);
        return true;
    }

    /**
     * 有广告就马上放进容器，没有就去加载，加载好了再放进去。
     */
    public void loadNativeAd(Activity activity, ViewGroup container) {
        if (showAd(activity, container)) {
            return;
        }
        show(activity);
        if (pendingAd != null) {
            waitingContainer = container;
        }
    }

    /**
     * 页面关闭时释放所有广告。
     */
    public void release(Activity activity) {
        if (pendingAd != null) {
            pendingAd.destroy(activity);
            pendingAd = null;
        }
        if (previousAd != null) {
            previousAd.destroy(activity);
            previousAd = null;
        }
        pendingAdView = null;
        currentAdView = null;
        waitingContainer = null;
        adShowing = false;
    }
}
