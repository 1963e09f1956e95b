/*
 * Robolectric tests for the workout history screen: the month grid marks days that have records,
 * the list groups workouts by week, the arrows and the date picker move between months, and the
 * back key returns to the report. Records are written with DayLog before the activity is built.
 * open() then runs the paused main looper and polls until the list has rows, because the month and
 * the list load on delayed or background work. marked() reads the CalendarDay bound to each
 * DayCellView, so assertions compare sorted lists of day keys instead of drawn pixels.
 */
package workout.homeworkouts.workouttrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.TreeSet;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.data.DateUtils;
import workout.homeworkouts.workouttrainer.data.DayLog;
import workout.homeworkouts.workouttrainer.model.CalendarDay;
import workout.homeworkouts.workouttrainer.model.TaskRecord;
import workout.homeworkouts.workouttrainer.model.WorkoutRecord;
import workout.homeworkouts.workouttrainer.model.WorkoutSegment;
import workout.homeworkouts.workouttrainer.utils.CalorieCalculator;
import workout.homeworkouts.workouttrainer.view.DayCellView;

@RunWith(RobolectricTestRunner.class)
public class LWHistoryActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Saves a day's record of one workout with one exercise done. */
    private void save(long start, int minutes, int type, int day) {
        WorkoutRecord record = new WorkoutRecord(context, -1, 0, DateUtils.toDayKey(start), null);
        WorkoutSegment segment = new WorkoutSegment(null);
        segment.startTime = start;
        segment.endTime = start + minutes * 60000L;
        // type and day pick the title the list shows. In these tests type 21 with day 3 gives the
        // 21-day challenge row, and type 0 gives the classic workout.
        segment.type = type;
        segment.day = day;
        // One TaskRecord makes the workout count one exercise done.
        segment.tasks.add(new TaskRecord(null));
        record.segments.add(segment);
        DayLog.saveRecord(context, record);
    }

    private static long time(int year, int month, int day, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes every field, seconds and milliseconds included, before the date and
        // minute are set. month is the 0-based Calendar constant.
        cal.clear();
        cal.set(year, month, day, hour, minute);
        return cal.getTimeInMillis();
    }

    private LWHistoryActivity open() throws InterruptedException {
        LWHistoryActivity activity = Robolectric.buildActivity(LWHistoryActivity.class).setup().get();
        // the month loads 300 ms after start, the weekly list on its own thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup list = activity.findViewById(R.id.listview);
        // Polling stops as soon as the list has a child, or after 1000 rounds of about 10 ms, and
        // then returns without failing.
        for (int i = 0; i < 1000 && list.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String title(LWHistoryActivity activity) {
        return text(activity.getWindow().getDecorView(), R.id.calendar_top_month);
    }

    /** Day keys of the grid's cells that carry a workout mark. */
    private static String marked(LWHistoryActivity activity) {
        // TreeSet sorts the keys and drops repeats, so the result reads like "[2023-12-31,
        // 2024-01-02]" whatever the cell order.
        TreeSet<String> keys = new TreeSet<>();
        ViewGroup grid = activity.findViewById(R.id.calendar_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                // Each grid child is a row of DayCellViews. A cell counts as marked when its
                // CalendarDay carries a workoutRecord.
                CalendarDay day = ((DayCellView) row.getChildAt(j)).getData();
                if (day.workoutRecord != null) {
                    keys.add(day.dateKey);
                }
            }
        }
        return keys.toString();
    }

    private static void click(LWHistoryActivity activity, int id) {
        activity.findViewById(id).performClick();
        // past the arrows' guard against double taps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void calendarMarksTheDaysWithRecordsAndBackOpensTheReport() throws Exception {
        Calendar day = Calendar.getInstance();
        // Records go on the 1st and 2nd of this month and on the 15th of the previous month. The
        // add of -1 month is made while the calendar sits on the 2nd.
        day.set(Calendar.DAY_OF_MONTH, 1);
        String thisMonth = LWHistoryActivity.MONTH_FORMAT.format(day.getTime());
        String first = DateUtils.toDayKey(day.getTimeInMillis());
        save(day.getTimeInMillis(), 10, 0, 0);
        day.set(Calendar.DAY_OF_MONTH, 2);
        String second = DateUtils.toDayKey(day.getTimeInMillis());
        save(day.getTimeInMillis(), 10, 0, 0);
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DAY_OF_MONTH, 15);
        save(day.getTimeInMillis(), 10, 0, 0);

        LWHistoryActivity activity = open();
        assertEquals(thisMonth, title(activity));
        // The previous month's 15th is outside this month's grid, so only the two days of this
        // month are marked.
        assertEquals("[" + first + ", " + second + "]", marked(activity));

        click(activity, R.id.calendar_prev_img);
        assertEquals(LWHistoryActivity.MONTH_FORMAT.format(day.getTime()), title(activity));
        // Only the start is checked, because the previous month's grid can also reach into this
        // month's first days.
        assertTrue(marked(activity).startsWith("[" + DateUtils.toDayKey(day.getTimeInMillis())));

        // The back key opens the report screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(LWCalendarActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listGroupsWorkoutsByWeekNewestFirstWithCountAndTotalTime() throws Exception {
        // March 5 and March 7, 2024 fall in the Sunday-to-Saturday week March 3 to 9, and February
        // 20 falls in February 18 to 24, so there are two week groups.
        save(time(2024, Calendar.MARCH, 5, 9, 0), 10, 21, 3);
        save(time(2024, Calendar.MARCH, 7, 18, 30), 7, 0, 0);
        save(time(2024, Calendar.FEBRUARY, 20, 7, 15), 62, 4, 0);

        ViewGroup list = open().findViewById(R.id.listview);

        assertEquals(2, list.getChildCount());
        ViewGroup march = (ViewGroup) list.getChildAt(0);
        assertEquals("Mar 3 - Mar 9", text(march, R.id.text_week));
        // 10 and 7 minutes add up to 17:00.
        assertEquals("2 workouts 17:00", text(march, R.id.text_workout_info));
        ViewGroup rows = march.findViewById(R.id.layout_detail);
        // Within a week the newest workout comes first, so March 7 at 6:30 PM is above March 5.
        assertEquals("Classic 7 Minutes Workout", text(rows.getChildAt(0), R.id.text_workout_title));
        assertEquals("07:00", text(rows.getChildAt(0), R.id.text_workout_time));
        assertEquals(CalorieCalculator.format(context, 7 * 60000L) + " kcal",
                text(rows.getChildAt(0), R.id.text_workout_calories));
        assertEquals("Mar 7\n6:30PM", text(rows.getChildAt(0), R.id.tv_date));
        assertEquals("21 Days Challenge Day 3", text(rows.getChildAt(1), R.id.text_workout_title));
        assertEquals("Feb 18 - Feb 24", text(list.getChildAt(1), R.id.text_week));
        // 62 minutes is shown with hours as 1:02:00, and a single workout takes the singular word.
        assertEquals("1 workout 1:02:00", text(list.getChildAt(1), R.id.text_workout_info));
    }

    @Test
    public void pickedDateShowsItsMonthAndArrowsCrossTheYearEnd() throws Exception {
        // December 31, 2023 is a Sunday, and January 2, 2024 falls in the same grid row. That row
        // is both the last row of December and the first row of January.
        save(time(2023, Calendar.DECEMBER, 31, 10, 0), 10, 0, 0);
        save(time(2024, Calendar.JANUARY, 2, 10, 0), 10, 0, 0);
        LWHistoryActivity activity = open();

        // Tapping the month title opens the date picker dialog.
        click(activity, R.id.calendar_top_month);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.date_pick)).updateDate(2023, Calendar.DECEMBER, 20);
        // Setting December 20, 2023 jumps the grid to that month.
        picker.findViewById(R.id.btn_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2023/12", title(activity));
        // the grid's last row runs into January
        assertEquals("[2023-12-31, 2024-01-02]", marked(activity));

        click(activity, R.id.calendar_next_img);
        assertEquals("2024/01", title(activity));
        assertEquals("[2023-12-31, 2024-01-02]", marked(activity));

        click(activity, R.id.calendar_prev_img);
        click(activity, R.id.calendar_prev_img);
        // Two steps back from January reach November 2023, whose grid ends on December 2 and so
        // marks neither record.
        assertEquals("2023/11", title(activity));
        assertEquals("[]", marked(activity));
    }
}
