package workout.homeworkouts.workouttrainer.utils;

import android.content.Context;

import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.dialog.weightsetdialog.WeightConverter;

/**
 * 运动消耗：kcal = MET x 体重(kg) x 小时
 */
public class CalorieCalculator {
    /** Calisthenics, vigorous effort (Compendium of Physical Activities). */
    private static final double MET = 8.0;
    /** Used while the user has entered no weight. */
    private static final double DEFAULT_KG = 70;

    public static double calculate(Context context, long durationMillis) {
        double kg = WeightConverter.convertWeight(Prefs.getWeight(context));
        if (kg <= 0) {
            kg = DEFAULT_KG;
        }
        return MET * kg * durationMillis / 3600000.0;
    }

    /** kcal with one decimal, without the unit. */
    public static String format(Context context, long durationMillis) {
        return UnitConverter.round(1, calculate(context, durationMillis));
    }
}
