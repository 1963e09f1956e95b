// Stand-in for the wheel picker library (cn.qqtheme.framework), which no registry here serves:
// its size helper, under the shrunk name the app calls.
package cn.qqtheme.framework.c;

import android.content.Context;

public class a_2 {

    /** dp to px, rounded to the nearest pixel. */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
