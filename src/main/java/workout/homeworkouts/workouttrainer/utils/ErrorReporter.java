/*
 * Writes each reported Throwable to logcat at error level, with the message "fatal" or "caught"
 * chosen by the flag.
 */
package workout.homeworkouts.workouttrainer.utils;

import android.content.Context;
import android.util.Log;

/**
 * 错误上报；没有上报服务，只写到 logcat
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void report(Context context, Throwable e, boolean fatal) {
        Log.e(TAG, fatal ? "fatal" : "caught", e);
    }
}
