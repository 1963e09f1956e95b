/*
 * Tests the workout result page through the views it shows and what it stores: the totals and
 * challenge-day header after a 21-day challenge workout, saving weight, height and mood on NEXT,
 * rejecting an out-of-range weight, the reminder dialog's time list, and the upload of the
 * finished workout only when the fit option is on. Views are mostly found by their text in the
 * depth-first list collect builds. resultOfTodaysWorkout seeds today's log with three segments so
 * mood and upload can be checked per segment.
 */
package workout.homeworkouts.workouttrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.data.AppSettings;
import workout.homeworkouts.workouttrainer.data.DateUtils;
import workout.homeworkouts.workouttrainer.data.DayLog;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.data.RecordSaver;
import workout.homeworkouts.workouttrainer.dialog.ReminderDialog;
import workout.homeworkouts.workouttrainer.model.TaskRecord;
import workout.homeworkouts.workouttrainer.model.WorkoutRecord;
import workout.homeworkouts.workouttrainer.model.WorkoutSegment;
import workout.homeworkouts.workouttrainer.service.GoogleFitService;

@RunWith(RobolectricTestRunner.class)
public class ExerciseResultActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Start of today in ms; records are keyed by DateUtils.toDayKey(today).
     */
    private final long today = DateUtils.toDayStart(System.currentTimeMillis());

    /** Every view of the tree, depth first. */
    static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Prefix match on the text, taking the first in depth-first order; it throws AssertionError
     * when nothing matches, so each call is also an assertion.
     */
    private static View withText(View root, String text) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View v : views) {
            if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
                return v;
            }
        }
        throw new AssertionError("no view with text " + text);
    }

    @Test
    public void finishedChallengeWorkoutShowsItsTotalsAndDayInWeek() {
        // day 7 of the challenge, as advanceIfDone leaves it before the result page
        Prefs.putInt(context, "current_selected_day_index", 6);
        Prefs.putInt(context, "21_days_challenge_current_day_index", 7);
        ExerciseActivity workout = Robolectric.buildActivity(ExerciseActivity.class,
                new Intent(context, ExerciseActivity.class).putExtra("type", 21)).setup().get();
        // Totals are set directly before finishWorkout: 6 exercises and 600000 ms, read on the
        // page as 10:00.
        AppSettings.getInstance(context).totalExercises = 6;
        AppSettings.getInstance(context).totalTime = 600000L;
        // finishWorkout starts the result page; its intent is taken from the shadow.
        workout.finishWorkout();

        Intent intent = shadowOf(workout).getNextStartedActivity();
        ExerciseResultActivity result = Robolectric.buildActivity(ExerciseResultActivity.class, intent).setup().get();
        View header = result.findViewById(R.id.result_header_layout);
        withText(header, "Day 7 complete");
        withText(header, "6");
        // The calories follow as 8 × 70 × 10/60 ≈ 93.3, so the text is matched by its 93 prefix.
        withText(header, "10:00");
        // 10 minutes at 8 MET and the default 70 kg
        withText(header, "93");
        assertEquals("Week 1 - DAY 7", ((TextView) result.findViewById(R.id.current_day_in_week_text)).getText().toString());
        // Day 7 is the last day of week 1, so week progress reads 7/7.
        assertEquals("7/7", ((TextView) result.findViewById(R.id.week_progress_text)).getText().toString());
    }

    /** Today: an earlier workout of 2 exercises, then the finished one of 2 rounds of 3. */
    private ExerciseResultActivity resultOfTodaysWorkout() {
        // One record for today with three segments starting 1, 2 and 3 hours after midnight, each
        // 300000 ms (5 minutes) long; the first has 2 tasks and the others 3.
        WorkoutRecord record = new WorkoutRecord(context, -1, 0, DateUtils.toDayKey(today), null);
        for (int s = 0; s < 3; s++) {
            WorkoutSegment segment = new WorkoutSegment(null);
            segment.startTime = today + 3600000L * (s + 1);
            segment.endTime = segment.startTime + 300000L;
            for (int t = 0; t < (s == 0 ? 2 : 3); t++) {
                segment.tasks.add(new TaskRecord(null));
            }
            record.segments.add(segment);
        }
        DayLog.saveRecord(context, record);
        // 6 is the task count of the last two segments together (3 + 3), the two rounds the mood
        // test expects to change.
        Prefs.putInt(context, "current_total_exercises", 6);
        return Robolectric.buildActivity(ExerciseResultActivity.class,
                new Intent(context, ExerciseResultActivity.class)).setup().get();
    }

    /** Types the values into the weight and height dialog of the page and saves them. */
    private void enter(ExerciseResultActivity activity, String kg, String cm) {
        // Tapping the row whose text starts with Weight: opens InputWeightHeightDialog; idling
        // lets the fragment transaction show it.
        withText(activity.findViewById(R.id.result_input_layout), "Weight:").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("InputWeightHeightDialog")).getDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        List<EditText> fields = new ArrayList<>();
        // The dialog's EditTexts in tree order: weight first, then height.
        for (View v : views) {
            if (v instanceof EditText) {
                fields.add((EditText) v);
            }
        }
        fields.get(0).setText(kg);
        fields.get(1).setText(cm);
        ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextSavesWeightHeightAndMoodOfThisWorkoutThenOpensHistory() {
        ExerciseResultActivity activity = resultOfTodaysWorkout();
        enter(activity, "70", "175");
        withText(activity.findViewById(R.id.result_input_layout), "Good").performClick();
        withText(activity.findViewById(R.id.result_input_layout), "NEXT").performClick();

        // 70 kg is stored in pounds: 70 / 0.45359237 ≈ 154.32.
        assertEquals(70 / 0.45359237, Prefs.getWeight(context), 0.01);
        assertEquals(70 / 0.45359237, RecordSaver.getWeight(context, today), 0.01);
        assertEquals(175, RecordSaver.getWeightRecords(context, today, today).get(0).height, 0.01);
        List<WorkoutSegment> segments = DayLog.getRecord(context, DateUtils.toDayKey(today)).segments;
        // The earlier workout keeps mood -1, while both rounds of the finished one get 3, the
        // value stored for Good.
        assertEquals(-1, segments.get(0).mood);
        assertEquals(3, segments.get(1).mood);
        assertEquals(3, segments.get(2).mood);
        assertEquals(LWHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextWithOutOfRangeWeightShowsTheErrorAndStays() {
        ExerciseResultActivity activity = resultOfTodaysWorkout();
        // 10 kg is outside the weight range the page accepts.
        enter(activity, "10", "175");
        withText(activity.findViewById(R.id.result_input_layout), "NEXT").performClick();

        assertEquals(context.getString(R.string.rp_weight_invalid), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // Nothing is saved for today.
        assertTrue(RecordSaver.getWeightRecords(context, today, today).isEmpty());
    }

    @Test
    public void reminderDialogReadsMidnightAsTwelveAndKeepsOffInStepWithTheTimes() {
        ExerciseResultActivity activity = resultOfTodaysWorkout();
        // The reminder dialog is already showing after setup. Row i below 16 is hour 8 + i, so row
        // 12 is 20:00, row 16 is 0:00 and row 17 is off.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // rows 8:00 .. 23:00, 0:00, then off
        assertEquals("12:00 AM", ((TextView) list.getAdapter().getView(16, null, list).findViewById(R.id.tv_time)).getText().toString());
        // unticking the preselected 20:00 leaves off ticked; the checks stay for the next dialog
        list.performItemClick(null, 12, 12);
        ShadowDialog.getLatestDialog().dismiss();

        // A new dialog starts from the checks the first one left.
        new ReminderDialog().showReminderDialog(activity, null);
        list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Ticking and then unticking 9:00 leaves no time ticked, after which off is read.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 1, 1);
        boolean offTicked = ((CheckBox) list.getAdapter().getView(17, null, list).findViewById(R.id.rb)).isChecked();
        // 20:00 ticked again: later dialogs share the list
        list.performItemClick(null, 12, 12);
        ShadowDialog.getLatestDialog().dismiss();
        // Asserted only after 20:00 is ticked again and the dialog dismissed, so the list is back
        // to its preselected state either way.
        assertTrue(offTicked);
    }

    @Test
    public void resultPageUploadsTheFinishedWorkoutOnlyWithFitOn() throws InterruptedException {
        resultOfTodaysWorkout();
        // With the fit option off, the page starts no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        Prefs.putBoolean(context, "google_fit_option", true);
        resultOfTodaysWorkout();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GoogleFitService.class.getName(), started.getComponent().getClassName());
        // Built and started by hand, since a started service does not run by itself here.
        GoogleFitService fit = Robolectric.buildService(GoogleFitService.class, started).create().startCommand(0, 1).get();
        // Polls up to 500 × 20 ms, about 10 s, for the service to stop itself. The last segment
        // ends at today + 3 × 3600000 + 300000, the time stored as the last update.
        for (int i = 0; i < 500 && !shadowOf(fit).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the last of today's segments (the finished workout) is the one synced last
        assertEquals(today + 3 * 3600000L + 300000L, Prefs.getLong(context, "google_fit_last_update_time", 0L));
    }
}
