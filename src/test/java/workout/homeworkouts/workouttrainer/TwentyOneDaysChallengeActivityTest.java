/*
 * Robolectric tests for the 21-day challenge screen. One test runs day one end to end, through
 * InstructionActivity and ExerciseActivity to the result screen, and then reopens the challenge to
 * see one day checked and 20 days left. Exercise steps are advanced by calling advanceToNextTask
 * directly and running the main looper until a next activity starts. The other test checks that
 * only the current day's circle opens the workout, while a later day shows a toast.
 */
package workout.homeworkouts.workouttrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.data.Prefs;

@RunWith(RobolectricTestRunner.class)
public class TwentyOneDaysChallengeActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Opens the screen as the home screen's challenge card does. */
    private TwentyOneDaysChallengeActivity open() {
        // The workout type is set to 21 before the screen is built. That value gives the challenge
        // title in the history tests.
        Prefs.setCurrentWorkoutType(context, 21);
        return Robolectric.buildActivity(TwentyOneDaysChallengeActivity.class).setup().get();
    }

    /** The circle of the 0-based challenge day. */
    private static View day(Activity activity, int index) {
        // Circles are found by a tag equal to the 0-based day. The found view's id tells a
        // finished day (day_finished_image) from an unfinished one (day_unfinished_text).
        return activity.findViewById(R.id.recyclerView).findViewWithTag(index);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void finishingDayOneLeavesTwentyDaysWithDayOneChecked() {
        TwentyOneDaysChallengeActivity challenge = open();
        assertEquals("21 days left", text(challenge, R.id.tv_day_left));
        assertEquals("0%", text(challenge, R.id.tv_progress));
        assertEquals(R.id.day_unfinished_text, day(challenge, 0).getId());

        // The start card opens InstructionActivity, whose own start card shows a dialog before the
        // workout starts.
        challenge.findViewById(R.id.card_start).performClick();
        Intent preview = shadowOf(challenge).getNextStartedActivity();
        Activity instruction = Robolectric.buildActivity(InstructionActivity.class, preview).setup().get();
        instruction.findViewById(R.id.card_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // no warm-up; and no stretch asked at the end
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        // The pref is set before ExerciseActivity is built, so the workout ends without offering a
        // stretch.
        Prefs.putBoolean(context, "stretch_enabled", false);
        ExerciseActivity workout = Robolectric.buildActivity(ExerciseActivity.class,
                shadowOf(instruction).getNextStartedActivity()).setup().get();
        String next = null;
        // At most 100 steps. The loop stops at the first started activity, which must be the
        // result screen.
        for (int i = 0; i < 100 && next == null; i++) {
            // what CountDownService's command 9 does at the end of each rest and exercise
            workout.advanceToNextTask();
            shadowOf(Looper.getMainLooper()).idle();
            next = started(workout);
        }
        assertEquals(ExerciseResultActivity.class.getName(), next);

        // A fresh instance reads the saved progress: 1 of 21 days is about 4.8%, shown as 5%, and
        // 20 days remain.
        challenge = Robolectric.buildActivity(TwentyOneDaysChallengeActivity.class).setup().get();
        assertEquals("20 days left", text(challenge, R.id.tv_day_left));
        assertEquals("5%", text(challenge, R.id.tv_progress));
        assertEquals(R.id.day_finished_image, day(challenge, 0).getId());
        assertEquals(R.id.day_unfinished_text, day(challenge, 1).getId());

        // Back opens MainActivity and finishes the challenge screen.
        challenge.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), started(challenge));
        assertTrue(challenge.isFinishing());
    }

    @Test
    public void dayAfterTheCurrentOneIsLockedWithAToast() {
        TwentyOneDaysChallengeActivity challenge = open();

        // Day 1 stays locked while day 0 is not finished. The tap only shows the toast and starts
        // nothing.
        day(challenge, 1).performClick();
        assertEquals(context.getString(R.string.td_toast_complete_pre_days), ShadowToast.getTextOfLatestToast());
        assertNull(started(challenge));

        day(challenge, 0).performClick();
        assertEquals(InstructionActivity.class.getName(), started(challenge));
    }
}
