// Stand-in for the maker's recipes library (com.zj.lib.recipes), which no registry here serves:
// its screen check.
package com.zj.lib.recipes;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /** True on a narrow screen: less than 360 dp wide. */
    public static boolean isNarrowScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density < 360f;
    }
}
