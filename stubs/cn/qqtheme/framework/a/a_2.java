// Stand-in for the wheel picker library (cn.qqtheme.framework), which no registry here serves:
// a picker that keeps its activity and its listener.
package cn.qqtheme.framework.a;

import android.app.Activity;

public class a_2 {

    private final Activity activity;
    private cn.qqtheme.framework.a.b.a_2 listener;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** Sets the picker's listener. */
    public void a(cn.qqtheme.framework.a.b.a_2 listener) {
        this.listener = listener;
    }
}
