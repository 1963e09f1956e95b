/*
 * Drives ExerciseActivity through program 1 by advancing the main looper one second at a time and
 * handing each service start to a single CountDownService controller. Progress is read from the
 * fragment in R.id.fragment_layout by its tag (FragmentRest, FragmentTask, FragmentPause) and from
 * Prefs keys such as left_counts and current_task. The tests cover the full run to the result page
 * and its saved WorkoutSegment, pausing and resuming, moving between tasks, quitting from the back
 * dialog, resuming from the paused-workout notification, and starting again from the result page.
 */
package workout.homeworkouts.workouttrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.ads.InterstitialAdManager;
import workout.homeworkouts.workouttrainer.data.DateUtils;
import workout.homeworkouts.workouttrainer.data.DayLog;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.model.WorkoutRecord;
import workout.homeworkouts.workouttrainer.model.WorkoutSegment;
import workout.homeworkouts.workouttrainer.service.CountDownService;

/**
 * The workout of program 1 (six 20-second exercises), started as InstructionActivity starts it,
 * with CountDownService run on Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {
    /**
     * Expected exercise names, in order, for program type 1.
     */
    private static final String[] PROGRAM_1 = {"Jumping Jacks", "Squats", "Push-ups",
            "Mountain Climbers", "Abdominal Crunches", "Plank"};

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ExerciseActivity> controller;
    private ExerciseActivity activity;
    /**
     * One controller for the whole test, created from the first started service intent.
     */
    private ServiceController<CountDownService> service;
    /**
     * Counts startCommand calls so each start gets a new id, as the system would give.
     */
    private int startId;
    /**
     * Taken before setup so DateUtils.toDayKey(startTime) names the day the workout record is
     * saved under.
     */
    private long startTime;

    @Before
    public void setUp() {
        // Short counts keep the run brief; the first countdown starts from 3, as the first test
        // checks.
        Prefs.putInt(app, "first_task_count", 3);
        Prefs.putInt(app, "task_count", 2);
        // Stretching off, matching the six exercises the first test expects.
        Prefs.putBoolean(app, "stretch_enabled", false);
        startTime = System.currentTimeMillis();
        // Type 1 selects program 1; setup runs create, start and resume, and the services started
        // by then are run next.
        controller = Robolectric.buildActivity(ExerciseActivity.class,
                new Intent(app, ExerciseActivity.class).putExtra("type", 1)).setup();
        activity = controller.get();
        runStartedServices();
    }

    /** startService does not run services under Robolectric: each start goes to the one service. */
    private void runStartedServices() {
        // Idling first lets starts posted to the main looper be issued before the queue of started
        // services is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // Each call pops one intent, so the loop also drains starts made while earlier commands
        // ran.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                // create runs only once; later intents go to the same instance, as a started
                // service stays alive between starts.
                service = Robolectric.buildService(CountDownService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
            // Runs work the command posted, which may start another service intent.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Advances the clock in 1-second steps and runs new service starts after each, so ticks and
     * commands interleave; e.g. seconds(3) is three ticks with three drains.
     */
    private void seconds(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            runStartedServices();
        }
    }

    /** Runs the clock until the workout opens the next screen, and returns its intent. */
    private Intent toTheEnd() {
        Intent next = null;
        // Gives up after 200 seconds, returning null if no activity was started.
        for (int s = 0; s < 200 && next == null; s++) {
            seconds(1);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /**
     * The fragment now in R.id.fragment_layout, or null when there is none.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    private View click(int id) {
        // id 0 means the fragment's root view itself, which is how a tap on the screen is made.
        View view = id == 0 ? screen().getView() : screen().getView().findViewById(id);
        view.performClick();
        runStartedServices();
        return view;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int left() {
        // The countdown value stored under left_counts; -1 if it was never written.
        return Prefs.getInt(app, "left_counts", -1);
    }

    @Test
    public void shortWorkoutRunsToTheResultPageAndSavesItsSegment() {
        assertEquals("FragmentRest", screen().getTag());
        // The opening rest starts from first_task_count.
        assertEquals(3, left());
        seconds(1);
        // One tick takes one off the count.
        assertEquals(2, left());

        int shown = 0;
        String last = "";
        Intent next = null;
        for (int s = 0; s < 200 && next == null; s++) {
            seconds(1);
            Fragment screen = screen();
            // Comparing with the previous tick's tag checks each exercise only once, on the first
            // tick its FragmentTask appears.
            if (screen != null && screen.getTag().equals("FragmentTask") && !last.equals("FragmentTask")) {
                // a rest came before each exercise; the exercise shows its name, frames, count and round
                View root = screen.getView();
                assertEquals(PROGRAM_1[shown], text(root, R.id.frag_task_text));
                assertNotNull(((ImageView) root.findViewById(R.id.action_image)).getDrawable());
                // The on-screen count is the stored count with a trailing double quote, e.g. 2 is
                // shown as 2".
                assertEquals(left() + "\"", text(root, R.id.tv_action_progress));
                // Program 1 shows round 1/1 throughout.
                assertEquals("1/1", text(root, R.id.round_value));
                shown++;
            }
            last = screen == null ? "" : screen.getTag();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(6, shown);
        // the ad stand-in never has an interstitial ready: the end opens the result page at once
        assertFalse(InterstitialAdManager.getInstance().isAdReady(activity));
        assertNotNull("the result page did not open", next);
        assertEquals(ExerciseResultActivity.class.getName(), next.getComponent().getClassName());

        // The record is keyed by the day the workout began.
        WorkoutRecord record = DayLog.getRecord(app, DateUtils.toDayKey(startTime));
        assertEquals(1, record.segments.size());
        WorkoutSegment segment = record.segments.get(0);
        assertEquals(1, segment.type);
        assertEquals(6, segment.tasks.size());
        assertTrue(segment.getDuration() > 0);
        // The running totals equal this one segment, since it is the only workout run in the test.
        assertEquals(6, Prefs.getInt(app, "current_total_exercises", 0));
        assertEquals(segment.getDuration(), Prefs.getLong(app, "current_total_times", 0L));
    }

    @Test
    public void pauseByTapOrLeavingKeepsTheCountAndPlayGoesOnFromIt() {
        // Five ticks pass the opening rest and reach the first exercise.
        seconds(5);
        assertEquals("FragmentTask", screen().getTag());
        int left = left();

        // A tap on the task screen pauses the workout.
        click(0);
        assertEquals("FragmentPause", screen().getTag());
        // While paused, ticks leave the count unchanged.
        seconds(4);
        assertEquals(left, left());
        click(R.id.btn_play);
        assertEquals("FragmentTask", screen().getTag());
        assertEquals(left, left());
        // Play goes on from the kept count, and the next tick takes one off.
        seconds(1);
        assertEquals(left - 1, left());

        // Leaving the activity also pauses, so on return the pause screen shows with the count
        // kept.
        controller.pause();
        seconds(4);
        controller.resume();
        // Resuming may start the service again, so those starts are run before checking.
        runStartedServices();
        assertEquals("FragmentPause", screen().getTag());
        assertEquals(left - 1, left());

        // next and previous move one task, to its rest
        click(R.id.btn_next);
        assertEquals(1, Prefs.getInt(app, "current_task", -1));
        assertEquals("FragmentRest", screen().getTag());
        click(0);
        click(R.id.btn_previous);
        assertEquals(0, Prefs.getInt(app, "current_task", -1));
        assertEquals("FragmentRest", screen().getTag());
    }

    @Test
    public void backOffersToExitAndQuitStopsTheWorkoutWithoutSavingIt() {
        seconds(8);
        int left = left();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // Back opens the exit dialog, and the count holds while it shows.
        activity.dispatchKeyEvent(back);
        runStartedServices();
        seconds(3);
        assertEquals(left, left());
        // Continue lets the count run again from where it stopped.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        runStartedServices();
        seconds(1);
        assertEquals(left - 1, left());

        activity.dispatchKeyEvent(back);
        runStartedServices();
        // Quit opens MainActivity, finishes this activity and makes the service stop itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_quit).performClick();
        runStartedServices();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Later ticks change nothing: status is 0, the count stays, and no record exists for the
        // day.
        seconds(3);
        assertEquals(0, Prefs.getInt(app, "current_status", -1));
        assertEquals(left - 1, left());
        assertNull(DayLog.getRecord(app, DateUtils.toDayKey(startTime)));
    }

    @Test
    public void pausedWorkoutNotificationContinuesTheProgramAtItsCount() {
        seconds(5);
        int left = left();
        // Tearing the activity down mid-workout leaves a paused-workout notification with id 1.
        controller.pause().stop().destroy();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification paused = shadowOf(notifications).getNotification(1);

        // Its content intent is replayed to build a new activity, as tapping the notification
        // would.
        activity = Robolectric.buildActivity(ExerciseActivity.class,
                shadowOf(paused.contentIntent).getSavedIntent()).setup().get();
        runStartedServices();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runStartedServices();
        assertEquals(1, Prefs.getWorkoutType(app));
        assertEquals(0, Prefs.getInt(app, "current_task", -1));
        assertEquals("FragmentTask", screen().getTag());
        assertEquals(left, left());

        // Running on to the end saves one segment holding all six tasks.
        toTheEnd();
        WorkoutRecord record = DayLog.getRecord(app, DateUtils.toDayKey(startTime));
        assertEquals(1, record.segments.size());
        assertEquals(6, record.segments.get(0).tasks.size());
    }

    @Test
    public void doItAgainOnTheResultPageStartsTheProgramOnceMore() {
        // The intent toTheEnd returns opens the result page, and every Button in its header is
        // clicked.
        ExerciseResultActivity result = Robolectric.buildActivity(ExerciseResultActivity.class, toTheEnd()).setup().get();
        List<View> views = new ArrayList<>();
        ExerciseResultActivityTest.collect(result.findViewById(R.id.result_header_layout), views);
        for (View view : views) {
            if (view instanceof Button) {
                view.performClick();
            }
        }
        // The page starts the same program type again and finishes itself.
        Intent again = shadowOf(result).getNextStartedActivity();
        assertEquals(1, again.getIntExtra("type", -1));
        assertTrue(result.isFinishing());

        // The new run starts from the opening rest and saves a second type-1 segment under the
        // same day.
        activity = Robolectric.buildActivity(ExerciseActivity.class, again).setup().get();
        runStartedServices();
        assertEquals("FragmentRest", screen().getTag());
        seconds(1);
        assertEquals(2, left());
        toTheEnd();
        List<WorkoutSegment> segments = DayLog.getRecord(app, DateUtils.toDayKey(startTime)).segments;
        assertEquals(2, segments.size());
        assertEquals(1, segments.get(1).type);
        assertEquals(6, segments.get(1).tasks.size());
    }
}
