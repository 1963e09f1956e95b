// Stand-in for the wheel picker library (cn.qqtheme.framework), which no registry here serves:
// its size helper.
package cn.qqtheme.framework.util;

import android.content.Context;

public class ConvertUtils {

    /** dp to px, rounded to the nearest pixel. */
    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
