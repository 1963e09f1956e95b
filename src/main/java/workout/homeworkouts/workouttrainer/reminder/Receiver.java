/*
 * Handles three reminder broadcasts by their action. The alarm action shows the reminder and sets
 * the alarm for the next one. The later action asks the notifier to schedule a later reminder. The
 * exercise snooze action shows the workout notification only while the snooze flag is set.
 */
package workout.homeworkouts.workouttrainer.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import workout.homeworkouts.workouttrainer.data.Prefs;

/**
 * 提醒闹钟、稍后提醒和运动稍后提醒的广播
 */
public class Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ReminderManager.ACTION_REMINDER.equals(action)) {
            new ReminderNotifier(context).showReminder();
            // The alarm is set as a one-shot, so it has to be set again here, or no further
            // reminder would fire.
            ReminderManager.getInstance().reschedule(context);
        } else if ((ReminderManager.ACTION_REMINDER + ".later").equals(action)) {
            new ReminderNotifier(context).scheduleLater();
        } else if ((ReminderManager.ACTION_REMINDER + ".exercisesnooze").equals(action)) {
            // 用户已经回到运动时不再提醒
            if (Prefs.getBoolean(context, "workout_snoozed", false)) {
                new ReminderNotifier(context).showExerciseNotification();
            }
        }
    }
}
