/*
 * Tracks progress through a 21-day challenge through Prefs, using two zero-based indexes: the
 * current day and a separately stored selected day. Days remaining, percent done and the last
 * completed day are all computed from the current index and getTotalDays(). In challenge mode,
 * advanceIfDone() moves the current index past the selected day once that day's workout ends.
 * getDayLabel() turns an index into a localized one-based day label.
 */
package workout.homeworkouts.workouttrainer.data;

import android.content.Context;
import android.text.TextUtils;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.utils.EventTracker;

public abstract class ChallengeDays {

    /**
     * Zero-based index of the next day to do. It reads 0 when nothing has been stored.
     */
    public static int getCurrentDay(Context context) {
        return Prefs.getInt(context, "21_days_challenge_current_day_index", 0);
    }

    /**
     * Keeps the index within 0..getLastDayIndex(), which is 0..20. For example, -3 becomes 0 and
     * 25 becomes 20.
     */
    public static int clampDay(int dayIndex) {
        if (dayIndex < 0) dayIndex = 0;
        if (dayIndex > getLastDayIndex()) dayIndex = getLastDayIndex();
        return dayIndex;
    }

    public static int getLastCompletedDay(Context context) {
        // Gives -1 before any day is complete, and getDayLabel() turns -1 into an empty label.
        return getCurrentDay(context) - 1;
    }

    public static void setCurrentDay(Context context, int dayIndex) {
        Prefs.putInt(context, "21_days_challenge_current_day_index", dayIndex);
    }

    public static void setSelectedDay(Context context, int dayIndex) {
        // An index at or past getTotalDays() is stored as the last index, so 21 becomes 20. A
        // negative index is stored as given.
        Prefs.putInt(context, "current_selected_day_index", dayIndex >= getTotalDays() ? getLastDayIndex() : dayIndex);
    }

    public static int getSelectedDay(Context context) {
        return Prefs.getInt(context, "current_selected_day_index", 0);
    }

    public static int getSelectedDayNumber(Context context) {
        return getSelectedDay(context) + 1;
    }

    public static int getDaysRemaining(Context context) {
        return getTotalDays() - getCurrentDay(context);
    }

    public static int getProgressPercent(Context context) {
        // The float math keeps the fraction that integer division would drop. For example, 5 days
        // gives 100*5/21 = 23.8, which rounds to 24.
        return Math.round(100.0f * getCurrentDay(context) / getTotalDays());
    }

    public static boolean isChallengeStarted(Context context) {
        return Prefs.getBoolean(context, "is_21_days_challenge_started", false);
    }

    public static void startChallenge(Context context) {
        // The flag is only set in challenge mode, and nothing here clears it again.
        if (Prefs.isChallengeMode(context) && !isChallengeStarted(context)) {
            Prefs.putBoolean(context, "is_21_days_challenge_started", true);
        }
    }

    public static void advanceIfDone(Context context) {
        if (!Prefs.isChallengeMode(context)) {
            return;
        }
        int currentDay = getCurrentDay(context);
        int selectedDay = getSelectedDay(context);
        if (currentDay >= getTotalDays()) {
            return;
        }
        // Only finishing the current day or a later one moves progress. For example, current 3
        // with selected 3 makes current 4, while selected 1 leaves current at 3.
        if (selectedDay >= currentDay) {
            setCurrentDay(context, selectedDay + 1);
            EventTracker.logEvent(context, "ExerciseResultActivity", "完成运动-" + selectedDay);
        }
    }

    public static int getLastDayIndex() {
        return getTotalDays() - 1;
    }

    public static String getDayLabel(Context context, int dayIndex) {
        if (dayIndex == -1) {
            return "";
        }
        try {
            // The "uk" language code takes two plural forms. Days 1 and 10–85 use dayx1 and days
            // 2–9 use dayx2; any other day yields "".
            if (TextUtils.equals(context.getResources().getConfiguration().locale.getLanguage(),
                    "uk")) {
                int day = dayIndex + 1;
                return day == 1 || (day >= 10 && day <= 85) ? context.getString(R.string.dayx1, day + "") :
                        day >= 2 && day <= 9 ? context.getString(R.string.dayx2, day + "") : "";
            }
            return context.getString(R.string.dayx, (1 + dayIndex) + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static int getTotalDays() {
        return 21;
    }

}
