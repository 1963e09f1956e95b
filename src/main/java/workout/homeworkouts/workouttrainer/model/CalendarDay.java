package workout.homeworkouts.workouttrainer.model;

import java.util.Calendar;

import workout.homeworkouts.workouttrainer.data.DateUtils;

/**
 * 历史页月历上的一格：那天的年月日、记录用的 day key 和那天的运动记录
 */
public class CalendarDay {
    public int year;
    /** 从 0 开始，和 Calendar.MONTH 一样 */
    public int month;
    public int day;
    /** 和 DayLog 的 key 一样，DateUtils.toDayKey */
    public String dateKey;
    public boolean selected;
    public boolean hasGoal;
    /** 那天的运动记录，没有运动时为 null */
    public WorkoutRecord workoutRecord;

    public CalendarDay(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        dateKey = DateUtils.toDayKey(millis);
    }
}
