/*
 * Tests InstructionActivity, the program preview, opened through InstructionActivity.start from a
 * set-up MainActivity. They check the exercise rows of program 0, a row's expansion with its
 * changing image and description toggle, the warm-up dialog in front of ExerciseActivity, and that
 * a shuffled order shown in the list is the order saved for and run by the workout. rows lays the
 * list out on a tall area so every row gets a child view.
 */
package workout.homeworkouts.workouttrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.ads.InterstitialAdManager;
import workout.homeworkouts.workouttrainer.data.AdState;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.model.ExerciseInstruction;
import workout.homeworkouts.workouttrainer.utils.titles.ExerciseNames;

@RunWith(RobolectricTestRunner.class)
public class InstructionActivityTest {

    /** Opens the preview of a program as the workout tab does. */
    private static InstructionActivity open(int type) {
        // A set-up MainActivity gives start a live activity, and the started intent is read from
        // its shadow.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InstructionActivity.start(main, ExerciseInstruction.create(main, type, true));
        return Robolectric.buildActivity(InstructionActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    /** The exercise rows on screen, header and footer left out. */
    private static List<View> rows(InstructionActivity activity) {
        ListView list = activity.findViewById(R.id.listview);
        // A 20000-pixel height lets ListView make a child for every row, since it only creates
        // views for rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.index) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void previewListsTheProgramAndExpandsTheTappedRow() {
        InstructionActivity activity = open(0);
        List<View> rows = rows(activity);
        // Program 0 has 12 exercises, with Jumping Jacks first at 30 s and Side Plank last.
        assertEquals(12, rows.size());
        assertEquals("1", text(rows.get(0), R.id.index));
        assertEquals("Jumping Jacks", text(rows.get(0), R.id.title));
        assertEquals("30 s", text(rows.get(0), R.id.time));
        assertEquals("12", text(rows.get(11), R.id.index));
        assertEquals("Side Plank", text(rows.get(11), R.id.title));

        // Tapping the third row's title expands it; the rows are fetched again after the click.
        rows.get(2).findViewById(R.id.title_layout).performClick();
        rows = rows(activity);
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.detail_layout).getVisibility());
        View row = rows.get(2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.detail_layout).getVisibility());
        ImageView img = row.findViewById(R.id.img);
        Object firstFrame = img.getDrawable();
        assertNotNull(firstFrame);
        // 700 ms on the looper clock is enough for the row image to show another frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertNotEquals(firstFrame, img.getDrawable());

        // Tapping the text swaps the image for the description; INVISIBLE keeps the image's space
        // in the layout.
        row.findViewById(R.id.text).performClick();
        row = rows(activity).get(2);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.img).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.description).getVisibility());
        assertTrue(text(row, R.id.description).length() > 0);
    }

    @Test
    public void startOffersTheWarmUpAndOpensTheWorkoutAtOnceWithNoAdReady() {
        // Ads are on, yet no interstitial is ready, so the workout opens without waiting for one.
        assertTrue(AdState.getInstance().adsEnabled);
        // Each of the warm-up dialog's two buttons opens the workout; only apply sets do_warm_up.
        int[] buttons = {R.id.button_apply, R.id.button_cancel};
        for (int button : buttons) {
            // A fresh activity for each button, since the previous one finishes.
            InstructionActivity activity = open(5);
            assertFalse(InterstitialAdManager.getInstance().isAdReady(activity));
            activity.findViewById(R.id.card_start).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(button).performClick();

            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ExerciseActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(5, next.getIntExtra("type", -1));
            assertEquals(button == R.id.button_apply, Prefs.getBoolean(activity, "do_warm_up", false));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void shuffledOrderIsTheOneTheWorkoutRuns() {
        // Warm-up off, so card_start opens the workout directly with no dialog.
        Prefs.putBoolean(RuntimeEnvironment.getApplication(), "warm_up_enabled", false);
        InstructionActivity activity = open(0);
        ListView list = activity.findViewById(R.id.listview);
        // The first layout creates the row views before the first row's item_radio is clicked.
        rows(activity);
        list.getChildAt(0).findViewById(R.id.item_radio).performClick();
        List<String> shown = new ArrayList<>();
        for (View row : rows(activity)) {
            shown.add(text(row, R.id.title));
        }
        String[] plain = new ExerciseNames().getNames(activity, 0);
        // The order shown differs from program 0's plain order.
        assertNotEquals(Arrays.asList(plain), shown);

        activity.findViewById(R.id.card_start).performClick();
        ExerciseActivity workout = Robolectric.buildActivity(ExerciseActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The workout's first task is the first row shown.
        assertEquals(shown.get(0), ((TextView) workout.findViewById(R.id.frag_task_text)).getText().toString());
        // The order holds indexes into the plain names as strings, so row i shows plain[order[i]].
        String[] order = Prefs.getTaskOrder(workout);
        for (int i = 0; i < shown.size(); i++) {
            assertEquals(shown.get(i), plain[Integer.parseInt(order[i])]);
        }
    }
}
