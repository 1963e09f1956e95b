// Stand-in for the maker's result-page library (com.zj.ui.resultpage), which no registry here serves:
// its analytics are not rebuilt, so events go to the log.
package com.zj.ui.resultpage.util;

import android.content.Context;
import android.util.Log;

public class ResultPageTracker {

    private static final String TAG = "ResultPageTracker";

    public static void trackEvent(Context context, String page, String action, String value) {
        Log.i(TAG, page + " | " + action + " | " + value);
    }
}
