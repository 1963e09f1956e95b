/*
 * Tests the reminder feature: the next alarm time computed from the reminder list, setting and
 * cancelling the system alarm, and how the settings screen's repeat-day dialog and switch save
 * reminders. It also covers how the receiver and notifier show, snooze and remove notifications.
 * Alarm and notification state is read through Robolectric shadows of the system services held in
 * the fields, and saved reminders are a JSON array under the "reminders" preference.
 */
package workout.homeworkouts.workouttrainer.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.ExerciseActivity;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.model.Reminder;
import workout.homeworkouts.workouttrainer.setting.SettingReminderActivity;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void nextAlarmIsTheNextEnabledReminderOnItsDays() {
        Reminder weekdays = new Reminder();
        weekdays.hour = 7;
        weekdays.minute = 30;
        weekdays.enabled = true;
        // repeatDays is indexed from 0, and filling indexes 1 to 5 sets five days. The
        // Friday-to-Monday case below requires these to be Monday through Friday, which leaves 0
        // and 6 for the weekend.
        Arrays.fill(weekdays.repeatDays, 1, 6, true);
        // This reminder is never enabled, so even with every day set it must be ignored.
        Reminder off = new Reminder();
        off.hour = 6;
        Arrays.fill(off.repeatDays, true);

        // Friday 2026-12-18 08:00 -> Monday 2026-12-21 07:30, past the week end
        long friday = at(2026, Calendar.DECEMBER, 18, 8, 0);
        // Friday's 07:30 has already passed at 08:00 and the weekend is not set, so the next alarm
        // is Monday 21 December at 07:30.
        assertEquals(at(2026, Calendar.DECEMBER, 21, 7, 30), ReminderManager.getNextTime(Arrays.asList(weekdays, off), friday));
        // at the alarm's own minute the next one is a day later
        assertEquals(at(2026, Calendar.DECEMBER, 22, 7, 30),
                ReminderManager.getNextTime(Arrays.asList(weekdays), at(2026, Calendar.DECEMBER, 21, 7, 30)));
        // -1 means there is no enabled reminder to schedule.
        assertEquals(-1, ReminderManager.getNextTime(Arrays.asList(off), friday));
    }

    @Test
    public void savedReminderSetsTheAlarmAndClearingRemovesIt() {
        ReminderManager.getInstance().addReminder(context, "7:30");
        ReminderManager.refreshReminders(context);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, c.get(Calendar.MINUTE));
        // The trigger lies in the future, so a 07:30 that has already passed today moves to a
        // later day.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        ReminderManager.getInstance().clearReminders(context);
        // Clearing cancels the pending alarm as well as emptying the saved list.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void repeatDaysUntickedThenCancelledOrBackedOutAreNotSavedWithTheNextChange() throws Exception {
        ReminderManager.getInstance().addReminder(context, "7:30");
        ListView list = Robolectric.buildActivity(SettingReminderActivity.class).setup().get().findViewById(R.id.reminder_list);
        // The same untick is tried twice: once leaving the dialog by its cancel button and once by
        // back.
        for (boolean back : new boolean[]{false, true}) {
            list.getAdapter().getView(0, null, list).findViewById(R.id.repeat_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Clicking position 0 toggles the first day in the dialog. Since the dialog is then
            // dismissed without confirming, that change must be thrown away.
            dialog.getListView().performItemClick(null, 0, 0);
            if (back) {
                dialog.onBackPressed();
            } else {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the row's switch saves the list as it stands
        list.getAdapter().getView(0, null, list).findViewById(R.id.isSelected).performClick();

        // Rebuilds the first saved reminder from the JSON array stored under "reminders".
        Reminder saved = new Reminder(new JSONArray(Prefs.getString(context, "reminders", "")).getJSONObject(0));
        assertFalse(saved.enabled);
        // The switch click leaves the reminder disabled while the first day is still set, showing
        // that neither dismissal unticked it.
        assertTrue(saved.repeatDays[0]);
    }

    @Test
    public void alarmShowsTheReminderWithSnoozeTenMinutesOn() {
        // An ACTION_REMINDER broadcast posts notification id 0 with two actions.
        new Receiver().onReceive(context, new Intent(ReminderManager.ACTION_REMINDER));
        Notification shown = shadowOf(notifications).getNotification(0);
        assertNotNull(shown);
        assertEquals(2, shown.actions.length);

        long before = System.currentTimeMillis();
        // The ".later" action removes notification 0 and sets an alarm 600000 ms (ten minutes)
        // later. The check allows up to 10000 ms more for time spent in the call.
        new Receiver().onReceive(context, new Intent(ReminderManager.ACTION_REMINDER + ".later"));
        assertNull(shadowOf(notifications).getNotification(0));
        long trigger = shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs();
        assertTrue(trigger >= before + 600000 && trigger < before + 610000);
    }

    @Test
    public void workoutSnoozeShowsTheWorkoutNotificationUntilTheWorkoutIsBack() {
        new ReminderNotifier(context).scheduleExerciseSnooze();
        // The snooze alarm must be at least 1790000 ms ahead, which is 30 minutes less 10 seconds
        // allowed for the call.
        assertTrue(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() >= System.currentTimeMillis() + 1790000);

        Intent fired = new Intent(ReminderManager.ACTION_REMINDER + ".exercisesnooze");
        // While "workout_snoozed" is still on, the ".exercisesnooze" broadcast posts notification
        // id 3, and tapping it reopens ExerciseActivity marked as coming from the notification.
        new Receiver().onReceive(context, fired);
        Notification shown = shadowOf(notifications).getNotification(3);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ExerciseActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("from_notification", false));

        // The old notification and the flag are both cleared first, so if id 3 is absent
        // afterwards, the flag alone decides it.
        notifications.cancel(3);
        Prefs.putBoolean(context, "workout_snoozed", false);
        new Receiver().onReceive(context, fired);
        assertNull(shadowOf(notifications).getNotification(3));
    }

    @Test
    public void pausedWorkoutNotificationComesAndGoes() {
        // onProgress(3, 2) posts notification id 1 on the "exercise" channel, and onFinish removes
        // it.
        new ReminderNotifier(context).onProgress(3, 2);
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("exercise", shown.getChannelId());
        assertEquals(ExerciseActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        new ReminderNotifier(context).onFinish();
        assertNull(shadowOf(notifications).getNotification(1));
    }
}
