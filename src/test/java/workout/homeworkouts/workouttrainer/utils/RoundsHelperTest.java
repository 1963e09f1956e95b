/*
 * Checks how RoundsHelper orders workout 0's twelve exercises. With shuffling on, the saved order
 * must be a permutation, return unchanged on each later read, and drive both the round titles and
 * the position-to-exercise mapping. With shuffling off, it must be the identity. A saved order
 * whose length does not match the list is ignored.
 */
package workout.homeworkouts.workouttrainer.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.model.Instruction;
import workout.homeworkouts.workouttrainer.utils.titles.ExerciseNames;
import workout.homeworkouts.workouttrainer.utils.titles.TaskCounter;

@RunWith(RobolectricTestRunner.class)
public class RoundsHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void shuffledOrderIsAPermutationKeptForTheWorkout() {
        Prefs.putBoolean(context, "is_shuffle_rounds_on", true);
        RoundsHelper.saveOrder(context, 0);
        int[] order = RoundsHelper.getOrder(context, 0);
        // Sorting a copy leaves order untouched for the checks below; a sorted result of 0 to 11
        // means each index appears exactly once.
        int[] sorted = order.clone();
        Arrays.sort(sorted);
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, sorted);

        // Read again by the workout: the same order, not a new shuffle.
        assertArrayEquals(order, RoundsHelper.getOrder(context, 0));
        String[] names = new ExerciseNames().getNames(context, 0);
        List<Instruction> rows = RoundsHelper.getRounds(context, 0);
        // Row i must be exercise order[i]: its title comes from that name, and getExerciseIndex
        // maps position i back to it.
        for (int i = 0; i < order.length; i++) {
            assertEquals(names[order[i]], rows.get(i).getTitle());
            assertEquals(order[i], RoundsHelper.getExerciseIndex(context, 0, i));
        }
        // Shuffling does not change the number of exercises.
        assertEquals(12, new TaskCounter().count(context, 0).intValue());

        Prefs.putBoolean(context, "is_shuffle_rounds_on", false);
        RoundsHelper.saveOrder(context, 0);
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, RoundsHelper.getOrder(context, 0));
        // An order that no longer fits the list is not used.
        Prefs.putString(context, "task_order_0", "1,0");
        // The saved "1,0" has two entries against twelve exercises, so position 0 falls back to
        // exercise 0 instead of 1.
        assertEquals(0, RoundsHelper.getOrder(context, 0)[0]);
    }
}
