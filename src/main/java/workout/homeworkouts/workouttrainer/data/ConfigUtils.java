package workout.homeworkouts.workouttrainer.data;

import android.content.Context;

/**
 * 远程配置的值；这里没有远程配置，取默认值
 */
public class ConfigUtils {

    /** Percentage (0-100) of launches whose home-screen funny ad is hidden. */
    public static int getRateIndex(Context context) {
        return 0;
    }

    /** Percentage (0-100) of launches whose result-page funny ad is hidden. */
    public static int getRateResult(Context context) {
        return 0;
    }

    public static boolean isTtsEnabled(Context context) {
        return true;
    }
}
