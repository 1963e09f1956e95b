/*
 * Robolectric tests of the splash screen. A launcher start must open MainActivity with
 * EXTRA_FROM_MAIN_ACTIVITY set, set the shared AppSettings flag canCountRate and finish the
 * splash. Any other start must clear that flag.
 */
package workout.homeworkouts.workouttrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import workout.homeworkouts.workouttrainer.data.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherStartOpensMainActivityAndCountsRate() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXTRA_FROM_MAIN_ACTIVITY", false));
        // The flag is read from the AppSettings instance obtained through the splash's context.
        assertTrue(AppSettings.getInstance(splash).canCountRate);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void otherStartDoesNotCountRate() {
        // The flag is set to true first, so the assertion shows that the splash clears it rather
        // than merely leaving a default false.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).canCountRate = true;
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW)).setup();

        assertFalse(AppSettings.getInstance(RuntimeEnvironment.getApplication()).canCountRate);
    }
}
