/*
 * Rounds numeric text to one decimal place through UnitConverter.round.
 */
package workout.homeworkouts.workouttrainer.dialog.weightsetdialog;

import workout.homeworkouts.workouttrainer.utils.UnitConverter;

/**
 * 输入框里的体重文字：一位小数
 */
public class WeightFormatter {

    /** "72.34999" -> "72.3", "70.0" -> "70" */
    public static String format(String number) {
        // parseDouble throws on empty or non-numeric text.
        return UnitConverter.round(1, Double.parseDouble(number));
    }
}
