/*
 * Builds and posts the app's notifications and schedules their snoozes. The constructor and both
 * show methods create two channels when missing: "normal" for the reminder and exercise prompts,
 * and the silent "exercise" channel for the ongoing paused-workout notice. showReminder picks its
 * text from workout history, first-use day and language, saves that text, and adds a snooze
 * broadcast and a settings shortcut. scheduleLater and scheduleExerciseSnooze each cancel a shown
 * notification and set a wake-up alarm that broadcasts to Receiver. Every method gets its system
 * services from the context passed to the constructor.
 */
package workout.homeworkouts.workouttrainer.reminder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.dazhongtiyu.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import workout.homeworkouts.workouttrainer.ExerciseActivity;
import workout.homeworkouts.workouttrainer.MainActivity;
import workout.homeworkouts.workouttrainer.data.AppSettings;
import workout.homeworkouts.workouttrainer.data.DateUtils;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.setting.SettingReminderActivity;
import workout.homeworkouts.workouttrainer.utils.EventTracker;
import workout.homeworkouts.workouttrainer.utils.LanguageUtils;

/**
 * The reminder always uses notification id 0, the paused workout id 1 and the exercise
 * notification id 3; the cancel and snooze methods rely on those ids.
 */
public class ReminderNotifier {
    /**
     * Kept for the object's lifetime and used for every service lookup, preference access and
     * string load.
     */
    private Context context;
    /**
     * Delay before the reminder comes back after scheduleLater: 10 minutes, which is 600000 ms.
     */
    private static final long LATER_DELAY = TimeUnit.MINUTES.toMillis(10);
    /**
     * Delay used by scheduleExerciseSnooze: 30 minutes, which is 1800000 ms.
     */
    private static final long EXERCISE_SNOOZE_DELAY = TimeUnit.MINUTES.toMillis(30);

    public ReminderNotifier(Context context) {
        this.context = context;
        // Creating the channels here means a notification built right after construction on API 26
        // and up already has its channel.
        createChannels();
    }

