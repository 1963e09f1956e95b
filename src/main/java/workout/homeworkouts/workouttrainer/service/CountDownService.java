/*
 * Runs the workout countdown as a started service, driven by a main-thread Handler that posts one
 * tick a second. All progress is kept in Prefs, so the page and the service read the same values,
 * and a later start can resume from them. The page controls the service by broadcasting
 * ACTION_COMMAND, and hears back on ACTION_ACTIVITY, both with a "command" int extra. Each tick
 * reads the status, counts down, plays sounds and speech, and hands over at zero. announce keeps
 * each phase's spoken cues from repeating.
 */
package workout.homeworkouts.workouttrainer.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zj.lib.guidetips.ExercisesUtils;
import com.zj.lib.guidetips.GuideTip;
import com.zj.lib.tts.TtsHelper;

import workout.homeworkouts.workouttrainer.data.AppSettings;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.utils.SoundPlayer;
import workout.homeworkouts.workouttrainer.utils.titles.ExerciseNames;
import workout.homeworkouts.workouttrainer.utils.titles.ExerciseValues;

/**
 * 运动的倒计时。状态都在 Prefs 里：current_status（1 休息，2 运动，3/4 休息/运动暂停，5 全部做完，
 * 6/7 退出弹窗关掉后的 1/2，0 结束），current_task、current_round、left_counts、total_counts。
 * <p>
 * 每秒 left_counts 减一。休息数到 0 就变成运动（total_counts/left_counts 取这个动作的秒数），
 * 用命令 8 让页面换成运动界面；运动数到 0 发命令 9，ExerciseActivity.advanceToNextTask 记下这个动作，
 * 进到下一个休息或者结束（5）。页面发来的命令：1/10 暂停，2 结束，11 接着跑，13 从头开始，14 接着存下的进度。
 * <p>
 * 启动时的 CONTINUE_TAG：false 是新开始，true 是接着存下的进度（先停在暂停界面，用命令 12 问从头还是接着）；
 * 没有这个 extra 是暂停界面的播放、上一个、下一个或退出弹窗关掉之后，接着跑。
 */
public class CountDownService extends Service {
    /**
     * The receiver registers for this action; on Android 13 and later it is registered not
     * exported, so only broadcasts from this app reach it.
     */
    public static final String ACTION_COMMAND = "com.workouthome.workouthome.countdownservice.receiver";
    /**
     * sendToActivity sets the package on this action, so only this app receives the page messages.
     */
    public static final String ACTION_ACTIVITY = "com.workouthome.workouthome.mianactivity.receiver";

    /**
     * The handler runs on the main looper, the same thread that runs the receiver's callbacks, so
     * ticks and commands never run at the same time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** 已经报过的一段（状态/动作/轮），同一段暂停后接着跑时不再报 */
    private String announced = "";
    /** 运动数完后命令 9 只发一次，接着跑时重发 */
    private boolean doneSent;

