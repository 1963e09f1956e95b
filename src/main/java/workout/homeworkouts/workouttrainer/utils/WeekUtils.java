/*
 * Converts between Calendar day-of-week constants and positions 0, 1 and 2 of a short list built
 * from R.array.week entries 0, 1 and 6, covering just SUNDAY, MONDAY and SATURDAY; other days give
 * null or -1.
 */
package workout.homeworkouts.workouttrainer.utils;

import android.content.Context;

import cn.dazhongtiyu.R;

import java.util.Calendar;

public class WeekUtils {
    /***********************
     * Returns the name from R.array.week for a Calendar day of week, or null
     **************** */
    public static String getWeekDayName(Context context,int systemDay) {
        String[] strArr = context.getResources().getStringArray(R.array.week);
        switch (systemDay){
            case Calendar.SATURDAY:
                return strArr[6];
            case Calendar.SUNDAY:
                return strArr[0];
            case Calendar.MONDAY:
                return strArr[1];
        }
        return null;
    }
    /**
     * Result order matches weekDayToIndex: e.g. Calendar.SATURDAY maps to 2, and strs[2] is entry
     * 6, the same name getWeekDayName returns.
     */
    public static String[] getWeekDayNames(Context context){
        String[] strs = new String[3];
        String[] strArr = context.getResources().getStringArray(R.array.week);
        strs[0] = strArr[0];
        strs[1] = strArr[1];
        strs[2] = strArr[6];
        return strs;
    }

    public static int weekDayToIndex(int weekDay) {
        switch (weekDay) {
            case Calendar.SATURDAY:
                return 2;
            case Calendar.SUNDAY:
                return 0;
            case Calendar.MONDAY:
                return 1;
        }
        return -1;
    }
    /**
     * Inverse of weekDayToIndex; any index other than 0, 1 or 2 gives -1.
     */
    public static int indexToWeekDay(int index){
        switch (index){
            case 0:
                return Calendar.SUNDAY;
            case 1:
                return Calendar.MONDAY;
            case 2:
                return Calendar.SATURDAY;
        }
        return -1;
    }

}
