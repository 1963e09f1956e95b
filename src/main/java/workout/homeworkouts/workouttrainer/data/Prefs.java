package workout.homeworkouts.workouttrainer.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置和小状态，都存在 SharedPreferences 里
 */
public class Prefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("workout_prefs", Context.MODE_PRIVATE);
    }

    /**
     * 把进行中的运动（AppSettings 里的总数和当前记录）存下来，进程被杀后 AppSettings 会读回
     */
    public static void saveCurrentProgress(Context context) {
        putString(context, AppSettings.PROGRESS_KEY, AppSettings.getInstance(context).progressJson());
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static Long getLong(Context context, String key, Long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return prefs(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
