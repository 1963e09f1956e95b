/*
 * A base fragment for screens that may show a banner ad. It logs each lifecycle step under the
 * subclass's getScreenName(), and onCreate records the concrete class name in the shared AdState.
 * Subclasses pass their inflated root view to loadBannerAd(), which builds the banner manager held
 * in adView. That manager follows the fragment's onResume and onPause, and onDestroy destroys and
 * clears it. When a banner loads, it replaces whatever the ad_layout container held and makes the
 * container visible.
 */
package workout.homeworkouts.workouttrainer.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.dazhongtiyu.R;

import com.zjsoft.baseadlib.ads.AdError;

import workout.homeworkouts.workouttrainer.ads.AdFactory;
import workout.homeworkouts.workouttrainer.ads.AdProviders;
import workout.homeworkouts.workouttrainer.data.AdState;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.utils.EventLogger;

public abstract class BaseAdFragment extends Fragment {

    /**
     * Null until loadBannerAd() builds it, and null again after onDestroy().
     */
    protected com.zjsoft.baseadlib.ads.manager.AdViewManager adView;
    /**
     * Set by each loadBannerAd() call that gets as far as the lookup. onAdLoaded writes into
     * whatever container it holds at that moment.
     */
    protected LinearLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventLogger.getInstance().log(getScreenName() + "-onCreate");
        try {
            // Any exception here is printed, and onCreate carries on.
            AdState.getInstance().className = this.getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract String getScreenName();

    /**
     * Does nothing without an activity, a root view or an ad_layout container, or when remove_ads
     * is set. The ad object is built once, and later calls do nothing until onDestroy() clears it.
     */
    public void loadBannerAd(Activity activity, View rootView) {
        if (activity == null) {
            return;
        }
        if (rootView == null) {
            return;
        }

        if (Prefs.getBoolean(activity, "remove_ads", false)) {
            return;
        }

        adContainer = (LinearLayout) rootView.findViewById(R.id.ad_layout);
        if (adContainer == null) {
            return;
        }

        if (Prefs.getBoolean(activity, "remove_ads", false)) {
            return;
        }

        if (adView == null) {
            // Clicks are ignored, load failures are logged with the screen name, and a loaded view
            // is placed into adContainer.
            com.zjsoft.baseadlib.ads.AdList adList = new com.zjsoft.baseadlib.ads.AdList(new com.zjsoft.baseadlib.ads.listener.AdPlacement() {
                @Override
                public void onAdClicked(Context context) {

                }

                @Override
                public void onAdLoadFailed(Context context, AdError adError) {
                    EventLogger.getInstance().log(getScreenName() + "-banner failed " + adError);
                }

                @Override
                public void onAdLoaded(Context context, View view) {
                    if (view != null) {
                        adContainer.setVisibility(View.VISIBLE);
                        // Clearing first means a later load swaps the banner rather than stacking
                        // a second one. A null view leaves the container untouched.
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                    }
                }
            });
            adList.addAll(AdProviders.getAds());
            // The manager takes providers in the order AdProviders.getAds() returns them. It is
            // built from getActivity(), not from the activity argument.
            adView = new com.zjsoft.baseadlib.ads.manager.AdViewManager(getActivity(), AdFactory.create(getActivity(), adList, "AD_BANNER"));
        }
    }

    @Override
    public void onResume() {
        // The ad is resumed before super.onResume(), and onPause() pauses it before
        // super.onPause().
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
        EventLogger.getInstance().log(getScreenName() + "-onResume");
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        EventLogger.getInstance().log(getScreenName() + "-onPause");
    }

    @Override
    public void onStop() {
        Log.e("Fragment", "onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.e("Fragment", "onDestroy");
        if (adView != null) {
            adView.destroy(getActivity());
            // Clearing the field lets a later loadBannerAd() build a fresh manager.
            adView = null;
        }
        super.onDestroy();
        EventLogger.getInstance().log(getScreenName() + "-onDestroy");
    }
}