    private void createChannels() {
        // Notification channels exist only from API 26; older versions get sound, vibration and
        // priority from the builder calls in the show methods.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    // Each channel is created only when missing, so repeat calls leave an existing
                    // channel's settings as they are.
                    if (manager.getNotificationChannel("normal") == null) {
                        NotificationChannel normal = new NotificationChannel("normal",
                                context.getString(R.string.app_name),
                                NotificationManager.IMPORTANCE_HIGH);
                        normal.enableVibration(true);
                        normal.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                                Notification.AUDIO_ATTRIBUTES_DEFAULT);
                        manager.createNotificationChannel(normal);
                    }
                    // Default importance, no vibration and a null sound, so the ongoing
                    // paused-workout notice posts without noise.
                    if (manager.getNotificationChannel("exercise") == null) {
                        NotificationChannel silent = new NotificationChannel("exercise",
                                context.getString(R.string.app_name),
                                NotificationManager.IMPORTANCE_DEFAULT);
                        silent.enableVibration(false);
                        silent.setSound(null, null);
                        manager.createNotificationChannel(silent);
                    }
                }
            } catch (Exception e) {
                // Any failure while creating channels is printed and ignored, and the caller
                // carries on.
                e.printStackTrace();
            }
        }
    }

    public void showReminder() {
        // Runs on every call and does nothing when both channels already exist.
        createChannels();
        // Either settings flag ends the method before anything is logged or posted.
        if (AppSettings.getInstance(context).reminderBlocked) {
            return;
        }
        if (AppSettings.getInstance(context).reminderSuppressed) {
            return;
        }

        // The saved language index, -1 when none was stored, is applied before any text below is
        // loaded.
        int langIndex = Prefs.getInt(context, "langage_index", -1);
        LanguageUtils.setLanguage(context, langIndex);

        EventTracker.logEvent(context, "checklist", "提醒-提醒到达数");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted on the "normal" channel, which carries sound and vibration on API 26 and up.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "normal");
        Intent notificIntent = new Intent(context, MainActivity.class);
        notificIntent.putExtra("from", "FROM_NOTIFICATION");
        // Request code 0 with FLAG_UPDATE_CURRENT: a later reminder replaces the extras of a
        // pending intent that an older reminder still holds.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(R.drawable.icon_nofitication);
        builder.setContentTitle(context.getString(R.string.app_name));
        // Default text; the two checks below may replace it.
        String notificationText = context.getString(R.string.notification_text);

        long lastWorkoutTime = Prefs.getLong(context, "last_exercise_time", 0L);
        // A last-workout time of 0 means none was recorded, so the day count is skipped. For a
        // workout five days ago, day is 5 and the text becomes the day-count message with "5".
        if (lastWorkoutTime > 0) {
            int day = DateUtils.daysBetween(lastWorkoutTime, System.currentTimeMillis());
            if (day >= 3) {
                notificationText = context.getString(R.string.notification_text_by_day, String.valueOf(day));
            }
        }


        long firstUseDay = Prefs.getLong(context, "first_use_day", 0L);
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // English locales with a recorded first-use day override the text chosen above: a last
        // workout three or more days back gives reminder_x_day, otherwise exactly two days since
        // first use gives the test text, otherwise a random tip. Example: with no workout yet and
        // first use two days back the text is notification_text_test; with first use four days
        // back it is a random tip.
        if (!TextUtils.isEmpty(language) && TextUtils.equals(language.toLowerCase(), "en") && firstUseDay > 0) {
            int day = DateUtils.daysBetween(lastWorkoutTime, System.currentTimeMillis());
            int firstUseDayDelta = DateUtils.daysBetween(firstUseDay, System.currentTimeMillis());
            Log.e("--reminder--", day + "no  first" + firstUseDayDelta);
            if (lastWorkoutTime > 0 && day >= 3) {
                notificationText = context.getString(R.string.reminder_x_day, day + "");
            } else if (firstUseDayDelta == 2){
                notificationText = context.getString(R.string.notification_text_test);
            }else {
                notificationText = randomTip();
            }
        }

        // The chosen text is saved under "curr_reminder_tip" for every reminder that gets this
        // far.
        Prefs.putString(context, "curr_reminder_tip", notificationText);

        builder.setContentText(notificationText);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentIntent(contentIntent);
        // The snooze button broadcasts to Receiver with the ".later" action and request code 2048;
        // scheduleLater uses the same code with another action, so the two pending intents stay
        // separate.
        Intent snooze = new Intent(context, Receiver.class);
        snooze.setAction("workout.homeworkouts.workouttrainer.reminder.later");
        snooze.putExtra("id", 2048);

        PendingIntent pendingSnooze = PendingIntent.getBroadcast(context, 2048, snooze, PendingIntent.FLAG_UPDATE_CURRENT);

        // The settings button opens SettingReminderActivity marked as coming from the
        // notification, under its own request code 2049.
        Intent intentSetting = new Intent(context, SettingReminderActivity.class);
        intentSetting.putExtra("id", 2049);
        intentSetting.putExtra("from_notification", true);
        PendingIntent pendingSetting = PendingIntent.getActivity(context, 2049, intentSetting, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.addAction(0, context.getString(R.string.snooze), pendingSnooze);
        builder.addAction(0, context.getString(R.string.setting), pendingSetting);
        // High priority takes the place of channel importance on versions before API 26.
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // Id 0 replaces any reminder still showing and is the one cancelReminder and scheduleLater
        // remove.
        manager.notify(0, builder.build());
    }

    /**
     * Posts the exercise prompt with the fixed default text; unlike showReminder it ignores the
     * blocked and suppressed settings and opens ExerciseActivity instead of MainActivity.
     */
    public void showExerciseNotification() {
        createChannels();

        int langIndex = Prefs.getInt(context, "langage_index", -1);
        LanguageUtils.setLanguage(context, langIndex);

        EventTracker.logEvent(context, "checklist", "提醒-提醒到达数");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "normal");
        Intent notificIntent = new Intent(context, ExerciseActivity.class);
        notificIntent.putExtra("from_notification", true);
        // Request code 0 matches the reminder's, but the target activity differs, so each keeps
        // its own pending intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(R.drawable.icon_nofitication);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(context.getString(R.string.notification_text));
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentIntent(contentIntent);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // Id 3 is the notification that scheduleExerciseSnooze cancels.
        manager.notify(3, builder.build());
    }

    /**
     * The paused workout, on the silent "exercise" channel with id 1; a tap brings the workout back.
     */
    public void onProgress(int status, int task) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, ExerciseActivity.class);
        // SINGLE_TOP makes a tap reach an ExerciseActivity already on top instead of starting a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from_notification", true);
        // This and the exercise prompt both target ExerciseActivity, so request code 1 is what
        // keeps this pending intent apart from that prompt's code 0.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The silent channel exists here because the constructor already ran createChannels.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "exercise");
        builder.setSmallIcon(R.drawable.icon_nofitication);
        builder.setContentTitle(context.getString(R.string.app_name));
        // The task index is zero-based, so task 0 shows as 1.
        builder.setContentText(context.getString(R.string.notification_workout_paused, task + 1));
        builder.setContentIntent(contentIntent);
        // Ongoing, so it can't be swiped away; onFinish or cancelAll removes it.
        builder.setOngoing(true);
        manager.notify(1, builder.build());
    }

    /**
     * Removes only the paused-workout notice, id 1.
     */
    public void onFinish() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
    }

    /**
     * Clears every notification this app has posted, ongoing ones included; failures are printed
     * and ignored.
     */
    public void cancelAll() {
        try {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the reminder, id 0, and leaves the workout and exercise notices.
     */
    public void cancelReminder() {
        try {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the shown reminder and sets one alarm 10 minutes out, which broadcasts the base
     * reminder action with id 2048 to Receiver.
     */
    public void scheduleLater() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
        long triggerTime = Calendar.getInstance().getTimeInMillis() + LATER_DELAY;
        Intent intent = new Intent(context, Receiver.class);
        intent.setAction("workout.homeworkouts.workouttrainer.reminder");
        intent.putExtra("id", 2048);
        // The request code, action and FLAG_UPDATE_CURRENT are the same on every call, so
        // AlarmManager.set replaces an earlier pending snooze instead of adding one; set is
        // inexact from API 19, so the alarm may fire late.
        PendingIntent pi = PendingIntent.getBroadcast(context, 2048, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, triggerTime, pi);
    }

    /**
     * Dismisses the exercise prompt, id 3, and sets a 30 minute wake-up alarm with the
     * ".exercisesnooze" action under request code 3; a second call replaces the pending alarm.
     */
    public void scheduleExerciseSnooze() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(3);
        long triggerTime = Calendar.getInstance().getTimeInMillis() + EXERCISE_SNOOZE_DELAY;
        Intent intent = new Intent(context, Receiver.class);
        intent.setAction("workout.homeworkouts.workouttrainer.reminder.exercisesnooze");
        intent.putExtra("from_notification", true);
        PendingIntent pi = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, triggerTime, pi);
        // Set to true on every snooze; nothing in this class clears it.
        Prefs.putBoolean(context, "workout_snoozed", true);
    }

    /**
     * Returns an entry of the reminder_random array picked uniformly at random; the array must not
     * be empty, or nextInt throws.
     */
    private String randomTip() {
        String[] strs = context.getResources().getStringArray(R.array.reminder_random);
        return strs[new Random().nextInt(strs.length)];
    }
}
