/*
 * Checks weight and height unit conversions. For both, unit 0 returns the value unchanged. Weight
 * unit 1 turns a stored pound value into kilograms, and WeightConverter turns kilograms back into
 * pounds. Height unit 3 turns centimetres into inches, which toFeetAndInches then splits into feet
 * and inches.
 */
package workout.homeworkouts.workouttrainer.utils;

import static org.junit.Assert.assertEquals;

import android.support.v4.util.Pair;

import org.junit.Test;

import workout.homeworkouts.workouttrainer.dialog.weightsetdialog.WeightConverter;

public class UnitConverterTest {

    @Test
    public void weightConvertsBothWays() {
        assertEquals(100.0, UnitConverter.toWeightUnit(100.0, 0), 1e-9);
        // 100 lb × 0.45359237 = 45.359237 kg.
        assertEquals(45.359237, UnitConverter.toWeightUnit(100.0, 1), 1e-9);
        assertEquals(220.462, WeightConverter.toStorageUnit(100.0), 1e-3);
        // The round trip must hold within 1e-9, so the two conversions are inverses up to double
        // precision.
        assertEquals(72.5, WeightConverter.toStorageUnit(UnitConverter.toWeightUnit(72.5, 1)), 1e-9);
        // Two places gives 72.50; the expected "72.5" shows that a trailing zero is not printed.
        assertEquals("72.5", UnitConverter.round(2, 72.504));
    }

    @Test
    public void heightConvertsToFeetAndInches() {
        assertEquals(170.0, UnitConverter.toHeightUnit(170.0, 0), 1e-9);
        double inches = UnitConverter.toHeightUnit(170.0, 3);
        // 170 cm / 2.54 = 66.929 in.
        assertEquals(66.929, inches, 1e-3);
        Pair<Integer, Double> feetInches = UnitConverter.toFeetAndInches(inches);
        assertEquals(5, (int) feetInches.first);
        // 66.929 = 5 × 12 + 6.929, and the inches are rounded to one decimal, giving 6.9.
        assertEquals(6.9, feetInches.second, 1e-9);
        // 71.97 in rounds to 72.0, a whole 6 ft
        Pair<Integer, Double> six = UnitConverter.toFeetAndInches(71.97);
        assertEquals(6, (int) six.first);
        // The remainder is 0.0, not 12.0, because rounding happens before the value is split into
        // feet.
        assertEquals(0.0, six.second, 1e-9);
    }
}
