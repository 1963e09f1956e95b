/*
 * Robolectric tests for the settings list, opened through the home screen's options menu. Each row
 * is checked to show a dialog, start another screen or write a pref. click() finds a row by its
 * title resource rather than by position and returns that position, which detail() then uses to
 * read the row's detail text. The feedback dialog is checked to build a mail intent whether or not
 * text was typed.
 */
package workout.homeworkouts.workouttrainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.model.SettingItem;
import workout.homeworkouts.workouttrainer.setting.FitActivity;
import workout.homeworkouts.workouttrainer.setting.PrivacyPolicyActivity;
import workout.homeworkouts.workouttrainer.setting.SettingReminderActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /** Opens settings as the home screen's options menu does. */
    private SettingActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private int click(SettingActivity activity, int titleResource) {
        ListView list = (ListView) activity.findViewById(R.id.setting_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SettingItem) list.getAdapter().getItem(i)).getTitleResource() == titleResource) {
                // The row view comes from a fresh getView call, and i serves as both position and
                // id. A title with no matching row fails with AssertionError.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return i;
            }
        }
        throw new AssertionError("no row " + titleResource);
    }

    private String detail(SettingActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.setting_list);
        // This reads the ListView's child at the adapter position, which matches only while the
        // list is scrolled to the top.
        return ((TextView) list.getChildAt(position).findViewById(R.id.item_detail)).getText().toString();
    }

    private String started(SettingActivity activity) {
        // Each call consumes the next started intent, so consecutive calls see consecutive
        // launches.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.setting_list);
        // The first row cannot be clicked.
        assertFalse(list.getAdapter().isEnabled(0));
        assertEquals("10 secs", detail(activity, click(activity, R.string.setting_rest_time)));
        // The rest-time dialog is dismissed, so the dialogs of later rows are the latest ones.
        ShadowDialog.getLatestDialog().dismiss();

        click(activity, R.string.setting_sound);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.switch_sound));
        click(activity, R.string.setting_reminder);
        assertEquals(SettingReminderActivity.class.getName(), started(activity));
        click(activity, R.string.setting_fit_health_data);
        assertEquals(FitActivity.class.getName(), started(activity));
        click(activity, R.string.set_units);
        assertEquals(UnitActivity.class.getName(), started(activity));
        click(activity, R.string.forum);
        assertEquals(ForumActivity.class.getName(), started(activity));

        // The privacy row finishes settings. Back on the policy screen finishes it too and starts
        // settings again.
        click(activity, R.string.privacy_policy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        policy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(policy.isFinishing());
        assertEquals(SettingActivity.class.getName(),
                shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedNumbersAreWhatTheWorkoutReads() {
        SettingActivity activity = open();
        int row = click(activity, R.string.setting_rest_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Ten taps on add raise the rest time from 10 to 20 seconds, one second each. Set stores
        // the value, and it is read back through Prefs.getTaskCount.
        for (int i = 0; i < 10; i++) {
            picker.findViewById(R.id.btn_add).performClick();
        }
        picker.findViewById(R.id.btn_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, Prefs.getTaskCount(activity));
        assertEquals("20 secs", detail(activity, row));

        click(activity, R.string.setting_rounds);
        picker = ShadowDialog.getLatestDialog();
        // One tap on add followed by set leaves 2 rounds stored.
        picker.findViewById(R.id.btn_add).performClick();
        picker.findViewById(R.id.btn_set).performClick();
        assertEquals(2, Prefs.getRoundCount(activity));
    }

    @Test
    public void feedbackSendsMailToSupportEvenWhenEmpty() {
        SettingActivity activity = open();
        // Feedback is sent once with text and once empty. Each send must still produce a mail
        // whose body starts with the text and a blank line, so the empty case begins with "\n\n".
        for (String text : new String[]{"Too loud", ""}) {
            click(activity, R.string.setting_feedback);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
            dialog.findViewById(R.id.rate_3_send).performClick();

            Intent mail = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
            // The mail has exactly one recipient, the support address.
            assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(text + "\n\n"));
            // Sending also closes the dialog.
            assertFalse(dialog.isShowing());
        }
        // After the two sends, rate_count reads 10.
        assertEquals(10, Prefs.getInt(activity, "rate_count", 0));
    }
}
