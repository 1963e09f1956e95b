/*
 * Converts dp to pixels and reports the screen's pixel size, both from the resources' display
 * metrics.
 */
package workout.homeworkouts.workouttrainer.dialog.weightsetdialog;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * dp 换算和屏幕大小
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Example: 16 dp at density 2.0 gives 32 px; results are rounded to the nearest pixel.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The screen size in px. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
