/*
 * Offers a prompt listing a fixed set of reminder times plus an off option, and applies the user's
 * choice through ReminderManager. showReminderIfNeeded shows it only while neither preference flag
 * is set, and marks it as shown first. In the dialog, tapping a time toggles it and keeps the off
 * entry in step with the number of checked times, while tapping off unchecks every time. Done adds
 * each checked time as a reminder, or clears reminders when off is checked, and every dismissal
 * refreshes reminders before calling the caller's listener.
 */
package workout.homeworkouts.workouttrainer.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dazhongtiyu.R;

import java.util.ArrayList;
import java.util.List;

import workout.homeworkouts.workouttrainer.common.adapter.ExerciseAdapter;
import workout.homeworkouts.workouttrainer.common.adapter.ItemViewHolder;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.model.ClockTime;
import workout.homeworkouts.workouttrainer.reminder.ReminderManager;
import workout.homeworkouts.workouttrainer.utils.EventLogger;
import workout.homeworkouts.workouttrainer.utils.EventTracker;

/**
 * Shared by every dialog instance, so check states stay in place between showings in the same
 * process. The last entry stands for turning reminders off.
 */
public class ReminderDialog {
    /**
     * List order is the row order in the dialog; the final element is the off option, so every
     * index test compares against size() - 1.
     */
    private static final List<ClockTime> reminderItems =  new ArrayList<>();
    /**
     * The times checked in the shared list, counted when the dialog opens. The off entry is cleared
     * whenever this is above zero.
     */
    private int checkedCount = 0;

    // The last entry is the option to turn reminders off
    static {
        // Runs once per class load; only the entry built with the extra true argument differs from
        // the rest in construction.
        reminderItems.add(new ClockTime(8, 0));
        reminderItems.add(new ClockTime(9, 0));
        reminderItems.add(new ClockTime(10, 0));
        reminderItems.add(new ClockTime(11, 0));
        reminderItems.add(new ClockTime(12, 0));
        reminderItems.add(new ClockTime(13, 0));
        reminderItems.add(new ClockTime(14, 0));
        reminderItems.add(new ClockTime(15, 0));
        reminderItems.add(new ClockTime(16, 0));
        reminderItems.add(new ClockTime(17, 0));
        reminderItems.add(new ClockTime(18, 0));
        reminderItems.add(new ClockTime(19, 0));
        reminderItems.add(new ClockTime(20, 0, true));
        reminderItems.add(new ClockTime(21, 0));
        reminderItems.add(new ClockTime(22, 0));
        reminderItems.add(new ClockTime(23, 0));
        reminderItems.add(new ClockTime(0, 0));
        reminderItems.add(new ClockTime());
    }

    /**
     * Returns true when it shows the dialog. The shown flag is written before showing, so even a
     * failed or ignored showing counts and the prompt is not offered again.
     */
    public boolean showReminderIfNeeded(final Context context, DialogInterface.OnDismissListener listener) {
        if (Prefs.getBoolean(context, "has_set_reminder_manually", false)
                || Prefs.getBoolean(context, "has_show_reminder_dialog", false)) {
            return false;
        } else {
            Prefs.putBoolean(context, "has_show_reminder_dialog", true);

            showReminderDialog(context, listener);
        }

        return true;
    }

