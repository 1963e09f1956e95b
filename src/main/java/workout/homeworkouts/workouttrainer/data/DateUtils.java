/*
 * Converts between epoch milliseconds and local calendar days: the day's midnight, the fixed-width
 * day key string and back, the length of a month, and the count of calendar days between two
 * instants. Every method works in the device's default time zone.
 */
package workout.homeworkouts.workouttrainer.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期工具：一天的零点、按天记录用的日期 key
 */
public class DateUtils {
    private static final String DAY_KEY_PATTERN = "yyyy-MM-dd";

    /**
     * 当天本地时间的零点
     */
    public static long toDayStart(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 记录按天存放的 key，如 "2024-01-31"；按字符串排序就是按日期排序
     */
    public static String toDayKey(long millis) {
        // Locale.US keeps the digits ASCII whatever the device language, so keys written under
        // different locales still compare and parse alike.
        return new SimpleDateFormat(DAY_KEY_PATTERN, Locale.US).format(millis);
    }

    /**
     * toDayKey 的反向：key 那天的零点，key 不合法时返回 0
     */
    public static long fromDayKey(String dayKey) {
        try {
            // A key with no time part parses to local midnight of that day, so
            // fromDayKey(toDayKey(t)) equals toDayStart(t).
            return new SimpleDateFormat(DAY_KEY_PATTERN, Locale.US).parse(dayKey).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * month 从 0 开始，和 Calendar.MONTH 一样
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // clear() resets the time and other fields first. Then, for example, February of a leap
        // year gives 29 and February of other years gives 28.
        cal.clear();
        cal.set(year, month, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 两个时间之间隔了几个日历天，昨天 23 点到今天 1 点算 1 天
     */
    public static int daysBetween(long from, long to) {
        // Example: 23:00 on one day to 01:00 on the next gives day starts exactly 86400000 ms
        // apart, so the result is 1. Swapping the arguments gives -1.
        long diff = toDayStart(to) - toDayStart(from);
        // 夏令时那天只有 23 或 25 小时，四舍五入到整天
        return (int) Math.round(diff / 86400000.0);
    }
}
