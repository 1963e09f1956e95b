// Stand-in for the maker's result-page library (com.zj.ui.resultpage), which no registry here serves:
// number rounding.
package com.zj.ui.resultpage.utils;

import java.math.BigDecimal;

public class NumberUtils {

    /** The value rounded half up to the given number of decimals. */
    public static double round(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
