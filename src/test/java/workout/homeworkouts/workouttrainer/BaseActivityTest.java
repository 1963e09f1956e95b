/*
 * Tests BaseActivity's banner handling through a minimal activity with an ad slot and through
 * messages logged under the EventLogger tag. With ads on, a banner is requested, the slot stays
 * empty when no ad fills, and the failure is logged with the activity's class name; with the
 * remove_ads preference set, neither a request nor a failure is logged.
 */
package workout.homeworkouts.workouttrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.data.Prefs;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen with a banner slot, as ExerciseActivity has. */
    public static class BannerActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so the flag is already on while BaseActivity's own
            // onCreate runs.
            adsEnabled = true;
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            LinearLayout slot = new LinearLayout(this);
            // The slot carries R.id.ad_layout, the id the test reads the banner container by.
            slot.setId(R.id.ad_layout);
            root.addView(slot);
            setContentView(root);
        }
    }

    /**
     * Substring match over all EventLogger messages, so a short text such as banner failed also
     * matches the prefixed form.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogger")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void noFillLeavesTheSlotEmptyAndLogsTheFailure() {
        BannerActivity activity = Robolectric.buildActivity(BannerActivity.class).setup().get();
        // Drains the main looper so banner callbacks posted during setup have run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ad_layout)).getChildCount());
        assertTrue(logged("AD_BANNER-request"));
        assertTrue(logged("BannerActivity-banner failed"));
    }

    @Test
    public void removeAdsAsksForNoBanner() {
        // Written before the activity is built, so the preference is already set when it is
        // created.
        Prefs.putBoolean(RuntimeEnvironment.getApplication(), "remove_ads", true);
        Robolectric.buildActivity(BannerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(logged("AD_BANNER-request"));
        // Broader text than in the first test, so a failure logged under any prefix is caught.
        assertFalse(logged("banner failed"));
    }
}
