/*
 * Wraps an AlertDialog holding a wheel of week-day labels that does not wrap around, and reports
 * which index the user picked as the first day of the week. The constructor builds the whole
 * dialog at once. The wheel's select listener keeps selectedIndex current, and OK passes that
 * index to the listener. Cancel, dismiss and show only log events. show needs a context for the OK
 * button colour and its event logs.
 */
package workout.homeworkouts.workouttrainer.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import cn.dazhongtiyu.R;
import cn.qqtheme.framework.widget.WheelView;

import workout.homeworkouts.workouttrainer.utils.EventLogger;
import workout.homeworkouts.workouttrainer.utils.EventTracker;

public class FirstDayOfWeekDialog {
    public interface FirstDayOfWeekListener {
        void onFirstDaySelected(int selectedDay);
    }

    private FirstDayOfWeekListener listener;
    private AlertDialog dialog;
    private String[] weekDays = null;
    /**
     * Index into weekDays. It starts at the caller's value and follows the wheel, so pressing OK
     * without scrolling returns the starting index.
     */
    private int selectedIndex;
    private String dateFormat = "MMM dd";

    public FirstDayOfWeekDialog(final Activity activity, String[] weekDays, int selectedIndex, String dateFormat, final FirstDayOfWeekListener listener) {
        this.listener = listener;
        this.weekDays = weekDays;
        this.dateFormat = dateFormat;
        this.selectedIndex = selectedIndex;
        AppAlertDialog.AlertBuilder builder = new AppAlertDialog.AlertBuilder(activity);

        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_goal_start_day_picker, null);
        final WheelView days_picker = (WheelView) v.findViewById(R.id.wheelview_single);
        days_picker.setItems(weekDays, selectedIndex);

        days_picker.setTextColor(activity.getResources().getColor(R.color.md_black_87));
        days_picker.setTextSize(20);
        // Cycling is off, so the wheel stops at the first and last labels instead of wrapping.
        days_picker.setCycleDisable(true);

        WheelView.DividerConfig divider = new WheelView.DividerConfig();
        divider.setRatio(0.1f);
        divider.setColor(activity.getResources().getColor(R.color.goal_color));
        divider.setAlpha(100);
        // The divider is 1 dp thick, converted to pixels for this screen.
        float width = cn.qqtheme.framework.util.ConvertUtils.toPx(activity, 1.0F);
        divider.setThick(width);
        days_picker.setDividerConfig(divider);

        days_picker.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                FirstDayOfWeekDialog.this.selectedIndex = index;
            }
        });

        cn.qqtheme.framework.picker.Picker mMainThemePicker = new cn.qqtheme.framework.picker.Picker(activity);
        mMainThemePicker.setListener(new cn.qqtheme.framework.picker.PickerListener() {});


        builder.setView(v);
        builder.setPositiveButton(R.string.ttslib_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventTracker.logEvent(activity, "一周第一天是周几对话框", "ok");
                // The chosen index is appended to the logged text, e.g. index 3 logs the label
                // followed by "-ok3".
                EventLogger.getInstance().log("一周第一天是周几对话框-ok"+FirstDayOfWeekDialog.this.selectedIndex);
                if (listener != null) {
                    listener.onFirstDaySelected(FirstDayOfWeekDialog.this.selectedIndex);
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventTracker.logEvent(activity, "一周第一天是周几对话框", "cancel");
                EventLogger.getInstance().log("一周第一天是周几对话框-cancel");

            }
        });
        // Dismiss fires after OK and Cancel too, so every close also logs a dismiss event.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventTracker.logEvent(activity, "一周第一天是周几对话框", "dismiss");
                EventLogger.getInstance().log("一周第一天是周几对话框-dismiss");

            }
        });


        this.dialog = builder.create();
    }

    public void show(Context context) {
        try {
            // Showing is skipped while the dialog is already visible, so repeated calls log no
            // second show.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
                EventTracker.logEvent(context, "一周第一天是周几对话框", "show");
                EventLogger.getInstance().log("一周第一天是周几对话框-show");
                // AlertDialog creates its buttons only when first shown, so the OK colour is set
                // here rather than in the constructor.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.goal_color));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
