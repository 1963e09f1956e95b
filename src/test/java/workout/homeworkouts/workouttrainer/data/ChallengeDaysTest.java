/*
 * Checks that finishing a workout moves the challenge's current day on only when the challenge
 * program (type 21, which Prefs treats as challenge mode) is current and the selected day is the
 * current day.
 */
package workout.homeworkouts.workouttrainer.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChallengeDaysTest {

    @Test
    public void finishedWorkoutAdvancesOnlyFromTheCurrentChallengeDay() {
        Context context = RuntimeEnvironment.getApplication();
        Prefs.setCurrentWorkoutType(context, 21);
        // Day index 0 is selected while it is also the current day, so advanceIfDone moves the
        // challenge to 1.
        ChallengeDays.setSelectedDay(context, 0);
        ChallengeDays.advanceIfDone(context);
        assertEquals(1, ChallengeDays.getCurrentDay(context));

        // replaying day 1 does not move the challenge on
        ChallengeDays.advanceIfDone(context);
        assertEquals(1, ChallengeDays.getCurrentDay(context));

        // nor does another program finished while day 2 is selected
        ChallengeDays.setSelectedDay(context, 1);
        Prefs.setCurrentWorkoutType(context, 0);
        ChallengeDays.advanceIfDone(context);
        assertEquals(1, ChallengeDays.getCurrentDay(context));
    }
}
