// Stand-in for the maker's result-page library (com.zj.ui.resultpage), which no registry here serves:
// weight conversion between kilograms and the app's weight units.
package com.zj.ui.resultpage.utils;

/**
 * Weight units as the app numbers them: 0 = pounds, 1 = kilograms. No rounding is done here.
 */
public class WeightUnitUtils {

    public static final int UNIT_LB = 0;
    public static final int UNIT_KG = 1;

    /** Pounds in one kilogram. */
    public static final double LB_PER_KG = 2.2046226218488;

    /** A value in the given unit, in kilograms. */
    public static double toKg(double value, int unit) {
        if (unit == UNIT_LB) {
            return value / LB_PER_KG;
        }
        return value;
    }

    /** A value in kilograms, in the given unit. */
    public static double fromKg(double kg, int unit) {
        if (unit == UNIT_LB) {
            return kg * LB_PER_KG;
        }
        return kg;
    }
}
