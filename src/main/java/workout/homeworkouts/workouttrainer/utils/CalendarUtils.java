/*
 * Compares two Dates by calendar day: each timestamp is reduced with DateUtils.toDayStart and the
 * results are compared exactly.
 */
package workout.homeworkouts.workouttrainer.utils;

import java.util.Date;

import workout.homeworkouts.workouttrainer.data.DateUtils;

public class CalendarUtils {

    /**
     * 是否是同一个日历天
     */
    public static boolean isSameDay(Date a, Date b) {
        return DateUtils.toDayStart(a.getTime()) == DateUtils.toDayStart(b.getTime());
    }
}
