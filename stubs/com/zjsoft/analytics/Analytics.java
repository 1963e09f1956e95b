// Stand-in for the maker's analytics call (com.zjsoft.analytics), which no registry here serves:
// analytics are not rebuilt, so events only go to the log.
package com.zjsoft.analytics;

import android.content.Context;
import android.util.Log;

public class Analytics {

    /**
     * Logs one event: its category and action.
     */
    public static void logEvent(Context context, String category, String action) {
        Log.i("Analytics", category + " - " + action);
    }
}
