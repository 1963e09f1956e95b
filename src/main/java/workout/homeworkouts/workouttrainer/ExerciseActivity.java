/*
 * Runs one workout session on screen. It reads the session status stored in Prefs and shows the
 * matching fragment (exercise, rest or pause) or moves toward the result page, and it talks to a
 * countdown service by broadcasting numbered commands while receiving numbered commands back
 * through commandReceiver. Position in the workout lives in Prefs keys such as current_status,
 * current_task, current_round and current_total_task, while the timing records (segment, task,
 * pause) live in the AppSettings singleton. advanceToNextTask steps through tasks and rounds and
 * saves each finished pass to the day's record through saveWorkoutRecord. When the last round ends
 * it sets status 5, so showFragmentForStatus offers stretching or opens the result after an
 * optional interstitial ad.
 */
package workout.homeworkouts.workouttrainer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.dazhongtiyu.R;

import com.zj.lib.tts.TtsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import workout.homeworkouts.workouttrainer.ads.AdCallbacks;
import workout.homeworkouts.workouttrainer.ads.InterstitialAdManager;
import workout.homeworkouts.workouttrainer.ads.PauseAdManager;
import workout.homeworkouts.workouttrainer.ads.overlay.InterstitialAd;
import workout.homeworkouts.workouttrainer.data.AdState;
import workout.homeworkouts.workouttrainer.data.AppSettings;
import workout.homeworkouts.workouttrainer.data.ChallengeDays;
import workout.homeworkouts.workouttrainer.data.DateUtils;
import workout.homeworkouts.workouttrainer.data.DayLog;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.data.TtsVoiceProvider;
import workout.homeworkouts.workouttrainer.fragments.BaseTaskFragment;
import workout.homeworkouts.workouttrainer.fragments.FragmentTask;
import workout.homeworkouts.workouttrainer.fragments.PauseFragment;
import workout.homeworkouts.workouttrainer.fragments.RestFragment;
import workout.homeworkouts.workouttrainer.dialog.AppAlertDialog;
import workout.homeworkouts.workouttrainer.dialog.ExerciseExitDialog;
import workout.homeworkouts.workouttrainer.dialog.WarmUpDialogFragment;
import workout.homeworkouts.workouttrainer.model.PauseRecord;
import workout.homeworkouts.workouttrainer.model.TaskRecord;
import workout.homeworkouts.workouttrainer.model.WorkoutRecord;
import workout.homeworkouts.workouttrainer.model.WorkoutSegment;
import workout.homeworkouts.workouttrainer.reminder.ReminderNotifier;
import workout.homeworkouts.workouttrainer.service.CountDownService;
import workout.homeworkouts.workouttrainer.service.GoogleFitService;
import workout.homeworkouts.workouttrainer.utils.EventLogger;
import workout.homeworkouts.workouttrainer.utils.EventTracker;
import workout.homeworkouts.workouttrainer.utils.ErrorReporter;
import workout.homeworkouts.workouttrainer.utils.ExerciseVideoLauncher;
import workout.homeworkouts.workouttrainer.utils.LanguageUtils;
import workout.homeworkouts.workouttrainer.utils.SoundPlayer;
import workout.homeworkouts.workouttrainer.utils.UiUtils;
import workout.homeworkouts.workouttrainer.utils.titles.ExerciseNameLoader;
import workout.homeworkouts.workouttrainer.utils.titles.ExerciseNames;
import workout.homeworkouts.workouttrainer.utils.titles.ProgramTitles;
import workout.homeworkouts.workouttrainer.utils.titles.TaskCounter;

