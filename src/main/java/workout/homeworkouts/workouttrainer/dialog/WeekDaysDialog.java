/*
 * Wraps an AlertDialog holding a wheel of day labels that does not wrap around, and reports the
 * index the user picks. The constructor builds the whole dialog once. The wheel's select listener
 * keeps selectedDay current, and OK logs that index and hands it to the listener. Cancel, dismiss
 * and show only log events. show displays the dialog only when it is not already visible, then
 * colours its OK button.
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

public class WeekDaysDialog {
    public interface WeekDaysListener{
        void onDaySelected(int position);
    }

    private AlertDialog dialog;
    private WeekDaysListener listener;

    /**
     * Replaced by the array passed to the constructor.
     */
    private String[] days = new String[]{"1","2","3","4","5","6","7",};

    private int selectedDay;

    /**
     * The listener receives an index into days, not the label, e.g. labels "1" to "7" with "3"
     * chosen give 2.
     */
    public WeekDaysDialog(final Activity activity, String [] days, int selectedDay, WeekDaysListener listener){
        this.listener = listener;
        this.days = days;
        AppAlertDialog.AlertBuilder builder = new AppAlertDialog.AlertBuilder(activity);

        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_goal_day_picker, null);
        WheelView days_picker = (WheelView) v.findViewById(R.id.wheelview_single);
        days_picker.setItems(days, selectedDay);
        // The initial index is stored, so OK without scrolling returns it unchanged.
        this.selectedDay = selectedDay;
        days_picker.setTextColor(activity.getResources().getColor(R.color.md_black_87));
        days_picker.setTextSize(24);
        // Cycling is off, so the wheel stops at both ends instead of wrapping.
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
                WeekDaysDialog.this.selectedDay = index;
            }
        });

        cn.qqtheme.framework.picker.Picker picker = new cn.qqtheme.framework.picker.Picker(activity);
        picker.setListener(new cn.qqtheme.framework.picker.PickerListener() {});


        builder.setView(v);
        builder.setPositiveButton(R.string.ttslib_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen index is appended to both logged event texts.
                EventTracker.logEvent(activity, "一周运动天数对话框", "ok-"+WeekDaysDialog.this.selectedDay);
                EventLogger.getInstance().log("一周运动天数对话框-ok-"+WeekDaysDialog.this.selectedDay);
                if (listener !=null){
                    listener.onDaySelected(WeekDaysDialog.this.selectedDay);
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventTracker.logEvent(activity, "一周运动天数对话框", "cancel");
                EventLogger.getInstance().log("一周运动天数对话框-cancel");
            }
        });
        // Dismiss also fires after OK and Cancel, so every close logs a dismiss event.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventTracker.logEvent(activity, "一周运动天数对话框", "dismiss");
                EventLogger.getInstance().log("一周运动天数对话框-dismiss");
            }
        });

        this.dialog = builder.create();


    }

    public void show(Context context){
        try{
            // Repeated calls while the dialog is visible neither show it again nor log.
            if (dialog!=null && !dialog.isShowing()){
                dialog.show();
                EventTracker.logEvent(context, "一周运动天数对话框", "show");
                EventLogger.getInstance().log("一周运动天数对话框-show");
                // AlertDialog creates its buttons only when first shown, so the OK colour is set
                // here after show().
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.goal_color));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
