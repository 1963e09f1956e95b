package workout.homeworkouts.workouttrainer.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import workout.homeworkouts.workouttrainer.view.CountdownRingView;

/**
 * Base of the exercise and rest screens. CountDownService moves "left_counts" in Prefs; the timer
 * here only redraws the screen from Prefs (updateProgress) while the screen is not paused.
 */
public abstract class BaseTaskFragment extends BaseAdFragment {
    /** 刷新间隔，圆环转动要顺滑 */
    private static final long TICK_MS = 50L;

    protected Context context;
    /** True while the screen is paused; the timer stops. */
    protected boolean isPaused;
    protected CountdownRingView countdownRing;

    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (isPaused || !isAdded()) {
                return;
            }
            updateProgress();
            timerHandler.postDelayed(this, TICK_MS);
        }
    };

    /** Starts the redraw ticks; a running timer is restarted, not doubled. */
    protected void startTimer() {
        timerHandler.removeCallbacks(tick);
        timerHandler.post(tick);
    }

    /** Called on each tick: redraws the ring. Subclasses redraw their own views from Prefs. */
    public void updateProgress() {
        if (countdownRing != null) {
            countdownRing.invalidate();
        }
    }

    /** Pauses the screen only (the exit dialog is open); the workout status is unchanged. */
    public void pause() {
        isPaused = true;
        timerHandler.removeCallbacks(tick);
    }

    public void resume() {
        onHidden();
    }

    /** Undoes pause(): the screen follows the countdown again. */
    public void onHidden() {
        isPaused = false;
        startTimer();
    }

    @Override
    public void onDestroy() {
        timerHandler.removeCallbacks(tick);
        super.onDestroy();
    }
}
