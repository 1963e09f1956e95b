// Stand-in for the maker's ad library (com.zjsoft), which no registry here serves: ad services are
// not rebuilt, so every ad load answers "no fill" and the app's own no-ad paths run.
package com.zjsoft.baseadlib.ads.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zjsoft.baseadlib.ads.AdError;
import com.zjsoft.baseadlib.ads.AdList;

/**
 * Loads an ad for a list. No ad network answers here, so the list's listener hears a failure
 * (no fill), posted on the main looper like a real load would be; destroy before then cancels it.
 */
public class AdViewManager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingResult;

    public AdViewManager(final Activity activity, final AdList adList) {
        pendingResult = new Runnable() {
            @Override
            public void run() {
                pendingResult = null;
                adList.getAdPlacement().onAdLoadFailed(activity, new AdError("no fill for " + adList));
            }
        };
        handler.post(pendingResult);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy(Activity activity) {
        if (pendingResult != null) {
            handler.removeCallbacks(pendingResult);
            pendingResult = null;
        }
    }
}
