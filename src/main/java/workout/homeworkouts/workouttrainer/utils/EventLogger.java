/*
 * Logs event names at info level and exceptions at warning level to logcat under one tag. It works
 * through a shared instance that a synchronized getInstance creates on first use.
 */
package workout.homeworkouts.workouttrainer.utils;

import android.util.Log;

/**
 * 打点日志，只写到 logcat
 */
public class EventLogger {
    private static final String TAG = "EventLogger";
    private static EventLogger instance;

    public static synchronized EventLogger getInstance() {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    public void log(String event) {
        Log.i(TAG, event);
    }

    public void logException(Throwable e) {
        Log.w(TAG, e);
    }
}
