/*
 * Exercises DayLog storage of per-day workout records keyed by day strings. One test saves a
 * segment and reads it back both by key and by time range. The other saves segments with a shared
 * start time and checks that the later one replaces the earlier, while the replaced copy keeps its
 * tasks and pauses. All saving goes through a helper that repeats the activity's read, modify and
 * save of the day's record.
 */
package workout.homeworkouts.workouttrainer.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Map;

import workout.homeworkouts.workouttrainer.model.PauseRecord;
import workout.homeworkouts.workouttrainer.model.TaskRecord;
import workout.homeworkouts.workouttrainer.model.WorkoutRecord;
import workout.homeworkouts.workouttrainer.model.WorkoutSegment;

@RunWith(RobolectricTestRunner.class)
public class DayLogTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a local time on the hour with smaller fields cleared; month is a zero-based Calendar
     * constant.
     */
    private static long time(int year, int month, int day, int hour) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, day, hour, 0);
        return cal.getTimeInMillis();
    }

    /** Saves the segment the way ExerciseActivity.saveWorkoutRecord does; returns the replaced one. */
    private WorkoutSegment saveLikeExerciseActivity(WorkoutSegment segment) {
        // The key comes from the segment's start, so a segment is filed under the day it began.
        String dayKey = DateUtils.toDayKey(segment.startTime);
        WorkoutRecord record = DayLog.getRecord(context, dayKey);
        WorkoutSegment removed = null;
        if (record == null) {
            record = new WorkoutRecord(context, -1, 0, dayKey, null);
        }
        int count = record.segments.size();
        // Only the last stored segment is compared. A segment with the same start time is taken as
        // an update of that segment and replaces it, while any other start is appended.
        if (count > 0 && record.segments.get(count - 1).startTime == segment.startTime) {
            removed = record.segments.remove(count - 1);
        }
        record.segments.add(segment);
        // saveRecord reports success as a boolean, and the helper fails the test if it is false.
        assertTrue(DayLog.saveRecord(context, record));
        return removed;
    }

    private static WorkoutSegment segment(long start, long end) {
        WorkoutSegment segment = new WorkoutSegment(null);
        segment.startTime = start;
        segment.endTime = end;
        return segment;
    }

    @Test
    public void recordComesBackForItsDayAndInRangeEndingOnIt() {
        long start = time(2024, Calendar.MARCH, 5, 18);
        saveLikeExerciseActivity(segment(start, start + 60000));

        WorkoutRecord record = DayLog.getRecord(context, "2024-03-05");
        assertEquals(60000, record.segments.get(0).getDuration());
        // getTime gives the day's midnight, not the 18:00 start of the segment.
        assertEquals(DateUtils.toDayStart(start), record.getTime());
        assertNull(DayLog.getRecord(context, "2024-03-06"));

        // A range ending at midnight of 5 March still holds the record started at 18:00 that day,
        // so the end bound takes in its whole day.
        Map<String, WorkoutRecord> range = DayLog.getRecordsBetween(context,
                time(2024, Calendar.MARCH, 1, 0), time(2024, Calendar.MARCH, 5, 0));
        assertEquals(1, range.size());
        assertTrue(range.containsKey(DateUtils.toDayKey(start)));
        // A range ending on 4 March leaves the 5 March record out.
        assertTrue(DayLog.getRecordsBetween(context,
                time(2024, Calendar.MARCH, 1, 0), time(2024, Calendar.MARCH, 4, 0)).isEmpty());
    }

    @Test
    public void segmentWithSameStartTimeReplacesTheStoredOne() {
        long start = time(2024, Calendar.MARCH, 5, 9);
        // An earlier segment is saved first, so the replaced segment is the last one rather than
        // the only one.
        saveLikeExerciseActivity(segment(start - 3600000, start - 3000000));
        WorkoutSegment first = segment(start, start + 120000);
        TaskRecord task = new TaskRecord(null);
        task.taskId = 3;
        task.pauses.add(new PauseRecord(null));
        first.tasks.add(task);
        first.taskIds.add(3);
        saveLikeExerciseActivity(first);

        // Same start with a later end: the helper takes off the stored 120000 ms segment and
        // appends this 150000 ms one.
        WorkoutSegment removed = saveLikeExerciseActivity(segment(start, start + 150000));

        // the stored copy comes back whole, so ExerciseActivity can take its totals off
        assertEquals(120000, removed.getDuration());
        assertEquals(1, removed.tasks.size());
        assertEquals(1, removed.tasks.get(0).pauses.size());
        assertEquals(Integer.valueOf(3), removed.taskIds.get(0));
        WorkoutRecord record = DayLog.getRecord(context, DateUtils.toDayKey(start));
        // Two segments remain, the earlier one and the replacement, not three.
        assertEquals(2, record.segments.size());
        assertEquals(150000, record.segments.get(1).getDuration());
    }
}
