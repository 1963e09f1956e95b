/*
 * Two helpers for the week view. One tells whether a weekly goal is stored, since an absent goal
 * reads as -1. The other gives the start-of-day times of the seven days of the current week.
 */
package workout.homeworkouts.workouttrainer.utils;

import android.content.Context;

import java.util.Calendar;

import workout.homeworkouts.workouttrainer.data.DateUtils;
import workout.homeworkouts.workouttrainer.data.Prefs;

public class ProUtils {

    /**
     * 设了每周目标（SetGoalActivity 存的 exercise_goal）就显示目标卡片，否则显示"添加目标"
     */
    public static boolean shouldShowProCard(Context context) {
        return Prefs.getInt(context, "exercise_goal", -1) != -1;
    }

    /**
     * 本周 7 天每天的零点，从 firstDayOfWeek（Calendar.SUNDAY..SATURDAY）那天开始
     */
    public static long[] getWeekDays(long today, int firstDayOfWeek) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(DateUtils.toDayStart(today));
        // Days to step back to the week's first day. A Wednesday (4) with Monday (2) first gives
        // (4-2+7)%7 = 2. The +7 keeps the result non-negative: Sunday (1) with Monday first gives
        // 6.
        int back = (cal.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        cal.add(Calendar.DAY_OF_MONTH, -back);
        long[] days = new long[7];
        for (int i = 0; i < days.length; i++) {
            days[i] = cal.getTimeInMillis();
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
