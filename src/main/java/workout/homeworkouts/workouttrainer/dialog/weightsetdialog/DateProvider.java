package workout.homeworkouts.workouttrainer.dialog.weightsetdialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 体重对话框的“今天”
 */
public class DateProvider {

    /** Today on this device, as yyyy-MM-dd. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
