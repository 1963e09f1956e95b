/*
 * Writes analytics events as "category - action" and screen views as "screen: name" to logcat at
 * info level; nothing is sent elsewhere.
 */
package workout.homeworkouts.workouttrainer.utils;

import android.content.Context;
import android.util.Log;

/**
 * 统计事件和页面，只写到 logcat
 */
public class EventTracker {
    private static final String TAG = "EventTracker";

    public static void logEvent(Context context, String category, String action) {
        Log.i(TAG, category + " - " + action);
    }

    public static void logScreen(Context context, String screen) {
        Log.i(TAG, "screen: " + screen);
    }
}
