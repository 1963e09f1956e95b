// Stand-in for the wheel picker library (cn.qqtheme.framework), which no registry here serves:
// a picker that keeps its activity and its listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class Picker {

    private final Activity activity;
    private PickerListener listener;

    public Picker(Activity activity) {
        this.activity = activity;
    }

    /** Sets the picker's listener. */
    public void setListener(PickerListener listener) {
        this.listener = listener;
    }
}
