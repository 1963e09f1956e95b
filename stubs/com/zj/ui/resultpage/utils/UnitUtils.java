// Stand-in for the maker's result-page library (com.zj.ui.resultpage), which no registry here serves:
// height conversion and rounding for display.
package com.zj.ui.resultpage.utils;

import android.support.v4.util.Pair;

import java.math.BigDecimal;

/**
 * Height units as the app numbers them: 3 = feet and inches (values in inches), any other = centimetres.
 */
public class UnitUtils {

    public static final int HEIGHT_UNIT_FT_IN = 3;

    public static final double CM_PER_INCH = 2.54;

    /** A height in centimetres, in the given unit: inches for unit 3, else unchanged centimetres. */
    public static double convertHeight(double cm, int unit) {
        if (unit == HEIGHT_UNIT_FT_IN) {
            return cm / CM_PER_INCH;
        }
        return cm;
    }

    /**
     * Whole feet and the inches left over, the inches rounded to one decimal (69.3 in gives 5 ft 9.3 in).
     */
    public static Pair<Integer, Double> toFeetAndInches(double inches) {
        double rounded = new BigDecimal(Double.toString(inches)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        int feet = (int) (rounded / 12);
        double rest = new BigDecimal(Double.toString(rounded - feet * 12)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        return new Pair<>(feet, rest);
    }

    /** The value rounded half up to the given number of decimals, written plainly ("175.0"). */
    public static String roundTo(int decimals, double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        return new BigDecimal(Double.toString(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
