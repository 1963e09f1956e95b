package workout.homeworkouts.workouttrainer.utils;

import android.app.Activity;
import android.widget.DatePicker;

import workout.homeworkouts.workouttrainer.data.Prefs;

/**
 * 页面打开前的准备
 */
public class AppInitializer {

    /** Applies the user's language before the screen reads its strings. */
    public static void init(Activity activity) {
        LanguageUtils.setLanguage(activity, Prefs.getInt(activity, "langage_index", -1));
    }

    /** The dates picked (a birth date, a month of history) are not in the future. */
    public static void setupDatePicker(Activity activity, DatePicker datePicker) {
        datePicker.setMaxDate(System.currentTimeMillis());
    }
}
