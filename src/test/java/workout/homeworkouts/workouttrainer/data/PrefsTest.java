/*
 * Checks how picking a program updates preferences. The recents list keeps each program once with
 * the latest pick first, and the pick becomes the current type. The start button shows once
 * something has been picked, a picked program is no longer new, and writing 21 as the current type
 * turns on challenge mode.
 */
package workout.homeworkouts.workouttrainer.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pickedProgramIsCurrentAndFirstInRecents() {
        // Before any pick the start button is hidden.
        assertFalse(Prefs.showStartFab(context));
        Prefs.setCurrentWorkoutType(context, 5);
        Prefs.setCurrentWorkoutType(context, 21);
        // Picking 5 again moves it to the front instead of adding a duplicate, which gives [5,
        // 21].
        Prefs.setCurrentWorkoutType(context, 5);

        assertEquals(Arrays.asList(5, 21), Prefs.getRecentItems(context));
        assertEquals(5, Prefs.getWorkoutType(context));
        assertEquals(5, Prefs.getInt(context, "current_type", -1));
        assertTrue(Prefs.showStartFab(context));
        assertFalse(Prefs.isNewItem(context, "21"));
        assertTrue(Prefs.isNewItem(context, "3"));

        // Writing the raw "current_type" key is enough for isChallengeMode, since it reads that
        // same stored value.
        Prefs.putInt(context, "current_type", 21);
        assertTrue(Prefs.isChallengeMode(context));
    }
}
