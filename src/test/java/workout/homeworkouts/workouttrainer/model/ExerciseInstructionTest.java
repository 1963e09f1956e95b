/*
 * Checks how ExerciseInstruction builds a program's exercise list. With the warm-up preference on,
 * running program 3 gives the warm-up list, while its preview still shows the program's own
 * exercises, and the task count follows the preference. For the challenge program, the first
 * exercise's duration depends on the selected day.
 */
package workout.homeworkouts.workouttrainer.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.utils.titles.TaskCounter;

@RunWith(RobolectricTestRunner.class)
public class ExerciseInstructionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void warmUpAndChallengeDayPickTheirOwnLists() {
        Prefs.putBoolean(context, "do_warm_up", true);
        // The boolean picks the preview (true) or the list that actually runs (false). The running
        // build keeps type 3 but takes the warm-up name and exercises.
        ExerciseInstruction running = ExerciseInstruction.create(context, 3, false);
        assertEquals(3, running.getType());
        assertEquals(R.string.warm_up, running.getNameResId());
        assertEquals("Marching in Place", running.getInstructions().get(0).getTitle());
        // TaskCounter gives 6 tasks for program 3 with the warm-up on and 8 with it off.
        assertEquals(6, new TaskCounter().count(context, 3).intValue());
        // The preview shows the program itself, whatever runs.
        assertEquals("High Knees", ExerciseInstruction.create(context, 3, true).getInstructions().get(0).getTitle());
        Prefs.putBoolean(context, "do_warm_up", false);
        assertEquals(8, new TaskCounter().count(context, 3).intValue());

        // The selected-day preference is read directly: day index 0 gives a first duration of 20,
        // and index 20 gives 40.
        Prefs.putInt(context, "current_selected_day_index", 0);
        assertEquals(20, ExerciseInstruction.create(context, 21, true).getInstructions().get(0).getDuration());
        Prefs.putInt(context, "current_selected_day_index", 20);
        assertEquals(40, ExerciseInstruction.create(context, 21, true).getInstructions().get(0).getDuration());
    }
}
