/*
 * Checks the weekly goal card on the home screen. It sets a goal of three days and a Monday week
 * start, then saves records for today and for the same weekday a week earlier before opening
 * MainActivity. The card must show 1 done out of 3, and of its seven day views only today's may be
 * drawn as done. Each view is told apart by rendering it to a bitmap, which is why native graphics
 * mode is on.
 */
package workout.homeworkouts.workouttrainer.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.MainActivity;
import workout.homeworkouts.workouttrainer.data.DateUtils;
import workout.homeworkouts.workouttrainer.data.DayLog;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.model.WorkoutRecord;
import workout.homeworkouts.workouttrainer.view.GoalDayView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkoutTabAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Saves a record with no segments for the day of the given time, using the day key from
     * DateUtils.toDayKey.
     */
    private void saveRecordOn(Calendar day) {
        DayLog.saveRecord(context, new WorkoutRecord(context, -1, 0, DateUtils.toDayKey(day.getTimeInMillis()), null));
    }

    /** A done day is drawn as the goal icon filling its cell, any other as a thin ring and its number. */
    private static boolean drawnDone(GoalDayView dot) {
        Bitmap bitmap = Bitmap.createBitmap(dot.getWidth(), dot.getHeight(), Bitmap.Config.ARGB_8888);
        dot.draw(new Canvas(bitmap));
        int coloured = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                coloured += bitmap.getPixel(x, y) == Color.WHITE ? 0 : 1;
            }
        }
        // A view counts as done when more than half its pixels are not pure white. For example, a
        // 40x40 cell has 1600 pixels and needs at least 801 of them coloured.
        return coloured * 2 > bitmap.getWidth() * bitmap.getHeight();
    }

    @Test
    public void goalCardMarksThisWeeksWorkoutDaysCountedFromTheFirstDay() {
        Prefs.putInt(context, "exercise_goal", 3);
        Prefs.setStartDayOfWeek(context, Calendar.MONDAY);
        Calendar today = Calendar.getInstance();
        saveRecordOn(today);
        Calendar weekAgo = (Calendar) today.clone();
        // With a Monday start, a day exactly seven days back always falls in the previous week, so
        // it must be neither counted nor marked.
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        saveRecordOn(weekAgo);

        // The activity is built after the records are saved, so the card sees them when it is
        // first bound.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("1", ((TextView) main.findViewById(R.id.tv_complete)).getText().toString());
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_total_days)).getText().toString());
        ViewGroup week = main.findViewById(R.id.ly_week_goal);
        List<Boolean> done = new ArrayList<>();
        for (int i = 0; i < week.getChildCount(); i++) {
            // The row may hold children other than day views, so only GoalDayView children are
            // collected, in their order.
            if (week.getChildAt(i) instanceof GoalDayView) {
                done.add(drawnDone((GoalDayView) week.getChildAt(i)));
            }
        }
        // Maps today to its place in a Monday-first week. Calendar numbers Sunday 1 through
        // Saturday 7, with Monday 2. Monday gives (2-2+7)%7 = 0 and Sunday gives (1-2+7)%7 = 6.
        int todayIndex = (today.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7;
        List<Boolean> expected = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            expected.add(i == todayIndex);
        }
        assertEquals(expected, done);
    }
}
