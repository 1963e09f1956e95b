/*
 * Manages the workout pause-screen ad as a singleton created on first use, built on BaseAdManager.
 * createAdList supplies the pause-specific native ads with the pause layout, and showAd moves a
 * loaded ad view into the caller's container with a slide-and-fade entrance.
 */
package workout.homeworkouts.workouttrainer.ads;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.zjsoft.baseadlib.ads.AdList;
import com.zjsoft.baseadlib.ads.listener.AdPlacement;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.utils.AdConfig;

public class PauseAdManager extends BaseAdManager{
    private static PauseAdManager instance;

    /**
     * Synchronized, so two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized PauseAdManager getInstance() {
        if (instance == null) {
            instance = new PauseAdManager();
        }
        return instance;
    }

    @Override
    protected AdList createAdList(Context context, AdPlacement adPlacement) {
        AdList adList = new AdList(adPlacement);
        // Passes the pause ids, the pause tag and getLayoutId(), so every native request in the
        // list carries the pause layout.
        adList.addAll(AdProviders.getAdsForWorkout(context, AdConfig.PAUSE_FB_NATIVE_ID, AdConfig.PAUSE_ADMOB_BANNER_ID, AdConfig.PAUSE_ADMOB_RECTANGLE_ID, "R_N_workoutPause",getLayoutId()));
        return AdFactory.create(context, adList, AdConfig.PAUSE_AD_KEY);
    }

    @Override
    public boolean showAd(Activity activity, ViewGroup viewGroup) {
        // A preloaded ad replaces the current one; the ad shown before it is released.
        if (pendingAdView != null && pendingAdView.getChildCount() > 0) {
            if (previousAd != null) {
                previousAd.destroy(activity);
                previousAd = null;
            }
            previousAd = pendingAd;
            pendingAd = null;
            currentAdView = pendingAdView;
            pendingAdView = null;
        }

        // If no ad view exists or it has no children, the container is left untouched and false is
        // returned.
        if (currentAdView != null && currentAdView.getChildCount() > 0) {
            adShowing = true;
            viewGroup.removeAllViews();
            // addView throws if the view still has a parent, so the ad view is detached first;
            // removeAllViews clears every child of that old parent, not only the ad.
            ViewGroup parent = (ViewGroup) currentAdView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            viewGroup.addView(currentAdView);
            currentAdView.setAlpha(0.0f);
            currentAdView.setVisibility(View.VISIBLE);
            // Slide in from the lower part of the screen while fading in.
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            // Integer math puts the view at four fifths of the screen height, so 1920 pixels gives
            // 1536. The animation then brings translationY back to 0 over 800 ms while alpha rises
            // to 1.
            currentAdView.setY(dm.heightPixels * 4 / 5);
            currentAdView.animate().setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            }).translationY(0).alpha(1.0f).setDuration(800).start();
            return true;
        }
        return false;
    }

    public int getLayoutId() {
        return R.layout.pause_ad_layout;
    }
}
