/*
 * Robolectric tests that drive the weight and workout report screen end to end. Each test first
 * writes workouts or weights through the app's own stores (DayLog, Prefs, RecordSaver), then opens
 * the screen from MainActivity and reads back its text views, week marks and chart points. The
 * chart, the calorie total and the dialogs are filled by posts that arrive later, so every check
 * that depends on them waits in waitFor, which sleeps for background threads and advances the
 * paused main looper until a condition holds. The weight-dialog tests first go through
 * openDateStrip and tapDay to pick a day before typing a weight.
 */
package workout.homeworkouts.workouttrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.data.DateUtils;
import workout.homeworkouts.workouttrainer.data.DayLog;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.data.RecordSaver;
import workout.homeworkouts.workouttrainer.dialog.weightsetdialog.DateAdapter;
import workout.homeworkouts.workouttrainer.model.WorkoutRecord;
import workout.homeworkouts.workouttrainer.model.WorkoutSegment;

@RunWith(RobolectricTestRunner.class)
public class LWCalendarActivityTest {
    /**
     * The application context the activities also see, so prefs and records written through it are
     * the ones the screens read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final long today = DateUtils.toDayStart(System.currentTimeMillis());
    /**
     * Going 12 hours back from today's start lands at midday of the previous day, so toDayStart
     * snaps to that day even when a clock change makes a day 23 or 25 hours long.
     */
    private final long yesterday = DateUtils.toDayStart(today - 12 * 3600000L);

