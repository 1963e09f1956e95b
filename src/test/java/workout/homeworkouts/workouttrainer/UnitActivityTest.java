/*
 * Robolectric test of the unit settings screen. It opens the activity and seeds the stored weight
 * and height units through Prefs. It then taps each unit row, picks an item from the list dialog
 * that opens, and checks both the stored unit codes and the labels shown on screen.
 */
package workout.homeworkouts.workouttrainer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.data.Prefs;

@RunWith(RobolectricTestRunner.class)
public class UnitActivityTest {

    /**
     * Taps a settings row that opens an AlertDialog with a list, then clicks item `which` on the
     * latest dialog. The main looper is idled so the work posted by the click, such as saving and
     * relabelling, runs before the caller asserts.
     */
    private void choose(UnitActivity activity, int row, int which) {
        activity.findViewById(row).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a view for the position, so one is built from the adapter, giving
        // the listener the same row a real tap would.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String label(UnitActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void choicesAreStoredAsTheReportReadsThem() {
        UnitActivity activity = Robolectric.buildActivity(UnitActivity.class).setup().get();
        // Each seeded value differs from what is chosen next, so each choice is a real change:
        // weight goes from 0 to 1 and height goes from 3 to 0.
        Prefs.setWeightUnit(activity, 0);
        Prefs.setHeightUnit(activity, 3);

        choose(activity, R.id.ly_weight_unit, 1);
        choose(activity, R.id.ly_height_unit, 0);
        assertEquals(1, Prefs.getWeightUnit(activity));
        assertEquals(0, Prefs.getHeightUnit(activity));
        assertEquals("kg", label(activity, R.id.tv_weight_unit));
        assertEquals("cm", label(activity, R.id.tv_height_unit));

        // 英寸存成 3，报告页和体重图按 3 显示英尺英寸
        choose(activity, R.id.ly_height_unit, 1);
        // Dialog position 1 gives stored code 3, so for height the list position and the stored
        // code are not the same number.
        assertEquals(3, Prefs.getHeightUnit(activity));
        assertEquals("in", label(activity, R.id.tv_height_unit));
    }
}
