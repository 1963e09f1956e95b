/*
 * Click listener that forwards a click to onSafeClick only when INTERVAL ms have passed since the
 * last accepted click.
 */
package workout.homeworkouts.workouttrainer.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连点：上次点击后 600ms 内的点击不算
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long INTERVAL = 600;
    /**
     * Starting at -INTERVAL lets the first click through, even right after boot when
     * elapsedRealtime is still small.
     */
    private long lastClickTime = -INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= INTERVAL) {
            lastClickTime = now;
            onSafeClick(v);
        }
    }

    public abstract void onSafeClick(View v);
}
