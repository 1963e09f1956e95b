/*
 * Checks, for each of the seven possible first weekdays, that getWeekDays returns seven
 * consecutive day starts, begins on that weekday and contains today's day.
 */
package workout.homeworkouts.workouttrainer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

import workout.homeworkouts.workouttrainer.data.DateUtils;

public class ProUtilsTest {

    @Test
    public void weekStartsOnEachFirstWeekdayAndHoldsToday() {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the timestamp is exactly 15:00 local
        // time.
        cal.clear();
        cal.set(2024, Calendar.FEBRUARY, 28, 15, 0); // a Wednesday
        long today = cal.getTimeInMillis();

        for (int first = Calendar.SUNDAY; first <= Calendar.SATURDAY; first++) {
            long[] days = ProUtils.getWeekDays(today, first);
            assertEquals(7, days.length);
            cal.setTimeInMillis(days[0]);
            assertEquals(first, cal.get(Calendar.DAY_OF_WEEK));
            boolean hasToday = false;
            for (int i = 0; i < days.length; i++) {
                // The extra hour keeps the sum past midnight when a day in between lasts 25 hours
                // at a clock change, so toDayStart still lands on day i.
                assertEquals(DateUtils.toDayStart(days[0] + i * 86400000L + 3600000L), days[i]);
                // Today is 15:00, so it is compared by its day start.
                hasToday |= days[i] == DateUtils.toDayStart(today);
            }
            assertTrue("first=" + first, hasToday);
        }
    }
}