    /**
     * A single Runnable instance, so removeCallbacks(tick) always finds and drops the pending
     * tick.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    private final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0, which matches no case and is ignored.
            switch (intent.getIntExtra("command", 0)) {
                case 1:
                case 10:
                    // Pause only drops the pending tick and leaves current_status unchanged.
                    handler.removeCallbacks(tick);
                    break;
                case 2:
                    handler.removeCallbacks(tick);
                    // The service stops; the status left in Prefs is not cleared here.
                    stopSelf();
                    break;
                case 11:
                    int status = Prefs.getInt(CountDownService.this, "current_status", 0);
                    // Ticking restarts only when the stored status is 1 or 2; any other value is
                    // ignored.
                    if (status == 1 || status == 2) {
                        run();
                    }
                    break;
                case 13:
                    // Resets to the first rest, clears announced so the opening speech plays
                    // again, has the page redraw with 8, then starts ticking.
                    startOver(CountDownService.this);
                    announced = "";
                    sendToActivity(8);
                    run();
                    break;
                case 14:
                    // Turns a paused 3 or 4 back into 1 or 2 and keeps the saved counts, so the
                    // phase goes on where it stopped.
                    resumeStatus();
                    sendToActivity(8);
                    run();
                    break;
            }
        }
    };

    /**
     * 从头开始：第一轮第一个动作前的准备倒计时
     */
    public static void startOver(Context context) {
        Prefs.putInt(context, "current_task", 0);
        Prefs.putInt(context, "current_round", 0);
        // left and total start equal, so the preparation rest begins at its full length.
        Prefs.putInt(context, "left_counts", Prefs.getFirstTaskCount(context));
        Prefs.putInt(context, "total_counts", Prefs.getFirstTaskCount(context));
        // Status 1 makes run() treat this as a rest, whose end leads into startExercise.
        Prefs.putInt(context, "current_status", 1);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(ACTION_COMMAND);
        // From Android 13 on, the receiver can be registered with an export flag.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(commandReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read once before branching; the CONTINUE_TAG paths below act on this saved value.
        int status = Prefs.getInt(this, "current_status", 0);
        if (intent != null && intent.hasExtra("CONTINUE_TAG")) {
            // Any start that carries CONTINUE_TAG forgets the last spoken phase, so the first cue
            // plays even if its key matches the old one.
            announced = "";
            if (!intent.getBooleanExtra("CONTINUE_TAG", false)) {
                // 新开始：ExerciseActivity.startWorkout 已经用 startOver 放好了准备倒计时
                run();
            } else if (status == 0) {
                // Nothing was saved to continue, so the workout starts over from the preparation
                // countdown and the page redraws.
                startOver(this);
                sendToActivity(8);
                run();
            } else if (status == 5) {
                // Status 5 means every exercise was done, so there is nothing to resume and the
                // service stops without speaking.
                stopSelf();
            } else {
                // 接着存下的进度：先暂停，页面问从头开始（13）还是接着（14）
                if (status == 1 || status == 6) {
                    // A rest (1), or a rest whose quit dialog was closed (6), becomes a paused
                    // rest (3).
                    Prefs.putInt(this, "current_status", 3);
                    sendToActivity(8);
                } else if (status == 2 || status == 7) {
                    // An exercise (2), or an exercise whose quit dialog was closed (7), becomes a
                    // paused exercise (4).
                    Prefs.putInt(this, "current_status", 4);
                    sendToActivity(8);
                }
                // Any tick left from before is dropped, so the paused screen stays still until
                // command 13 or 14 arrives.
                handler.removeCallbacks(tick);
                sendToActivity(12);
            }
        } else {
            // Playback from the pause screen: a paused 3 or 4 goes back to 1 or 2 before ticking.
            // Values 6 and 7 are turned back into 1 and 2 later, by currentStatus.
            if (status == 3 || status == 4) {
                resumeStatus();
                sendToActivity(8);
            }
            run();
        }
        // If the process is killed, the system does not restart the service; the progress stays in
        // Prefs for the next start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught and logged here.
            unregisterReceiver(commandReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 暂停的 3/4 回到 1/2
     */
    private void resumeStatus() {
        int status = Prefs.getInt(this, "current_status", 0);
        if (status == 3 || status == 4) {
            // For example, a paused exercise (4) becomes 2, and a paused rest (3) becomes 1.
            Prefs.putInt(this, "current_status", status - 2);
        }
    }

    /**
     * 按现在的状态接着数：1/2 每秒一次，5 报完成后停，0 停，3/4 等着
     */
    private void run() {
        // Removing first keeps at most one tick pending, even when run is called twice in a row.
        handler.removeCallbacks(tick);
        int status = currentStatus();
        if (status == 1 || status == 2) {
            // announce does nothing if this phase was already spoken, so resuming after a pause
            // does not repeat the cue.
            announce(status);
            doneSent = false;
            // The first count-down step happens one second after the call.
            handler.postDelayed(tick, 1000);
        } else if (status == 5) {
            finished();
        } else if (status == 0) {
            // Status 0 means the workout ended, so the service stops itself.
            stopSelf();
        }
    }

    private void onTick() {
        int status = currentStatus();
        // A missing left_counts reads as 0.
        int left = Prefs.getInt(this, "left_counts", 0);
        if (status == 1) {
            announce(1);
            // In a rest, the last three seconds play a sound and are spoken. At zero the exercise
            // starts within the same tick: with left at 1, it drops to 0 and startExercise
            // overwrites the counts instead of saving the 0.
            left--;
            if (left > 0) {
                Prefs.putInt(this, "left_counts", left);
                if (left <= 3) {
                    play(5);
                    speak(String.valueOf(left));
                }
            } else {
                startExercise();
            }
        } else if (status == 2) {
            announce(2);
            // In an exercise the count stops at 0 rather than going negative, and ticks go on at 0
            // until the page moves on.
            if (left > 0) {
                left--;
                Prefs.putInt(this, "left_counts", left);
                exerciseSecond(left);
            }
            // Sends 9 once per phase. For example, with a 30-second exercise, the tick that
            // reaches 0 plays the sound and sends 9, and later ticks at 0 send nothing.
            if (left <= 0 && !doneSent) {
                doneSent = true;
                play(1);
                sendToActivity(9);
            }
        } else {
            // For a paused, finished or ended status, run posts no tick for 3 or 4, ends the
            // workout for 5 and stops for 0. The return skips the repost below.
            run();
            return;
        }
        handler.postDelayed(tick, 1000);
    }

    /**
     * 6/7 是退出弹窗关掉后的 1/2
     */
    private int currentStatus() {
        int status = Prefs.getInt(this, "current_status", 0);
        if (status == 6 || status == 7) {
            // For example, 7 becomes 2 and is saved, so the dialog marker is cleared on the first
            // read.
            status -= 5;
            Prefs.putInt(this, "current_status", status);
        }
        return status;
    }

    /**
     * 休息数完：这个动作开始，总数和剩下的都是它的秒数
     */
    private void startExercise() {
        // current_task is mapped through Prefs.getExerciseIndex to the index used by the per-type
        // arrays of seconds and names.
        int index = Prefs.getExerciseIndex(this, Prefs.getInt(this, "current_task", 0));
        int seconds = new ExerciseValues().getValues(this, Prefs.getWorkoutType(this))[index];
        Prefs.putInt(this, "total_counts", seconds);
        Prefs.putInt(this, "left_counts", seconds);
        Prefs.putInt(this, "current_status", 2);
        // Called here so the start cue plays at the switch rather than a second later; the next
        // tick's announce sees the same key and skips.
        announce(2);
        sendToActivity(8);
    }

    /**
     * 运动中的每一秒：时钟声，一半时间，最后 3 秒
     */
    private void exerciseSecond(int left) {
        if (Prefs.getClockSound(this)) {
            // The clock sound plays each exercise second only if the setting is on.
            play(3);
        }
        int total = Prefs.getInt(this, "total_counts", 0);
        // Half time is spoken only for exercises of 10 seconds or more, and it takes the place of
        // the countdown. A total of 30 speaks at left 15. A total of 5 is under 10, so at left 2
        // it speaks "2" instead.
        if (total >= 10 && left == total / 2) {
            speak(AppSettings.getInstance(this).halfTime);
        } else if (left > 0 && left <= 3) {
            speak(String.valueOf(left));
        }
    }

    /**
     * 一段（休息或运动）开始时的提示，每段只报一次
     */
    private void announce(int status) {
        int task = Prefs.getInt(this, "current_task", 0);
        int round = Prefs.getInt(this, "current_round", 0);
        // The key joins status, task and round, e.g. "2/3/0" for the exercise phase of task 3 in
        // round 0.
        String key = status + "/" + task + "/" + round;
        if (key.equals(announced)) {
            return;
        }
        announced = key;
        // A new phase clears doneSent, so the end of its exercise can send 9.
        doneSent = false;
        AppSettings settings = AppSettings.getInstance(this);
        int index = Prefs.getExerciseIndex(this, task);
        if (status == 1) {
            String name = new ExerciseNames().getNames(this, Prefs.getWorkoutType(this))[index];
            // The very first rest of the workout: the ready cue, then the first exercise name.
            if (task == 0 && round == 0) {
                speak(settings.readyGo);
                speak(settings.startWith + " " + name);
            } else if (task == 0) {
                // The first rest of a later round: 1s becomes the round counted from 1 and 2s the
                // round total, so round index 1 of 3 speaks 2 and 3, unless round counts are
                // hidden.
                if (!Prefs.isRoundCountHidden(this)) {
                    speak(settings.roundText.replace("1s", String.valueOf(round + 1))
                            .replace("2s", String.valueOf(Prefs.getRoundCount(this))));
                }
                speak(settings.startWith + " " + name);
            } else {
                // A rest between exercises: the rest cue, then the next exercise name.
                speak(settings.haveRest);
                speak(settings.theNext + " " + name);
            }
        } else {
            // The exercise start: a sound, the go cue, then this exercise's coach tip when tips
            // are on and one is found.
            play(0);
            speak(settings.go);
            if (Prefs.getBoolean(this, "enable_coach_tip_v16", true)) {
                // tips is looked up by the same exercise index; a null result is skipped.
                GuideTip tip = ExercisesUtils.getInstance(this).tips.get(index);
                if (tip != null) {
                    speak(tip.text);
                }
            }
        }
    }

    /**
     * 全部做完
     */
    private void finished() {
        // Drops any pending tick before the closing sound and speech, then stops the service.
        handler.removeCallbacks(tick);
        play(7);
        speak(AppSettings.getInstance(this).done);
        stopSelf();
    }

    private void play(int sound) {
        SoundPlayer.getInstance(getApplicationContext()).playSound(getApplicationContext(), sound);
    }

    private void speak(String text) {
        // Null or blank texts are skipped, so a missing settings string produces no speech.
        if (text != null && text.trim().length() > 0) {
            TtsHelper.getInstance().speak(getApplicationContext(), text, false);
        }
    }

    private void sendToActivity(int command) {
        Intent intent = new Intent(ACTION_ACTIVITY);
        // Limits the broadcast to this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("command", command);
        sendBroadcast(intent);
    }
}
