/*
 * Drives the home screen's workout list under Robolectric. MainActivity is started the way the
 * splash screen starts it, and the list is laid out on a very tall area so every row exists as a
 * child. Rows are then found by their title text. The tests check the fixed order of goal row,
 * weekly challenge card, section headers and program cards. They also check that tapping a card
 * opens the instruction screen for its program and records it, and that the start button's sheet
 * lists recent programs newest first.
 */
package workout.homeworkouts.workouttrainer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.InstructionActivity;
import workout.homeworkouts.workouttrainer.MainActivity;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.model.ExerciseInstruction;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTabFragmentTest {

    /** MainActivity as SplashActivity starts it. */
    private static MainActivity openHome() {
        // The extra marks the start as coming from the splash screen, and idling the looper lets
        // work posted during setup finish before rows are read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("EXTRA_FROM_MAIN_ACTIVITY", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The list laid out tall enough to bind every row. */
    private static RecyclerView layOut(RecyclerView list) {
        // Until it is measured and laid out, the list has no child rows. An exact 20000-pixel
        // height lets it bind every row at once instead of only those that fit a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Rows without a title view are skipped, and the first row whose title matches exactly is
     * returned. A missing card fails the test.
     */
    private static View card(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.title) != null && title.equals(text(row, R.id.title))) {
                return row;
            }
        }
        throw new AssertionError("no card " + title);
    }

    /**
     * Takes the last activity start recorded on the shadow and checks that it targets
     * InstructionActivity and that the home screen is finishing. The program type is read from the
     * serialized ExerciseInstruction under the "model" extra.
     */
    private static int openedProgram(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(InstructionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        return ((ExerciseInstruction) next.getSerializableExtra("model")).getType();
    }

    @Test
    public void freshInstallListsGoalChallengeSectionsAndPrograms() {
        MainActivity home = openHome();
        RecyclerView list = layOut((RecyclerView) home.findViewById(R.id.recyclerView));

        // On a fresh install, row 0 is the goal card with its add-goal button, and row 1 is the
        // weekly challenge with its start button shown.
        assertNotNull(list.getChildAt(0).findViewById(R.id.btn_add_goal));
        View challenge = list.getChildAt(1);
        assertEquals(home.getString(R.string.title_week_challenge), text(challenge, R.id.title));
        assertEquals(View.VISIBLE, challenge.findViewById(R.id.button_start).getVisibility());

        List<String> sections = new ArrayList<>();
        List<String> cards = new ArrayList<>();
        // From row 2 on, a row with an equipment label is a program card, and a row that is itself
        // a TextView is a section header.
        for (int i = 2; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.equipment_needed_text) != null) {
                boolean equipment = row.findViewById(R.id.equipment_needed_text).getVisibility() == View.VISIBLE;
                // Each card is recorded as title|description, with |equipment added only when the
                // equipment label is visible.
                cards.add(text(row, R.id.title) + "|" + text(row, R.id.description) + (equipment ? "|equipment" : ""));
            } else if (row instanceof TextView) {
                sections.add(((TextView) row).getText().toString());
            }
        }
        assertEquals(Arrays.asList(home.getString(R.string.full_body), home.getString(R.string.abs),
                home.getString(R.string.upper_body), home.getString(R.string.lower_body)), sections);
        // Cards follow the order of their sections, and the number after each title is the
        // description text exactly as shown.
        assertEquals(Arrays.asList(
                home.getString(R.string.full_body_1) + "|7|equipment",
                home.getString(R.string.full_body_2) + "|3",
                home.getString(R.string.stretch_before_sleep) + "|5",
                home.getString(R.string.full_body_3) + "|7|equipment",
                home.getString(R.string.full_body_4) + "|5|equipment",
                home.getString(R.string.abs_1) + "|5",
                home.getString(R.string.upper_body_1) + "|5|equipment",
                home.getString(R.string.upper_body_2) + "|7",
                home.getString(R.string.lower_body_1) + "|7",
                home.getString(R.string.lower_body_2) + "|7",
                home.getString(R.string.lower_body_3) + "|5"), cards);
    }

    @Test
    public void cardTapOpensPreviewOfItsProgramAndRecordsIt() {
        MainActivity home = openHome();
        RecyclerView list = layOut((RecyclerView) home.findViewById(R.id.recyclerView));

        card(list, home.getString(R.string.abs_1)).performClick();

        // The abs card opens program type 4 and makes it the only recent item.
        assertEquals(4, openedProgram(home));
        assertEquals(Arrays.asList(4), Prefs.getRecentItems(home));
    }

    @Test
    public void startSheetListsRecentProgramsLatestFirstAndOpensPick() {
        MainActivity home = openHome();
        // Each pick finishes the home screen, so a new one is opened before the next pick and
        // again before the start button is pressed.
        card(layOut((RecyclerView) home.findViewById(R.id.recyclerView)), home.getString(R.string.full_body_1)).performClick();
        home = openHome();
        card(layOut((RecyclerView) home.findViewById(R.id.recyclerView)), home.getString(R.string.full_body_4)).performClick();

        home = openHome();
        // The play button opens a dialog, and idling lets it show so getLatestDialog returns it.
        home.findViewById(R.id.play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recent = layOut((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView));

        // Two different picks give two rows, with the later pick first.
        assertEquals(2, recent.getChildCount());
        assertEquals(home.getString(R.string.full_body_4), text(recent.getChildAt(0), R.id.title));
        assertEquals("5", text(recent.getChildAt(0), R.id.description));
        assertEquals(home.getString(R.string.full_body_1), text(recent.getChildAt(1), R.id.title));
        recent.getChildAt(1).performClick();
        // The second row is full_body_1, which opens as program type 0.
        assertEquals(0, openedProgram(home));
    }
}
