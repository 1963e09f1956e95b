/*
 * Provides an AlertDialog.Builder subclass that applies the app's v7_alert_dialog_theme style to
 * each dialog it builds, as ReminderDialog uses it.
 */
package workout.homeworkouts.workouttrainer.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import cn.dazhongtiyu.R;

public class AppAlertDialog extends AlertDialog {
    protected AppAlertDialog() {
        super(null, 0);
    }

    public static class AlertBuilder extends AlertDialog.Builder {
        public AlertBuilder(Context context) {
            super(context, R.style.v7_alert_dialog_theme);
        }
    }
}
