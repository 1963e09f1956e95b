/*
 * Keeps the saved reminders as JSON array text in Prefs under "reminders", and serves all of them
 * with one AlarmManager alarm. reschedule loads the list, finds the earliest coming time with
 * getNextTime, and then sets or cancels that single alarm; Receiver calls it again each time the
 * alarm fires. addReminder only saves, so a caller must then call reschedule or refreshReminders
 * for the new time to take effect.
 */
package workout.homeworkouts.workouttrainer.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.model.Reminder;

/**
 * 提醒的闹钟：按保存的提醒列表，只为最近的下一次提醒设一个闹钟
 */
public class ReminderManager {
    /**
     * Receiver compares incoming actions with this string and with it plus the ".later" and
     * ".exercisesnooze" suffixes.
     */
    static final String ACTION_REMINDER = "workout.homeworkouts.workouttrainer.reminder";
    private static ReminderManager instance;

    /**
     * A singleton created on first use; synchronized so two threads cannot each create one.
     */
    public static synchronized ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    public static void refreshReminders(Context context) {
        getInstance().reschedule(context);
    }

    /**
     * Sets the alarm for the next enabled reminder, or cancels it when there is none.
     */
    public void reschedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Each call builds the same PendingIntent (same component, action and request code), so
        // set replaces the earlier alarm instead of adding another, and cancel removes it.
        PendingIntent pi = alarmIntent(context);
        long next = getNextTime(loadReminders(context), System.currentTimeMillis());
        if (next < 0) {
            alarmManager.cancel(pi);
        } else {
            // An RTC_WAKEUP alarm uses wall-clock time and can wake the device; on recent Android
            // versions the system may deliver set alarms a little late.
            alarmManager.set(AlarmManager.RTC_WAKEUP, next, pi);
        }
    }

    public void clearReminders(Context context) {
        // After this, loadReminders finds no "[" in the stored text and returns an empty list; the
        // alarm is cancelled too.
        Prefs.putString(context, "reminders", "");
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent(context));
    }

    /**
     * Adds an enabled reminder on every day at a time given as "H:mm".
     */
    public void addReminder(Context context, String time) {
        // The time must hold a colon with an integer on each side, e.g. "7:30" gives hour 7 and
        // minute 30. Other text throws, and the hour and minute are not range-checked.
        String[] parts = time.split(":");
        Reminder reminder = new Reminder();
        reminder.hour = Integer.parseInt(parts[0].trim());
        reminder.minute = Integer.parseInt(parts[1].trim());
        reminder.enabled = true;
        for (int i = 0; i < reminder.repeatDays.length; i++) {
            reminder.repeatDays[i] = true;
        }
        // The reminder is added to what is already saved, so adding the same time twice stores it
        // twice.
        List<Reminder> reminders = loadReminders(context);
        reminders.add(reminder);
        JSONArray json = new JSONArray();
        for (Reminder r : reminders) {
            json.put(r.toJson());
        }
        // The whole list is written back each time, replacing the earlier text.
        Prefs.putString(context, "reminders", json.toString());
    }

    /**
     * The first time after now at which an enabled reminder is due on one of its days, or -1.
     */
    static long getNextTime(List<Reminder> reminders, long now) {
        long next = -1;
        for (Reminder reminder : reminders) {
            if (!reminder.enabled) {
                continue;
            }
            // Calendar.getInstance uses the default time zone, so the reminder hour and minute are
            // local time on the day of now.
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(now);
            day.set(Calendar.HOUR_OF_DAY, reminder.hour);
            day.set(Calendar.MINUTE, reminder.minute);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            // 今天起往后找一周，含下周的今天
            for (int i = 0; i <= 7; i++) {
                // A time that has already passed today, or a day that is not a repeat day, moves
                // on a day. Example: a Monday-only reminder at 8:00, checked Monday at 9:00, skips
                // days 0 to 6 and is found at i = 7.
                long time = day.getTimeInMillis();
                // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting SUNDAY gives 0 to 6 with
                // Sunday as 0, the indexing of repeatDays.
                if (time > now && reminder.repeatDays[day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY]) {
                    // Keeps the earliest time over all reminders. The break stops at this
                    // reminder's first hit, since later days can only be later. A reminder with no
                    // repeat days adds nothing, and no enabled hit at all leaves -1.
                    if (next < 0 || time < next) {
                        next = time;
                    }
                    break;
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return next;
    }

    private static List<Reminder> loadReminders(Context context) {
        List<Reminder> reminders = new ArrayList<>();
        String text = Prefs.getString(context, "reminders", "");
        // Only text containing "[" is parsed, so an unset or cleared value gives an empty list
        // without an exception.
        if (text.contains("[")) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    reminders.add(new Reminder(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return reminders;
    }

    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, Receiver.class);
        intent.setAction(ACTION_REMINDER);
        // The fixed request code and FLAG_UPDATE_CURRENT make each call return the one
        // PendingIntent that reschedule and clearReminders both act on.
        return PendingIntent.getBroadcast(context, 1024, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
