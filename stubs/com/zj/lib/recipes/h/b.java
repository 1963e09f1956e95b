// Stand-in for the maker's recipes library (com.zj.lib.recipes), which no registry here serves:
// its screen check, under the shrunk name the app calls.
package com.zj.lib.recipes.h;

import android.content.Context;
import android.util.DisplayMetrics;

public class b {

    /** True on a narrow screen: less than 360 dp wide. */
    public static boolean a(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density < 360f;
    }
}
