package workout.homeworkouts.workouttrainer.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pickedProgramIsCurrentAndFirstInRecents() {
        assertFalse(Prefs.showStartFab(context));
        Prefs.setCurrentWorkoutType(context, 5);
        Prefs.setCurrentWorkoutType(context, 21);
        Prefs.setCurrentWorkoutType(context, 5);

        assertEquals(Arrays.asList(5, 21), Prefs.getRecentItems(context));
        assertEquals(5, Prefs.getWorkoutType(context));
        assertEquals(5, Prefs.getInt(context, "current_type", -1));
        assertTrue(Prefs.showStartFab(context));
        assertFalse(Prefs.isNewItem(context, "21"));
        assertTrue(Prefs.isNewItem(context, "3"));

        Prefs.putInt(context, "current_type", 21);
        assertTrue(Prefs.isChallengeMode(context));
    }

    @Test
    public void shuffledOrderMapsPositionsExceptInWarmUp() {
        Prefs.saveWorkoutType(context, 2);
        assertEquals(4, Prefs.getExerciseIndex(context, 4));

        Prefs.putBoolean(context, "is_shuffle_rounds_on", true);
        Prefs.saveRounds(context, 2, 12);
        String[] order = Prefs.getTaskOrder(context);
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < order.length; i++) {
            indexes.add(Prefs.getExerciseIndex(context, i));
        }
        Collections.sort(indexes);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), indexes);

        Prefs.putBoolean(context, "do_warm_up", true);
        assertArrayEquals(new String[0], Prefs.getTaskOrder(context));
        assertEquals(3, Prefs.getExerciseIndex(context, 3));
        assertTrue(Prefs.isRoundCountHidden(context));
    }
}
