/*
 * Lists the user's workout reminders, which are stored in Prefs as a JSON array under "reminders",
 * and adds new ones through a time picker. onCreate records whether a notification opened the
 * screen, binds views, builds the sorted list and then calls ReminderNotifier.cancelReminder. The
 * add button creates an enabled reminder for every day, the time picker fills in its hour and
 * minute, and the adapter's repeat dialog takes over from there. When a notification opened the
 * screen, leaving it starts MainActivity first.
 */
package workout.homeworkouts.workouttrainer.setting;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TimePicker;

import cn.dazhongtiyu.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

import workout.homeworkouts.workouttrainer.MainActivity;
import workout.homeworkouts.workouttrainer.ToolbarActivity;
import workout.homeworkouts.workouttrainer.adapter.ReminderAdapter;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.model.Reminder;
import workout.homeworkouts.workouttrainer.reminder.ReminderNotifier;
import workout.homeworkouts.workouttrainer.utils.EventTracker;
import workout.homeworkouts.workouttrainer.utils.FontManager;
import workout.homeworkouts.workouttrainer.utils.ReminderComparator;

public class SettingReminderActivity extends ToolbarActivity {
    private FloatingActionButton addButton;
    private ReminderAdapter adapter;
    /**
     * Holds the reminder created by the add button until the time picker hands it to the adapter.
     */
    private Reminder editingReminder;
    private View emptyView;
    /**
     * Records when the last time pick was accepted, in milliseconds; it starts at 0, so the first
     * pick always passes the one-second check.
     */
    private long lastPickTime = 0;
    private ListView reminderList;
    private ArrayList<Reminder> reminders = null;
    private boolean fromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch with the from_notification extra set is logged as a reminder click and changes
        // where up and back lead.
        fromNotification = getIntent().getBooleanExtra("from_notification", false);
        if (fromNotification) {
            EventTracker.logEvent(this, "checklist", "提醒-提醒点击数");
        }
        bindViews();
        loadReminders();
        ReminderNotifier reminderNotifier = new ReminderNotifier(this);
        reminderNotifier.cancelReminder();
    }

    private void bindViews() {
        this.addButton = (FloatingActionButton) findViewById(R.id.btn_add);
        this.reminderList = (ListView) findViewById(R.id.reminder_list);
        this.emptyView = findViewById(R.id.reminder_list_empty_view);
    }

    private void loadReminders() {
        FontManager.getInstance().apply(this);
        String remindersText = Prefs.getString(this, "reminders", "");
        this.reminders = new ArrayList<>();
        // A missing preference yields an empty string, so parsing is skipped; any text without a
        // bracket counts as no reminders.
        if (remindersText.contains("[")) {
            try {
                JSONArray array = new JSONArray(remindersText);
                for (int i = 0; i < array.length(); i++) {
                    this.reminders.add(new Reminder(array.getJSONObject(i)));
                }
            } catch (JSONException ex) {
                // A JSON error stops parsing, so reminders read before the bad entry are kept and
                // the rest are dropped.
                ex.printStackTrace();
            }
        }
        Collections.sort(this.reminders, new ReminderComparator());
        this.adapter = new ReminderAdapter(this, this.reminders);
        // The footer is added before setAdapter, which older ListView versions require.
        this.reminderList.addFooterView(getLayoutInflater().inflate(R.layout.reminder_list_footer, null));
        this.reminderList.setAdapter(this.adapter);
        this.reminderList.setEmptyView(this.emptyView);
        this.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editingReminder = new Reminder();
                // All seven indexes, 0 to 6, are set, so a new reminder starts out repeating on
                // every day and enabled.
                editingReminder.repeatDays[0] = true;
                editingReminder.repeatDays[1] = true;
                editingReminder.repeatDays[2] = true;
                editingReminder.repeatDays[3] = true;
                editingReminder.repeatDays[4] = true;
                editingReminder.repeatDays[5] = true;
                editingReminder.repeatDays[6] = true;
                editingReminder.enabled = true;
                showTimePicker(editingReminder);
            }
        });
    }

    private void showTimePicker(final Reminder mReminder) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the current hour and minute in 24-hour format.
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // Ignore repeated callbacks within one second.
                if (System.currentTimeMillis() - SettingReminderActivity.this.lastPickTime >= 1000) {
                    // If a pick is accepted at 5,000 ms, a duplicate at 5,400 ms is skipped, while
                    // one at 6,000 ms is accepted.
                    SettingReminderActivity.this.lastPickTime = System.currentTimeMillis();
                    mReminder.hour = hour;
                    mReminder.minute = minute;
                    // The reminder is passed to the adapter with its new time; this method never
                    // adds it to the list itself.
                    SettingReminderActivity.this.adapter.showRepeatDialog(mReminder, true);
                }
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        // The cancel listener is empty, so dismissing the picker drops the new reminder without
        // touching the list or preferences.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
    }


    @Override
    protected void initActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.remind_time_setting));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // When a notification opened the screen, MainActivity is started before finishing, so
            // leaving lands on the main screen; otherwise the screen just finishes.
            if (fromNotification) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handled the same way as the up button.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (fromNotification) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remind_time_setting;
    }

    @Override
    protected String getActivityName() {
        return "运动提醒设置界面";
    }
}
