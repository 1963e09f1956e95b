/*
 * Returns the absolute path of the app's internal files directory, taken from Context.getFilesDir.
 */
package workout.homeworkouts.workouttrainer.utils;

import android.content.Context;

/**
 * 应用自己的文件目录（crash.log 等放在这里）
 */
public class AdConfigUtils {

    public static String getStoragePath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
