package workout.homeworkouts.workouttrainer.utils;

import android.support.v4.util.Pair;

import com.zj.ui.resultpage.utils.UnitUtils;
import com.zj.ui.resultpage.utils.WeightUnitUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import workout.homeworkouts.workouttrainer.dialog.weightsetdialog.WeightConverter;

/**
 * 存的单位（磅、厘米）换成显示的单位
 */
public class UnitConverter {
    /** Pounds stay, any other unit gives kg. */
    public static double toWeightUnit(double lb, int unit) {
        return unit == WeightUnitUtils.UNIT_LB ? lb : WeightConverter.convertWeight(lb);
    }

    /** Feet and inches give inches, any other unit keeps cm. */
    public static double toHeightUnit(double cm, int unit) {
        return unit == UnitUtils.HEIGHT_UNIT_FT_IN ? cm / UnitUtils.CM_PER_INCH : cm;
    }

    /** Whole feet and the inches left, to one decimal: 67.3 -> (5, 7.3). */
    public static Pair<Integer, Double> toFeetAndInches(double inches) {
        long tenths = Math.round(inches * 10);
        return new Pair<>((int) (tenths / 120), (tenths % 120) / 10.0);
    }

    /** At most {@code decimals} decimals, no trailing zeros: round(2, 72.504) -> "72.5". */
    public static String round(int decimals, double value) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
