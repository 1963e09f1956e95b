/*
 * Pins the date helpers at a month boundary. Two times an hour apart on either side of midnight
 * ending 31 January 2024 must get different day keys. Start-of-day and key parsing must both give
 * midnight of 1 February, and the leap year must give February 29 days.
 */
package workout.homeworkouts.workouttrainer.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class DateUtilsTest {

    @Test
    public void dayStartAndKeyAcrossMonthEnd() {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the built times compare exactly with the day
        // starts the helpers return.
        cal.clear();
        cal.set(2024, Calendar.JANUARY, 31, 23, 30);
        long lastEvening = cal.getTimeInMillis();
        cal.add(Calendar.HOUR_OF_DAY, 1);
        long nextMorning = cal.getTimeInMillis();

        assertEquals("2024-01-31", DateUtils.toDayKey(lastEvening));
        assertEquals("2024-02-01", DateUtils.toDayKey(nextMorning));
        cal.set(2024, Calendar.FEBRUARY, 1, 0, 0);
        assertEquals(cal.getTimeInMillis(), DateUtils.toDayStart(nextMorning));
        assertEquals(cal.getTimeInMillis(), DateUtils.fromDayKey("2024-02-01"));
        // Days are counted by calendar date, not by elapsed 24-hour spans: times only one hour
        // apart across midnight give 1.
        assertEquals(1, DateUtils.daysBetween(lastEvening, nextMorning));
        assertEquals(31, DateUtils.getDaysInMonth(2024, Calendar.JANUARY));
        assertEquals(29, DateUtils.getDaysInMonth(2024, Calendar.FEBRUARY));
    }
}
