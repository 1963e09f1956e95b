// Stand-in for the maker's ad library (com.zjsoft), which no registry here serves: ad services are
// not rebuilt, so every ad load answers "no fill" and the app's own no-ad paths run.
package com.zjsoft.baseadlib.ads.listener;

import android.content.Context;
import android.view.View;

import com.zjsoft.baseadlib.ads.AdError;

/**
 * Hears what happens to an ad slot. Loaded and failed must be handled; clicked and closed are
 * optional.
 */
public abstract class AdPlacement {

    public abstract void onAdLoaded(Context context, View view);

    public abstract void onAdLoadFailed(Context context, AdError error);

    public void onAdClicked(Context context) {
    }

    public void onAdClosed(Context context) {
    }
}