    /** Opens the report as the home screen's report card does. */
    private static Activity openReport() throws Exception {
        // The report is started from a real MainActivity, and the intent that start() produced is
        // replayed, so the report gets the same extras the home card passes.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LWCalendarActivity.start(main, true, false);
        Activity report = Robolectric.buildActivity(LWCalendarActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The chart loads asynchronously, and its data field stays null until it arrives.
        waitFor(() -> chartData(report) != null);
        return report;
    }

    /** Runs the main looper, delayed posts included, until the chart and calorie threads have answered. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is checked before each round, so one that already holds returns at once.
        // Each round sleeps 20 ms of real time for worker threads and then runs 100 ms of looper
        // time, delayed posts included. After 500 rounds, about 10 s, it returns without failing,
        // so a condition that never holds shows up as a failed assertion afterwards.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A finished workout as ExerciseActivity saves it and finishWorkout counts it. */
    private void saveWorkout(long start, int minutes) {
        // The record's day key comes from toDayKey(start), which puts it on the same day as its
        // segment.
        WorkoutRecord record = new WorkoutRecord(context, -1, 0, DateUtils.toDayKey(start), null);
        WorkoutSegment segment = new WorkoutSegment(null);
        segment.startTime = start;
        // minutes times the long 60000L is computed as a long. For example, 20 minutes gives an
        // end 1,200,000 ms after the start.
        segment.endTime = start + minutes * 60000L;
        record.segments.add(segment);
        DayLog.saveRecord(context, record);
        // The report's totals are read from these two counters, so each saved workout also adds 1
        // to total_workout and its segment duration to total_exercise_time. The first test's 10
        // and 20 minutes show as 2 workouts and 30 minutes.
        Prefs.putInt(context, "total_workout", Prefs.getInt(context, "total_workout", 0) + 1);
        Prefs.putLong(context, "total_exercise_time",
                Prefs.getLong(context, "total_exercise_time", 0L) + segment.getDuration());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static CombinedData chartData(Activity report) {
        ViewGroup layout = report.findViewById(R.id.weight_chart_layout);
        // The chart is the first child of weight_chart_layout, and its data is read by reflection.
        // The result is null until the chart has loaded.
        return ReflectionHelpers.getField(layout.getChildAt(0), "data");
    }

    /** The chart's point for that day in the year it has loaded, or null. */
    private static Entry chartEntry(Activity report, long day) {
        // Chart x indexes are days of the year, so the day is turned into DAY_OF_YEAR; for
        // example, February 1 matches index 32. Only the first line data set is searched, and a
        // chart without data yields an empty loop and null.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(day);
        CombinedData data = chartData(report);
        for (Entry entry : data == null ? new ArrayList<Entry>() : data.getLineData().getDataSets().get(0).getEntries()) {
            if (entry.getXIndex() == cal.get(Calendar.DAY_OF_YEAR)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Depth-first, parents before children, so fields come back in layout order. The BMI test
     * relies on this, with weight first and height second.
     */
    private static void findFields(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            findFields(((ViewGroup) view).getChildAt(i), fields);
        }
    }

    /** The add-weight dialog's date strip, once laid out. */
    private static RecyclerView openDateStrip(Activity report) throws Exception {
        report.findViewById(R.id.add_weight).performClick();
        // The strip must have laid out at least one child, because
        // findViewHolderForAdapterPosition finds holders only for bound positions.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ((RecyclerView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.recycler_view)).getChildCount() > 0);
        return ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
    }

    private static void tapDay(RecyclerView strip, LocalDate day) {
        int position = ((DateAdapter) strip.getAdapter()).positionOf(day);
        // The holder is null when that day's position is not laid out, so the call would throw.
        // The last test waits for the holder before tapping.
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void totalsAndThisWeekFollowSavedWorkouts() throws Exception {
        // 10 minutes today and 20 yesterday should give 2 workouts and 30 minutes.
        saveWorkout(today, 10);
        saveWorkout(yesterday, 20);
        Activity report = openReport();
        View history = report.findViewById(R.id.button_history);
        // The calorie total and the history button's visibility are set after background work, so
        // both are awaited.
        waitFor(() -> !text(report, R.id.text_total_calories).equals("0") && history.getVisibility() == View.VISIBLE);

        assertEquals("2", text(report, R.id.text_total_workouts));
        assertEquals("workouts", text(report, R.id.tv_workout_text));
        assertEquals("30", text(report, R.id.text_total_times));
        assertEquals("minutes", text(report, R.id.tv_time_tag));
        // 30 minutes at MET 8 for the 70 kg used while no weight is entered
        assertEquals("280", text(report, R.id.text_total_calories));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(today);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the 0-based
        // cell of a Sunday-first row. Wednesday (4), for example, is cell 3.
        int todayCell = cal.get(Calendar.DAY_OF_WEEK) - 1;
        ViewGroup week = report.findViewById(R.id.calendar_view);
        for (int i = 0; i < 7; i++) {
            ImageView mark = week.getChildAt(i).findViewById(R.id.image_week_day);
            // A cell counts as done when its mark was inflated from the ic_goal_complete drawable.
            boolean done = shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.ic_goal_complete;
            // yesterday is in this week's row unless today is Sunday
            assertEquals("cell " + i, i == todayCell || i == todayCell - 1, done);
        }

        history.performClick();
        assertEquals(LWHistoryActivity.class.getName(),
                shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weightSavedInTheDialogReachesTheChart() throws Exception {
        // Weight unit 1 is the setting under which the asserted texts read in kg.
        Prefs.setWeightUnit(context, 1);
        Activity report = openReport();
        tapDay(openDateStrip(report), new LocalDate().minusDays(1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText weight = ((TextInputLayout) dialog.findViewById(R.id.weight_input_layout)).getEditText();
        Button save = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // A typed "5" leaves Save disabled while "70" enables it, so the dialog checks the typed
        // weight before allowing a save.
        weight.setText("5");
        assertFalse(save.isEnabled());
        weight.setText("70");
        assertTrue(save.isEnabled());
        save.performClick();
        waitFor(() -> text(report, R.id.current_weight_text).equals("70 kg"));

        // The stored value times the kilograms in a pound gives 70. RecordSaver therefore holds
        // the weight in pounds, about 154.32, and the dialog converts from the kg typed.
        assertEquals(70.0, RecordSaver.getWeight(context, yesterday) * 0.45359237, 0.001);
        assertEquals(70f, chartEntry(report, yesterday).getVal(), 0.001f);
        assertEquals("70 kg", text(report, R.id.current_weight_text));
        // With a single saved weight, the heaviest and lightest both equal the current one.
        assertEquals("70 kg", text(report, R.id.heaviest_weight_text));
        assertEquals("70 kg", text(report, R.id.lightest_weight_text));
    }

    @Test
    public void bmiPanelGivesTheBmiAndAUnitSwitchRedrawsTheChart() throws Exception {
        Prefs.setWeightUnit(context, 1);
        Activity report = openReport();
        report.findViewById(R.id.bmi_edit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        findFields(dialog.getWindow().getDecorView(), fields);
        // fields holds the dialog's inputs in layout order, so index 0 is weight and index 1 is
        // height.
        fields.get(0).setText("70");
        fields.get(1).setText("175");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(report, R.id.current_weight_text).equals("70 kg"));

        // 70 kg / 1.75 m squared
        assertEquals("22.86", text(report, R.id.text_bmi));
        // Besides giving the BMI, the panel's weight lands on today's chart point.
        assertEquals("175.0 cm", text(report, R.id.text_height));
        assertEquals(70f, chartEntry(report, today).getVal(), 0.01f);

        report.findViewById(R.id.bmi_edit).performClick();
        // The panel is opened again, and the loop waits for a dialog instance other than the first
        // one.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        fields.clear();
        findFields(ShadowDialog.getLatestDialog().getWindow().getDecorView(), fields);
        // the button beside the weight field switches kg to lb
        ((ViewGroup) fields.get(0).getParent()).getChildAt(1).performClick();
        // 70 kg divided by 0.45359237 kg per pound is 154.32 lb. The current weight, the unit
        // label and today's chart point all switch to pounds.
        waitFor(() -> text(report, R.id.current_weight_text).equals("154.32 lbs"));

        assertEquals("lbs", text(report, R.id.weight_unit_text));
        assertEquals("154.32 lbs", text(report, R.id.current_weight_text));
        assertEquals(154.32f, chartEntry(report, today).getVal(), 0.01f);
    }

    @Test
    public void dateStripRefusesADayAfterToday() throws Exception {
        RecyclerView strip = openDateStrip(openReport());
        DateAdapter days = (DateAdapter) strip.getAdapter();

        // Today is selected when the strip opens. Tapping tomorrow leaves it selected, while
        // tapping yesterday moves the selection there.
        tapDay(strip, new LocalDate().plusDays(1));
        assertEquals(new LocalDate(), days.getSelectedDate());
        tapDay(strip, new LocalDate().minusDays(1));
        assertEquals(new LocalDate().minusDays(1), days.getSelectedDate());
    }

    @Test
    public void monthArrowsShowTheWeightOfTheDayTheySelect() throws Exception {
        Prefs.setWeightUnit(context, 1);
        LocalDate monthAgo = new LocalDate().minusMonths(1);
        // Weights are saved in pounds, as RecordSaver keeps them, by dividing kg by kg per pound:
        // 68 kg for today and 70.2 kg for the same day a month back.
        RecordSaver.save(context, today, 68 / 0.45359237, 0);
        RecordSaver.save(context, monthAgo.toDate().getTime(), 70.2 / 0.45359237, 0);
        RecyclerView strip = openDateStrip(openReport());
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText weight = ((TextInputLayout) dialog.findViewById(R.id.weight_input_layout)).getEditText();
        // The dialog opens on today and is prefilled with today's weight.
        assertEquals("68", weight.getText().toString());

        // One tap on the previous-month arrow selects the same day a month back and refills the
        // field from that day's saved weight.
        dialog.findViewById(R.id.pre_month_btn).performClick();
        assertEquals(monthAgo, ((DateAdapter) strip.getAdapter()).getSelectedDate());
        assertEquals("70.2", weight.getText().toString());
        dialog.findViewById(R.id.pre_month_btn).performClick();
        // Two months back has no saved weight, so whatever the field shows there is taken as the
        // text for a day without a record.
        String noWeight = weight.getText().toString();
        // That day sits at the edge of the month now shown, so the loop waits until the strip has
        // bound its holder.
        waitFor(() -> strip.findViewHolderForAdapterPosition(((DateAdapter) strip.getAdapter())
                .positionOf(monthAgo.minusMonths(1).minusDays(1))) != null);
        tapDay(strip, monthAgo.minusMonths(1).minusDays(1));
        // Tapping another day without a record shows the same text.
        assertEquals(weight.getText().toString(), noWeight);
    }
}