    /**
     * 弹出设置提醒弹窗
     */
    public void showReminderDialog(final Context context,
                                   final DialogInterface.OnDismissListener listener) {
        AppAlertDialog.AlertBuilder builder = new AppAlertDialog.AlertBuilder(context);

        View view = LayoutInflater.from(context).inflate(R.layout.alert_reminder, null);

        builder.setView(view);

        // Created before the buttons are wired so the Done handler can capture it and dismiss it.
        final AlertDialog dialog = builder.create();

        ListView listView = (ListView) view.findViewById(R.id.list);

        Button doneButton = (Button) view.findViewById(R.id.btn_done);

        final TextView titleView = (TextView) view.findViewById(R.id.tv_title);

        // Recounted from the shared flags on each showing, leaving out the off entry; e.g. if one
        // time is still checked from an earlier showing, the count starts at 1.
        checkedCount = 0;
        for (int i = 0; i < reminderItems.size() - 1; i++) {
            if (reminderItems.get(i).checked)
                checkedCount++;
        }

        // Waits 200 ms so the title has been laid out and getLineCount is meaningful; a one-line
        // title gets its parent centred vertically. The cast assumes a LinearLayout parent, and
        // any failure is only printed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (titleView == null || titleView.getLineCount() != 1) return;

                try {
                    LinearLayout parent = (LinearLayout) titleView.getParent();
                    parent.setGravity(Gravity.CENTER_VERTICAL);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);


        final ExerciseAdapter<ClockTime> adapter =
                new ExerciseAdapter<ClockTime>(context, reminderItems, R.layout.item_alert_reminder) {
                    @Override
                    public void bindView(ItemViewHolder helper, ClockTime item, int position) {
                        CheckBox checkbox = (CheckBox) helper.findView(R.id.rb);
                        checkbox.setChecked(item.checked);

                        // The off row shows a fixed string in place of a formatted time.
                        if (position != reminderItems.size() - 1)
                            helper.setText(R.id.tv_time, item.format(context, false));
                        else
                            helper.setText(R.id.tv_time, context.getString(R.string.btn_reminder_alert));
                    }
                };
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClockTime item = reminderItems.get(position);

                // Choosing off always leaves it checked, even if it was already, and clears every
                // time and the count.
                if (position == reminderItems.size() - 1) {
                    item.checked = true;

                    uncheckAllExcept(position);
                }else {
                    // Example: with only the first time checked (count 1), tapping it unchecks it,
                    // the count drops to 0 and off becomes checked; tapping a second time instead
                    // raises the count to 2 and leaves off unchecked.
                    item.checked = !item.checked;

                    if (item.checked)
                        checkedCount++;
                    else
                        checkedCount--;

                    ClockTime offItem = reminderItems.get(reminderItems.size() - 1);
                    offItem.checked = checkedCount <= 0;
                }

                // Rebinds all rows so every checkbox matches the changed flags.
                adapter.notifyDataSetChanged();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks every entry, off included; each checked entry logs one checklist event.
                for (int i = 0; i < reminderItems.size(); i++) {
                    if (reminderItems.get(i).checked) {
                        EventTracker.logEvent(context, "checklist", "提醒-提醒设置数");

                        // Off is checked: reminders are cleared and no time is added for this
                        // entry.
                        if (i == reminderItems.size() - 1) {
                            EventTracker.logEvent(context, "结果页", "提醒弹窗-点击不再提醒");
                            EventLogger.getInstance().log("结果页-提醒弹窗-点击不再提醒");

                            ReminderManager.getInstance().clearReminders(context);
                        }else {
                            String time = reminderItems.get(i).format(context, true);

                            // The first manual choice clears any reminders already set and records
                            // that a manual choice exists, which also stops showReminderIfNeeded
                            // from showing again; later times in the same pass only add.
                            if (!Prefs.getBoolean(context, "has_set_reminder_manually", false)) {
                                ReminderManager.getInstance().clearReminders(context);

                                Prefs.putBoolean(context, "has_set_reminder_manually", true);
                            }

                            ReminderManager.getInstance().addReminder(context, time);

                            EventTracker.logEvent(context, "结果页", "提醒弹窗-点击" + time);
                            EventLogger.getInstance().log("结果页-提醒弹窗-点击" + time);
                        }
                    }
                }

                dialog.dismiss();
            }
        });

        // Runs on every dismissal, from Done or otherwise, so reminders are refreshed even when
        // nothing was chosen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ReminderManager.refreshReminders(context);

                if (listener != null)
                    listener.onDismiss(dialog);
            }
        });

        // Logs the show event first; a failure to show is printed and swallowed, so the caller
        // gets no exception.
        try {
            EventTracker.logEvent(context, "结果页", "弹出提醒弹窗");
            EventLogger.getInstance().log("结果页-弹出提醒弹窗");

            dialog.show();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears checked on every entry but the given index and resets the count to zero, matching the
     * state where off is chosen and no times are checked.
     */
    private void uncheckAllExcept(int exceptIndex) {
        for (int i = 0; i < reminderItems.size(); i++) {
            ClockTime item = reminderItems.get(i);

            if (i != exceptIndex && item.checked)
                item.checked = false;
        }

        checkedCount = 0;
    }
}