public class ExerciseActivity extends ToolbarActivity implements
        PauseFragment.PauseListener,
        ExerciseExitDialog.ExitDialogListener,
        WarmUpDialogFragment.OnWarmUpActionListener {

    /**
     * Static, so it is shared by every instance of this screen; onCreate uses it to post the start
     * ad so the ad runs after onCreate has returned.
     */
    private static Handler mainHandler = new Handler();
    /**
     * Holds the exercise or rest fragment while one is showing. It is set to null whenever the
     * previous fragment is removed, so it is null while the pause screen is up. pauseWorkout and
     * resumeWorkout use that difference to choose between talking to the fragment and rebuilding
     * the screen.
     */
    private BaseTaskFragment workoutFragment;
    /**
     * The fragment that showFragmentForStatus placed last; it is removed before the next one is
     * shown.
     */
    private Fragment currentFragment;
    private InterstitialAd interstitialAd;
    private View rootLayout;
    /**
     * Set to true in onDestroy through markDestroyed.
     */
    public boolean destroyed = false;

    private ViewGroup tempContainer;
    /**
     * Holds the result of showInterstitialAd when the workout ends; onResume reads it before
     * rebuilding the screen.
     */
    private boolean adShown = false;
    /**
     * Once set, showWarmUpDialog does not create another dialog for the life of this activity.
     */
    private WarmUpDialogFragment warmUpDialog;
    private FrameLayout fragmentLayout;
    private FrameLayout funnyAdLayout;
    /**
     * Receives commands only between onResume and onPause. Command 8 rebuilds the screen for the
     * stored status, command 9 (an exercise counted down to 0) moves on to the next task, and
     * command 12 asks whether to restart or continue the countdown. Intents with no command (0)
     * are ignored.
     */
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int command;
            if (intent != null){
                command = intent.getIntExtra("command", 0);
                if (command != 0) {
                    switch (command) {
                        case 8:
                            showFragmentForStatus();
                            break;
                        case 9:
                            // Only advances while status 2 (the exercise screen) is current, so a
                            // countdown-end broadcast that arrives during rest or a pause does not
                            // skip a task.
                            if (Prefs.getInt(ExerciseActivity.this, "current_status", 0) == 2) {
                                advanceToNextTask();
                            }
                            break;
                        case 12:
                            // The positive button broadcasts command 13 to the countdown service
                            // and the negative button command 14; the dialog itself changes no
                            // local state.
                            new AppAlertDialog.AlertBuilder(ExerciseActivity.this)
                                    .setMessage(R.string.continue_workout_dialog_message)
                                    .setPositiveButton(R.string.rp_end_restart_1, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            sendCountdownRestart();
                                        }
                                    })
                                    .setNegativeButton(R.string.continue_workout_dialog_negative_button_text, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            sendCountdownContinue();
                                        }
                                    })
                                    .show();
                            break;
                    }
                }
            }

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        adsEnabled = true;

        super.onCreate(savedInstanceState);
        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        AdState.getInstance().startedFlag = true;
        Prefs.putBoolean(this, "workout_snoozed", false);

        // Pending reminder notifications are cancelled as soon as a workout screen opens.
        ReminderNotifier notifier = new ReminderNotifier(this);
        notifier.cancelAll();
        // Command 11 is broadcast before the views are bound and before the workout is started.
        sendCountdownResume();
        bindViews();
        initCountdown();

        Intent intent = getIntent();

        // When the screen is reopened from recents and main_activity_is_root is set, the flag is
        // cleared and the user is sent back to MainActivity instead of resuming. returnToMain
        // finishes this activity, which is why the rest of onCreate is skipped.
        boolean launchedFromHistory = (intent.getFlags()
                & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        if (launchedFromHistory
                && Prefs.getBoolean(this, "main_activity_is_root", false)) {
            EventLogger.getInstance().log("MAIN_ACTIVITY_IS_ROOT=true");
            Prefs.putBoolean(this, "main_activity_is_root", false);
            returnToMain(0);
            return;
        }


        // Continuation path, taken for a notification tap or for re-creation with saved state:
        // language, speech and sound are set up again, then the stored workout type is continued
        // with continueTag true, so the session is not reset.
        if (intent.getBooleanExtra("from_notification", false)
                || savedInstanceState != null) {
            Locale locale = LanguageUtils.setLanguage(this, Prefs.getInt(ExerciseActivity.this, "langage_index", -1));
            TtsHelper.getInstance().init(this, TtsVoiceProvider.getInstance(), locale, "WorkoutHome", SettingActivity.class, "UA-00000000-0");
            SoundPlayer.getInstance(getApplicationContext());
            int type = Prefs.getWorkoutType(this);
            startWorkout(type, true);
        } else {
            // Fresh start: the type comes from the launching intent (0 if absent). The running
            // totals that finishWorkout later reports are zeroed before startWorkout resets the
            // session.
            int type = intent.getIntExtra("type", 0);
            Prefs.saveWorkoutType(this, type);
            SoundPlayer.getInstance(getApplicationContext());
            AppSettings.getInstance(this).totalExercises = 0;
            AppSettings.getInstance(this).totalTime = 0;
            AppSettings.getInstance(this).totalPauses = 0;
            startWorkout(type, false);
        }

        ChallengeDays.startChallenge(this);
        PauseAdManager.getInstance().show(this);
        // The ad shown at the start only closes; the result page listener is set at the end.
        InterstitialAdManager.getInstance().setAdClosedListener(null);
        // Posted rather than called directly, so the ad is shown only after onCreate has finished.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdManager.getInstance().showAd(ExerciseActivity.this);
            }
        });
    }

    @Override
    public void onResume() {
        // AppSettings.resumed is true from here until onPause sets it back to false.
        AppSettings.getInstance(this).resumed = true;
        applyKeepScreenOn();
        registerCommandReceiver();
        new ReminderNotifier(this).onFinish();
        sendCountdownResume();

        // Skipped once an ad has been shown for the result. Returning from that ad therefore does
        // not run the status 5 branch again and open a second result page.
        if (!adShown) {
            showFragmentForStatus();
        }

        // Tells AdState the exercise is running; onPause sets the flag back to true.
        setPauseState(false);
        super.onResume();
    }

    @Override
    public void onPause() {
        AppSettings.getInstance(this).resumed = false;
        // A finishing screen (quit, result page) has nothing to pause, and status 5 would open
        // the result again.
        if (!isFinishing()) {
            // pauseWorkout(true) turns status 2 into 4 and status 1 into 3, so the pause screen is
            // what the user sees when coming back.
            pauseWorkout(true);
        }

        setPauseState(true);
        unregisterCommandReceiver();

        // Example: when not finishing, status 2 has just become 4, so no pause command is sent and
        // the notifier gets status 4 and the current task instead. When finishing, the status is
        // left unchanged, so status 1 or 2 leads to command 10.
        int status = Prefs.getInt(this, "current_status", 0);
        if (status != 3 && status != 4) {
            sendCountdownPause();
        } else {
            int task = Prefs.getInt(this, "current_task", 0);
            new ReminderNotifier(this).onProgress(status, task);
        }
        releaseResources();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Closes an overlay ad that is still open so it does not outlive the screen.
        if (interstitialAd != null) {
            interstitialAd.close(this);
            interstitialAd = null;
        }
        // The close listener set at the end holds this screen.
        InterstitialAdManager.getInstance().setAdClosedListener(null);
        markDestroyed();
        if (currentFragment != null) {
            currentFragment = null;
        }
        PauseAdManager.getInstance().release(this);
        super.onDestroy();
    }

    private void bindViews() {
        funnyAdLayout = (FrameLayout) findViewById(R.id.ly_funny_ad);
        rootLayout = findViewById(R.id.ly_root);
        tempContainer = (ViewGroup) findViewById(R.id.temp_container);
    }

    /**
     * Broadcasts command 10 on the countdown service's action; onPause sends it when the status is
     * not a paused one.
     */
    private void sendCountdownPause() {
        Intent intent = new Intent("com.workouthome.workouthome.countdownservice.receiver");
        intent.putExtra("command", 10);
        sendBroadcast(intent);
    }

    /**
     * Broadcasts command 11 on the same action, from onCreate and from every onResume.
     */
    private void sendCountdownResume() {
        Intent intent = new Intent("com.workouthome.workouthome.countdownservice.receiver");
        intent.putExtra("command", 11);
        sendBroadcast(intent);
    }

    public void markDestroyed() {
        destroyed = true;
    }

    private void registerCommandReceiver() {
        IntentFilter filter = new IntentFilter("com.workouthome.workouthome.mianactivity.receiver");
        // From API 33 a runtime receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, which is where the
        // countdown service's commands come from.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(commandReceiver, filter);
        }
    }

    private void unregisterCommandReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a failure here is only printed.
        try {
            if (commandReceiver != null) {
                unregisterReceiver(commandReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startWorkout(int type, boolean continueTag) {
        // A fresh start resets the session and tells the countdown service to start over. A
        // continuation keeps both, and only the in-memory records below are rebuilt.
        if (!continueTag) {
            AppSettings.resetSession(this);
            CountDownService.startOver(this);
        }

        Prefs.saveWorkoutType(this, type);

        AppSettings.getInstance(this).currentSegment = new WorkoutSegment(null);
        // start and end are equal at creation, so an unfinished segment has zero duration.
        // saveWorkoutRecord also relies on startTime to recognise a segment it has already saved
        // for the day.
        AppSettings.getInstance(this).currentSegment.startTime = AppSettings.getInstance(this).currentSegment.endTime = System.currentTimeMillis();
        AppSettings.getInstance(this).currentTask = new TaskRecord(null);
        AppSettings.getInstance(this).currentPause = new PauseRecord(null);

        // current_total_task is the limit that advanceToNextTask compares current_task against.
        TaskCounter counter = new TaskCounter();
        Prefs.putInt(this, "current_total_task",
                counter.count(this, Prefs.getWorkoutType(this)));

        Intent serviceIntent = new Intent(this, CountDownService.class);
        // CONTINUE_TAG lets the service tell a fresh start from a continuation.
        serviceIntent.putExtra("CONTINUE_TAG", continueTag);
        startService(serviceIntent);
    }

    private void initCountdown() {
    }

    // ====================== Fragment Management ======================
    private void showFragmentForStatus() {
        // Rebuilds the screen from current_status after removing the old fragment. Status 2 shows
        // the exercise fragment, 1 the rest fragment, 3 and 4 the pause fragment, and 5 offers
        // stretching or goes on to the result. Any other status leaves the area without a
        // fragment.
        updateActionBarTitle();
        clearFragmentState();

        int status = Prefs.getInt(this, "current_status", 0);

        if (currentFragment != null) {
            // workoutFragment is cleared together with the removal, so pause and resume calls
            // never reach a fragment that is gone.
            workoutFragment = null;
            removeFragment(currentFragment);
        } else if (status != 5 && fragmentLayout != null) {
            fragmentLayout.removeAllViews();
        }

        switch (status) {
            case 2:
                invalidateOptionsMenu();
                FragmentTask task = new FragmentTask();
                currentFragment = task;
                workoutFragment = task;
                showFragment(workoutFragment, "FragmentTask");
                setAdLayoutVisibility(true);
                break;

            case 1:
                workoutFragment = new RestFragment();
                currentFragment = workoutFragment;
                showFragment(workoutFragment, "FragmentRest");

                // When total_counts matches the first-task count, the toolbar is made visible and
                // set up again as the support action bar.
                int totalCounts = Prefs.getInt(this, "total_counts", 0);
                if (totalCounts == Prefs.getFirstTaskCount(this)) {
                    toolbar.setVisibility(View.VISIBLE);
                    setSupportActionBar(toolbar);
                    initActionBar();
                }

                setAdLayoutVisibility(true);
                // The pause-time ad goes into tempContainer only when current_task is above 0, so
                // the rest before task 0 shows none.
                if (Prefs.getInt(ExerciseActivity.this, "current_task", 0) > 0) {
                    PauseAdManager.getInstance().showAd(this, tempContainer);
                }
                invalidateOptionsMenu();
                break;

            case 5:
                // If stretching is enabled and has not been done yet, the fragment area is cleared
                // and the dialog is offered; its callbacks then choose between stretching and the
                // result. After onApplyClicked sets do_stretch, reaching status 5 again goes
                // straight to the ad and result.
                if (Prefs.isStretchEnabled(this) &&
                        !Prefs.getBoolean(this, "do_stretch", false)) {
                    ViewGroup fLayout = (ViewGroup) findViewById(R.id.fragment_layout);
                    fLayout.removeAllViews();
                    showWarmUpDialog();
                } else {
                    showAdThenResult();
                }
                break;

            // Both paused statuses share one pause fragment. This activity listens for its
            // previous, next and play buttons, and the ad layout is hidden while it shows.
            case 3:
            case 4:
                invalidateOptionsMenu();
                PauseFragment pause = new PauseFragment();
                pause.setListener(this);
                currentFragment = pause;
                showFragment(pause, "FragmentPause");
                setAdLayoutVisibility(false);
                break;
        }
    }

    private void showAdThenResult() {
        // adShown is true only when an ad is shown; in that case the result is opened later by the
        // ad's close listener.
        InterstitialAdManager.getInstance().setAdClosedListener(new AdCallbacks.AdClosedListener() {
            @Override
            public void onAdClosed() {
                finishWorkout();
            }
        });
        adShown = showInterstitialAd();
        // When an ad is shown, the result page is opened by the ad's close listener
        if (!adShown) finishWorkout();
    }

    private void showWarmUpDialog() {
        try {
            // The tag lookup also catches a dialog that the fragment manager restored after
            // re-creation, so the dialog is not shown twice.
            if (warmUpDialog == null &&
                    getSupportFragmentManager().findFragmentByTag("WarmUpDialog") == null) {
                warmUpDialog = new WarmUpDialogFragment();
                warmUpDialog.setExerciseType(1);
                warmUpDialog.show(getSupportFragmentManager(), "WarmUpDialog");
            }
        } catch (Exception e) {
            // If showing fails (a DialogFragment shown after state is saved throws
            // IllegalStateException), the workout goes to the result page instead.
            e.printStackTrace();
            finishWorkout();
        }
    }

    // ====================== Workout Flow Control ======================
    protected void finishWorkout() {
        // Copies the session totals into the current_total_* keys. Time is stored only when at
        // least one exercise was counted; otherwise 0 is stored.
        Prefs.putInt(this, "current_total_exercises", AppSettings.getInstance(this).totalExercises);
        if (AppSettings.getInstance(this).totalExercises > 0) {
            Prefs.putLong(this, "current_total_times", AppSettings.getInstance(this).totalTime);
        } else {
            Prefs.putLong(this, "current_total_times", 0L);
        }
        Prefs.putInt(this, "current_total_pauses", AppSettings.getInstance(this).totalPauses);
        // 首页和报告里的累计次数和时长
        Prefs.putInt(this, "total_workout", Prefs.getInt(this, "total_workout", 0) + 1);
        Prefs.putLong(this, "total_exercise_time", Prefs.getLong(this, "total_exercise_time", 0L) + AppSettings.getInstance(this).totalTime);

        if (!Prefs.getBoolean(this, "reached_result_page", false)) {
            Prefs.putBoolean(this, "reached_result_page", true);
        }

        invalidateOptionsMenu();
        Prefs.putLong(this, "last_exercise_time", System.currentTimeMillis());
        // The warm-up and stretch flags are cleared, so the next session starts without either.
        Prefs.putBoolean(this, "do_warm_up", false);
        Prefs.putBoolean(this, "do_stretch", false);
        // openResultActivity finishes this activity, but the rest of this method still runs, so
        // the event below is logged.
        openResultActivity();

        EventTracker.logEvent(this, "checklist",
                "运动统计-运动结束数-" + Prefs.getWorkoutType(this));
    }

    protected void openResultActivity() {
        // finish() right after starting the result screen means Back from the result does not come
        // back here, and onPause sees isFinishing and skips pausing.
        EventTracker.logScreen(this, "运动完成界面新");
        startActivity(new Intent(this, ExerciseResultActivity.class));
        finish();
    }

    // ====================== Workout Control ======================
    public void updateActionBarTitle() {
        ProgramTitles titles = new ProgramTitles();
        // getTitleRes returns an Object that is cast to an Integer resource id.
        int resId = (Integer) titles.getTitleRes(this, Prefs.getWorkoutType(this));
        // The chosen language is applied before getString, so the title is read in that language
        // and then upper-cased with the default locale.
        LanguageUtils.setLanguage(this, Prefs.getInt(this, "langage_index", -1));
        if (getSupportActionBar() != null) {
            String title = getString(resId);
            getSupportActionBar().setTitle(title.toUpperCase());
        }
    }

    public void pauseWorkout(boolean fromHome) {
        // The pause start is always stamped. fromHome (from onPause) rewrites status 2 to 4 and 1
        // to 3 and rebuilds the screen. Otherwise (a back press) only the fragment is told to
        // pause and the status stays as it is. Either way progress is saved and command 1 is
        // broadcast.
        AppSettings.getInstance(this).currentPause.startTime = System.currentTimeMillis();

        if (fromHome) {
            int status = Prefs.getInt(this, "current_status", 0);
            if (status == 2) {
                Prefs.putInt(this, "current_status", 4);
            } else if (status == 1) {
                Prefs.putInt(this, "current_status", 3);
            }
            showFragmentForStatus();
        } else if (workoutFragment != null) {
            workoutFragment.pause();
        }

        Prefs.saveCurrentProgress(this);
        sendCountdownStart();
    }

    public void resumeWorkout() {
        // The open pause record is closed into the current task's list and a fresh one is started.
        // With no workout fragment the pause screen is showing, and the screen is rebuilt.
        AppSettings.getInstance(this).currentPause.endTime = System.currentTimeMillis();
        AppSettings.getInstance(this).currentTask.pauses.add(AppSettings.getInstance(this).currentPause);
        AppSettings.getInstance(this).currentPause = new PauseRecord(null);
        if (workoutFragment != null) {
            workoutFragment.resume();
            startService(new Intent(this, CountDownService.class));
        } else {
            startService(new Intent(this, CountDownService.class));
            showFragmentForStatus();
        }
        // Logs how many pauses the current task has and the current round.
        Log.e("---pase times=", AppSettings.getInstance(this).currentTask.pauses.size() + "");
        Log.e("--round--", "" + Prefs.getInt(this, "current_round", 0));
    }

    /**
     * Synchronized on this activity, so a countdown-end broadcast and a Next tap cannot run it at
     * the same time. It records the finished task, sets the next rest count, moves current_task on
     * and, at the end of a pass, leaves warm-up, starts the next round, or ends the workout with
     * status 5.
     */
    public synchronized void advanceToNextTask() {
        int currentTask = Prefs.getInt(this, "current_task", 0);
        // A task whose exercise has started (2, or 4 when paused) is done: it goes into the
        // segment, where the result page's exercise and pause totals are counted.
        int status = Prefs.getInt(this, "current_status", 0);
        if (status == 2 || status == 4) {
            AppSettings.getInstance(this).currentTask.taskId = Prefs.getExerciseIndex(this, currentTask);
            AppSettings.getInstance(this).currentSegment.tasks.add(AppSettings.getInstance(this).currentTask);
        }

        // Only the rest before the program's first task, after the last warm-up task, uses the
        // first-task count. Warm-up tasks always use 5, and every other task uses the regular count.
        int isFirst = (currentTask + 1 == Prefs.getInt(this, "current_total_task", 13)
                && Prefs.getBoolean(this, "do_warm_up", false)) ? 1 : 0;
        // Example: with current_total_task 13 and do_warm_up true, task 12 gives 12 + 1 == 13, so
        // isFirst is 1 and the first-task count is used. Task 5 in warm-up gets 5, and with
        // warm-up off every task gets Prefs.getTaskCount.
        int taskCount = isFirst == 1
                ? Prefs.getFirstTaskCount(this)
                : (Prefs.getBoolean(this, "do_warm_up", false)
                ? 5
                : Prefs.getTaskCount(this));
        // left_counts and total_counts are set to the same value, so the rest starts with its full
        // count.
        Prefs.putInt(this, "left_counts", taskCount);
        Prefs.putInt(this, "total_counts", taskCount);

        currentTask++;
        Prefs.putInt(this, "current_task", currentTask);

        // A new task record starts now, so the next task's time and pauses are kept apart from the
        // one just added to the segment.
        AppSettings.getInstance(this).currentTask = new TaskRecord(null);
        AppSettings.getInstance(this).currentTask.startTime = System.currentTimeMillis();
        AppSettings.getInstance(this).currentPause = new PauseRecord(null);

        int totalTasks = Prefs.getInt(this, "current_total_task", 13);
        // Example: with 13 tasks, finishing task 12 makes currentTask 13. That closes and saves
        // the segment and resets current_task to 0 for the next pass.
        if (currentTask == totalTasks) {
            AppSettings.getInstance(this).currentSegment.endTime = System.currentTimeMillis();
            saveWorkoutRecord(this);
            Prefs.putInt(this, "current_task", 0);

            // End of the warm-up pass: the flag is cleared, the task total is counted again for
            // the workout type, and a new segment starts. current_round is not increased, so the
            // program's first round follows.
            if (Prefs.getBoolean(this, "do_warm_up", false)) {
                Prefs.putBoolean(this, "do_warm_up", false);
                EventLogger.getInstance().log("ExerciseActivity DO_WARM_UP set to false");
                int warmType = Prefs.getWorkoutType(this);
                TaskCounter counter = new TaskCounter();
                Prefs.putInt(this, "current_total_task", counter.count(this, warmType));
                AppSettings.getInstance(this).currentSegment = new WorkoutSegment(null);
                AppSettings.getInstance(this).currentSegment.startTime = AppSettings.getInstance(this).currentSegment.endTime = System.currentTimeMillis();
            } else {
                // Example with a round count of 3: rounds 1 and 2 fall through to rest with status
                // 1, and when round reaches 3 the status becomes 5. While stretching, a single
                // round ends it.
                int round = Prefs.getInt(this, "current_round", 0) + 1;
                Prefs.putInt(this, "current_round", round);

                AppSettings.getInstance(this).currentSegment = new WorkoutSegment(null);
                AppSettings.getInstance(this).currentSegment.startTime = AppSettings.getInstance(this).currentSegment.endTime = System.currentTimeMillis();

                int roundCount = Prefs.getRoundCount(this);
                int maxRounds = Prefs.getBoolean(this, "do_stretch", false) ? 1 : roundCount;

                if (round == maxRounds) {
                    Prefs.putInt(this, "current_round", 0);
                    Prefs.putInt(this, "current_status", 5);
                    showFragmentForStatus();
                    ChallengeDays.advanceIfDone(this);
                    // Returns early, so neither status 1 nor a service start follows the finish.
                    return;
                }
            }
        }

        // Every other case continues with a rest before the next task, and the countdown service
        // is started for it.
        Prefs.putInt(this, "current_status", 1);
        showFragmentForStatus();
        startService(new Intent(this, CountDownService.class));
    }

    private void saveWorkoutRecord(Context context) {
        // For workout type 21 the segment also records the selected challenge day.
        if (Prefs.getWorkoutType(this) == 21) {
            AppSettings.getInstance(this).currentSegment.day = ChallengeDays.getSelectedDayNumber(this);
        }

        AppSettings.getInstance(this).currentSegment.type = Prefs.getWorkoutType(this);

        // taskIds comes from the stored task order when its length equals current_total_task,
        // otherwise from 0 to total - 1. Entries of the order are parsed with Integer.parseInt.
        AppSettings.getInstance(this).currentSegment.taskIds.clear();
        String[] taskOrder = Prefs.getTaskOrder(context);
        int totalTasks = Prefs.getInt(this, "current_total_task", 13);

        if (taskOrder.length == totalTasks) {
            for (int i = 0; i < taskOrder.length; i++) {
                AppSettings.getInstance(this).currentSegment.taskIds.add(Integer.parseInt(taskOrder[i]));
            }
        } else {
            for (int i = 0; i < Prefs.getInt(this, "current_total_task", 13); i++) {
                AppSettings.getInstance(this).currentSegment.taskIds.add(i);
            }
        }

        // The segment is added to the session totals before the day's record is checked. A
        // replaced copy is subtracted below, so each segment counts once.
        AppSettings.getInstance(this).totalTime += AppSettings.getInstance(this).currentSegment.getDuration();
        AppSettings.getInstance(this).totalExercises += AppSettings.getInstance(this).currentSegment.tasks.size();
        AppSettings.getInstance(this).totalPauses += countPauses(AppSettings.getInstance(this).currentSegment);

        // The day key comes from the segment's start time, so a segment that crosses midnight is
        // stored under the day it began.
        String dayKey = DateUtils.toDayKey(AppSettings.getInstance(this).currentSegment.startTime);
        WorkoutRecord record = DayLog.getRecord(context, dayKey);

        if (record != null) {
            ArrayList<WorkoutSegment> segments = record.segments;
            int count = segments.size();
            if (count > 0) {
                WorkoutSegment last = segments.get(count - 1);
                // A last segment with the same start time is this same segment saved earlier, so
                // it is replaced and its earlier share is subtracted. Example: saved first with 5
                // tasks, now with 8, the totals gain 8 and lose 5, a net of 3 over the first save.
                if (last.startTime == AppSettings.getInstance(this).currentSegment.startTime) {
                    WorkoutSegment removed = record.segments.remove(count - 1);
                    AppSettings.getInstance(this).totalTime -= removed.getDuration();
                    AppSettings.getInstance(this).totalExercises -= removed.tasks.size();
                    AppSettings.getInstance(this).totalPauses -= countPauses(removed);
                    record.segments.add(AppSettings.getInstance(this).currentSegment);
                } else {
                    record.segments.add(AppSettings.getInstance(this).currentSegment);
                }
            } else {
                record.segments.add(AppSettings.getInstance(this).currentSegment);
            }
        } else {
            // With no record for the day, a new one is built with id -1 and the stored uid, and
            // the same replace-or-append check runs on its segments.
            int userId = Prefs.getInt(context, "uid", 0);
            record = new WorkoutRecord(context, -1, userId, dayKey, null);
            int count = record.segments.size();
            if (count > 0) {
                WorkoutSegment last = record.segments.get(count - 1);
                if (last.startTime == AppSettings.getInstance(this).currentSegment.startTime) {
                    WorkoutSegment removed = record.segments.remove(count - 1);
                    AppSettings.getInstance(this).totalTime -= removed.getDuration();
                    AppSettings.getInstance(this).totalExercises -= removed.tasks.size();
                    AppSettings.getInstance(this).totalPauses -= countPauses(removed);
                    record.segments.add(AppSettings.getInstance(this).currentSegment);
                } else {
                    record.segments.add(AppSettings.getInstance(this).currentSegment);
                }
            } else {
                record.segments.add(AppSettings.getInstance(this).currentSegment);
            }
        }

        // Prevent negative stats
        if (AppSettings.getInstance(this).totalTime < 0L) AppSettings.getInstance(this).totalTime = 0L;
        if (AppSettings.getInstance(this).totalExercises < 0) AppSettings.getInstance(this).totalExercises = 0;
        if (AppSettings.getInstance(this).totalPauses < 0) AppSettings.getInstance(this).totalPauses = 0;

        // The merged record is written back under the same day key.
        DayLog.saveRecord(context, record);
    }

    public synchronized void goToPreviousTask() {
        // Fresh task and pause records, so the time and pauses of the task being left are dropped
        // rather than added to the segment.
        AppSettings.getInstance(this).currentTask = new TaskRecord(null);
        AppSettings.getInstance(this).currentTask.startTime = System.currentTimeMillis();
        AppSettings.getInstance(this).currentPause = new PauseRecord(null);

        int currentTask = Prefs.getInt(this, "current_task", 0);
        // The index never goes below 0; pressing previous on task 0 stays on task 0.
        if (currentTask > 0) {
            Prefs.putInt(this, "current_task", currentTask - 1);
        } else {
            Prefs.putInt(this, "current_task", 0);
        }

        // The rest count is 5 during warm-up and the regular task count otherwise; the first-task
        // count is never used here.
        int restCount = Prefs.getBoolean(this, "do_warm_up", false) ? 5 : Prefs.getTaskCount(this);
        Prefs.putInt(this, "left_counts", restCount);
        Prefs.putInt(this, "total_counts", restCount);
        Prefs.putInt(this, "current_status", 1);
        showFragmentForStatus();
        startService(new Intent(this, CountDownService.class));
    }

    private void clearFragmentState() {
    }

    public void showFragment(Fragment fragment, String tag) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // replace swaps whatever sits in fragment_layout for the new fragment under the given
            // tag, which handleBackPress later looks up.
            ft.replace(R.id.fragment_layout, fragment, tag);
            // commitAllowingStateLoss still commits when state has already been saved, such as
            // after a broadcast that arrives late. The change can then be lost if the activity is
            // restored.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFragment(Fragment fragment) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            // Also committed with state loss allowed, for the same late-call cases.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseResources() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open overlay ad and shows the status bar again; otherwise
        // handleBackPress decides. Back is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (interstitialAd != null) {
                UiUtils.setStatusBarVisible(this, true);
                interstitialAd.close(this);
                interstitialAd = null;
                return true;
            } else {
                handleBackPress();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        try {
            ExerciseExitDialog dialog = ExerciseExitDialog.newInstance();
            dialog.show(getSupportFragmentManager(), "DialogExit");
        } catch (Exception e) {
            e.printStackTrace();
            // Failures to show the dialog are printed and passed to ErrorReporter rather than
            // thrown.
            ErrorReporter.report(getApplicationContext(), e, false);
        }
    }

    private void exitWorkout() {
        // The Google Fit service is started only when that option is on.
        if (Prefs.getBoolean(this, "google_fit_option", false)) {
            startService(new Intent(this, GoogleFitService.class));
        }

        Prefs.putInt(this, "current_status", 0);
        Prefs.putBoolean(this, "do_warm_up", false);
        Prefs.putBoolean(this, "do_stretch", false);
        // Called with a single space and true before the countdown is stopped.
        TtsHelper.getInstance().speak(getApplicationContext(), " ", true);
        sendCountdownStop();
        // The steps after returnToMain still run. logExitStats reads current_task, which still
        // holds the task the user left on, since only the status and flags were reset.
        returnToMain(0);
        AppSettings.finishSession(this);
        logExitStats();
    }

    public void returnToMain(int position) {
        Prefs.putInt(this, "current_status", 0);

        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so MainActivity becomes the only
        // screen and Back from it does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("index", position);
        startActivity(intent);
        finish();

        // When ads are enabled and one is ready, the close listener is cleared so no earlier
        // listener stays attached.
        if (Prefs.isAdEnabled(this)) {
            if (InterstitialAdManager.getInstance().isAdReady(this)) {
                InterstitialAdManager.getInstance().setAdClosedListener(null);
            }
        }
    }

    @Override
    protected void initActionBar() {
        updateActionBarTitle();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu follows the status. 0 shows the next menu with an empty title, 3 and 4 the
        // pause menu titled with the current exercise's name, and 5 no menu and no title. Any
        // other status clears the menu and shows the program title.
        int status = Prefs.getInt(this, "current_status", 0);

        if (status == 0) {
            menu.clear();
            getMenuInflater().inflate(R.menu.menu_next, menu);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("");
            }
        } else if (status == 3 || status == 4) {
            menu.clear();
            getMenuInflater().inflate(R.menu.menu_pause, menu);

            if (getSupportActionBar() != null) {
                int labelIdx = Prefs.getExerciseIndex(this,
                        Prefs.getInt(this, "current_task", 0));
                int workoutType = Prefs.getWorkoutType(this);
                ExerciseNames exNames = new ExerciseNames();
                String[] names = exNames.getNames(this, workoutType);
                // The name is used only when the exercise index is inside the names array;
                // otherwise the title is left as it is.
                if (labelIdx < names.length) {
                    getSupportActionBar().setTitle(names[labelIdx]);
                }
            }
        } else if (status == 5) {
            menu.clear();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("");
            }
        } else {
            menu.clear();
            updateActionBarTitle();
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves exactly like the back key.
        if (id == android.R.id.home) {
            handleBackPress();
            return true;
        } else if (id == R.id.action_pause) {
            EventTracker.logEvent(this, "暂停界面", "点击watchvideo");
            EventLogger.getInstance().log("暂停界面-点击watchvideo");
            EventTracker.logEvent(this, "checklist", "youtube视频点击数 From 暂停界面");
            int workoutType = Prefs.getWorkoutType(this);
            int task = Prefs.getExerciseIndex(this,
                    Prefs.getInt(this, "current_task", 0));
            ExerciseVideoLauncher launcher = ExerciseVideoLauncher.getInstance(this);
            launcher.openVideo(this, task, workoutType);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void handleBackPress() {
        // The first fragment found decides. If the pause screen shows, the workout resumes and the
        // pause fragment is removed. If the exercise or rest screen shows, the workout pauses
        // without a status change and the exit dialog opens. With none of these, the user goes
        // back to MainActivity.
        Fragment pauseFragment = getSupportFragmentManager()
                .findFragmentByTag("FragmentPause");
        if (pauseFragment != null) {
            resumeWorkout();
            removeFragment(pauseFragment);
            return;
        }

        Fragment fragmentTask = getSupportFragmentManager()
                .findFragmentByTag("FragmentTask");
        if (fragmentTask != null) {
            pauseWorkout(false);
            showExitDialog();
            return;
        }

        Fragment restFragment = getSupportFragmentManager()
                .findFragmentByTag("FragmentRest");
        if (restFragment != null) {
            pauseWorkout(false);
            showExitDialog();
        } else {
            returnToMain(0);
        }
    }

    private void setPauseState(boolean paused) {
        // AdState.exercisePaused follows the screen's resumed state.
        AdState.getInstance().exercisePaused = paused;
    }

    @Override
    public void onPreviousClicked() {
        goToPreviousTask();
    }

    @Override
    public void onNextClicked() {
        advanceToNextTask();
    }

    @Override
    public void onPlayClicked() {
        resumeWorkout();
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        // Request code 1004 returning RESULT_OK sends the user back to MainActivity; any other
        // result goes to the base class.
        if (requestCode == 1004 && result == Activity.RESULT_OK) {
            returnToMain(0);
        } else {
            super.onActivityResult(requestCode, result, data);
        }
    }

    /**
     * Broadcasts command 1 on the countdown service's action; pauseWorkout sends it right after
     * saving progress.
     */
    public void sendCountdownStart() {
        Intent intent = new Intent("com.workouthome.workouthome.countdownservice.receiver");
        intent.putExtra("command", 1);
        sendBroadcast(intent);
    }

    /**
     * Broadcasts command 2; exitWorkout sends it before leaving for MainActivity.
     */
    public void sendCountdownStop() {
        Intent intent = new Intent("com.workouthome.workouthome.countdownservice.receiver");
        intent.putExtra("command", 2);
        sendBroadcast(intent);
    }

    /**
     * Broadcasts command 13; the restart button of the command 12 dialog sends it.
     */
    public void sendCountdownRestart() {
        Intent intent = new Intent("com.workouthome.workouthome.countdownservice.receiver");
        intent.putExtra("command", 13);
        sendBroadcast(intent);
    }

    /**
     * Returns whether the manager showed an ad. A true result makes showAdThenResult leave the
     * result to the ad's close listener.
     */
    private boolean showInterstitialAd() {
        return InterstitialAdManager.getInstance().showAd(this);
    }

    /**
     * Broadcasts command 14; the other button of the command 12 dialog sends it.
     */
    public void sendCountdownContinue() {
        Intent intent = new Intent("com.workouthome.workouthome.countdownservice.receiver");
        intent.putExtra("command", 14);
        sendBroadcast(intent);
    }

    private void logExitStats() {
        int currentTask = Prefs.getInt(this, "current_task", 0);
        int labelIdx = Prefs.getExerciseIndex(this, currentTask);
        int workoutType = Prefs.getWorkoutType(this);
        ExerciseNameLoader loader = new ExerciseNameLoader();
        // loadTitle returns an Object that is cast to a String.
        String exerciseName = (String) loader.loadTitle(this, workoutType);

        // The label is name:type_task-index. Example: type 3, task 4 and exercise index 9 give
        // "name:3_4-9".
        EventTracker.logEvent(this, "跳出率统计",
                exerciseName + ":" + Prefs.getWorkoutType(this) + "_" + currentTask + "-" + labelIdx);

        if (Prefs.getWorkoutType(this) == 21) {
            EventTracker.logEvent(this, "doActionActivity",
                    "确认退出弹窗按钮-点击YES-" + ChallengeDays.getCurrentDay(this));
        }
    }

    private void setAdLayoutVisibility(boolean visible) {
        // adLayout belongs to the base class and may be null, in which case nothing changes.
        if (adLayout != null) {
            adLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSkipClicked() {
        EventTracker.logEvent(this, "拉伸运动对话框", "点击SKIP");
        EventLogger.getInstance().log("拉伸运动对话框-点击SKIP");
        // Skipping stretching clears do_stretch and goes on to the ad and then the result.
        Prefs.putBoolean(this, "do_stretch", false);
        showAdThenResult();
    }

    @Override
    public void onApplyClicked() {
        EventTracker.logEvent(this, "拉伸运动对话框", "点击START");
        EventLogger.getInstance().log("拉伸运动对话框-点击START");
        // With do_stretch true, startWorkout begins a fresh session and the screen is rebuilt from
        // the status that start leaves. Finishing then takes one round, and status 5 no longer
        // offers the dialog.
        Prefs.putBoolean(this, "do_stretch", true);
        int type = Prefs.getWorkoutType(this);
        startWorkout(type, false);
        showFragmentForStatus();
    }

    @Override
    public void onDismissed() {
        EventTracker.logEvent(this, "拉伸运动对话框", "取消");
        EventLogger.getInstance().log("拉伸运动对话框-取消");
        // Dismissing the dialog is treated the same as Skip.
        onSkipClicked();
    }

    /**
     * Counts a segment's pauses per listed task. Records that share a taskId are merged into the
     * first one by adding the later ones' pauses to it, which changes that record's own list. Only
     * ids found in taskIds are counted, once per listing. Example: tasks with ids 3 (2 pauses), 3
     * (1 pause) and 7 (0), with taskIds [3, 7], give 3.
     */
    private static int countPauses(WorkoutSegment segment) {
        int total = 0;
        Map<Integer, TaskRecord> taskMap = new HashMap<>();
        for (TaskRecord task : segment.tasks) {
            if (taskMap.containsKey(task.taskId)) {
                taskMap.get(task.taskId).pauses.addAll(task.pauses);
            } else {
                taskMap.put(task.taskId, task);
            }
        }
        for (int i = 0; i < segment.taskIds.size(); i++) {
            if (taskMap.containsKey(segment.taskIds.get(i))) {
                TaskRecord tr = taskMap.get(segment.taskIds.get(i));
                total += tr.pauses.size();
            }
        }
        return total;
    }

    // ====================== Exit Dialog Callbacks ======================
    @Override
    public void onQuit() {
        // Exit runs first; the event is logged after this screen has already asked for
        // MainActivity.
        exitWorkout();
        EventTracker.logEvent(this, "checklist",
                "运动统计-中途退出数-" + Prefs.getWorkoutType(this));
    }

    @Override
    public void onSnooze() {
        // Same exit as quitting, then the notifier schedules the exercise snooze reminder.
        exitWorkout();
        new ReminderNotifier(this).scheduleExerciseSnooze();
        EventTracker.logEvent(this, "checklist",
                "运动统计-snooze-" + Prefs.getWorkoutType(this));
    }

    @Override
    public void onExitDismissed() {
        // A dismissed exit dialog changes status 1 to 6 and 2 to 7, then resumes. A back press
        // does not remove the fragment, so workoutFragment is still set and it is told to resume.
        int status = Prefs.getInt(this, "current_status", 0);
        if (status == 1) {
            Prefs.putInt(this, "current_status", 6);
        } else if (status == 2) {
            Prefs.putInt(this, "current_status", 7);
        }
        resumeWorkout();
    }
}
