/*
 * Robolectric test of goal setup started from the home screen's add-goal button. SetGoalActivity
 * is launched for a result from the same request intent twice. The first time, back cancels
 * without storing anything. The second time, save stores the goal count and the first day of the
 * week. choose() opens a row's picker dialog, turns its wheel with a synthetic drag and presses
 * OK. The saved result is then fed back to MainActivity, which builds the goal card.
 */
package workout.homeworkouts.workouttrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import cn.dazhongtiyu.R;
import cn.qqtheme.framework.widget.WheelView;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.view.GoalDayView;

@RunWith(RobolectricTestRunner.class)
public class SetGoalActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Taps the row, turns its wheel by the given rows (positive picks a later item) and presses OK. */
    private static void choose(Activity goal, int row, int rows) {
        goal.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.wheelview_single);
        // The drag starts at the wheel's middle and moves up by a fifth of its height per row. For
        // example, on a 500 px wheel, rows -1 drags from 250 down to 350.
        float y = wheel.getHeight() / 2f;
        float to = y - rows * wheel.getHeight() / 5f;
        // Down, move and up all carry the same time t, so the gesture has no duration.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The pick reaches the row's text only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void saveStoresTheGoalAndFirstDayAndTheHomeShowsTheGoalCard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_add_goal).performClick();
        // The request is kept, so both launches below and the returned result use the same intent.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();

        SetGoalActivity goal = Robolectric.buildActivity(SetGoalActivity.class, request.intent).setup().get();
        // A choice is changed and then abandoned with back. The activity finishes with
        // RESULT_CANCELED, and exercise_goal still reads its default of -1.
        choose(goal, R.id.tv_select_days, 1);
        goal.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(goal.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(goal).getResultCode());
        assertEquals(-1, Prefs.getInt(context, "exercise_goal", -1));

        goal = Robolectric.buildActivity(SetGoalActivity.class, request.intent).setup().get();
        // One row earlier on the days wheel and one row later on the start-day wheel give 3 days
        // and Monday.
        choose(goal, R.id.tv_select_days, -1);
        choose(goal, R.id.tv_select_start_day_of_week, 1);
        assertEquals("3 days", text(goal, R.id.tv_select_days));
        assertEquals("Monday", text(goal, R.id.tv_select_start_day_of_week));
        goal.findViewById(R.id.btn_save).performClick();
        assertTrue(goal.isFinishing());
        assertEquals(3, Prefs.getInt(context, "exercise_goal", -1));
        assertEquals(Calendar.MONDAY, Prefs.getStartDayOfWeek(context));

        // The result is delivered to the home screen as if SetGoalActivity had returned.
        shadowOf(main).receiveResult(request.intent, shadowOf(goal).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // A new goal starts with 0 of 3 days done.
        assertEquals("0", text(main, R.id.tv_complete));
        assertEquals("3", text(main, R.id.tv_total_days));
        ViewGroup week = main.findViewById(R.id.ly_week_goal);
        // a dot for each day, a gap before each and one after the last
        assertEquals(15, week.getChildCount());
        // 7 dots and 8 gaps make 15 children, and because a gap comes first, the first dot is
        // child 1.
        assertTrue(week.getChildAt(1) instanceof GoalDayView);
    }
}
