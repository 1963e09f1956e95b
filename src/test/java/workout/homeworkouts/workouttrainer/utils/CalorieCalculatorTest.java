/*
 * Checks that CalorieCalculator's result scales linearly with both workout length and the weight
 * saved in Prefs, and that its text form shows one decimal place.
 */
package workout.homeworkouts.workouttrainer.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import workout.homeworkouts.workouttrainer.data.Prefs;

@RunWith(RobolectricTestRunner.class)
public class CalorieCalculatorTest {

    @Test
    public void caloriesFollowDurationAndWeight() {
        Context context = RuntimeEnvironment.getApplication();
        // 30 min × 60 s × 1000 ms = 1,800,000 ms; the L suffix makes the product a long.
        long halfHour = 30 * 60 * 1000L;
        // no weight entered: 70 kg, 8 MET x 70 kg x 0.5 h
        assertEquals(280.0, CalorieCalculator.calculate(context, halfHour), 1e-6);

        // The expected 400 = 8 × w × 0.5 gives w = 100 kg, so the stored 220.46226 is read as
        // pounds.
        Prefs.setWeight(context, 220.46226f);
        assertEquals(400.0, CalorieCalculator.calculate(context, halfHour), 1e-3);
        assertEquals(200.0, CalorieCalculator.calculate(context, halfHour / 2), 1e-3);
        // The weight set above still applies: 8 × 100 × (1/60 h) = 13.333…, printed as "13.3".
        assertEquals("13.3", CalorieCalculator.format(context, 60 * 1000L));
    }
}
