/*
 * Decodes an exercise's frames into bitmaps once, then cycles them in an ImageView. start shows
 * frame 0 and, unless paused, schedules nextFrame, which advances current modulo the frame count
 * and reposts itself every FRAME_MILLIS. After release, start and setPaused(false) schedule
 * nothing.
 */
package workout.homeworkouts.workouttrainer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import workout.homeworkouts.workouttrainer.model.Exercise;

/**
 * 在 ImageView 里循环播放一个动作的帧. Frames are decoded once, scaled down to about the given
 * size.
 */
public class ActionAnimator {
    private static final long FRAME_MILLIS = 600;

    private final ImageView imageView;
    private final Bitmap[] frames;
    /**
     * Bound to the main looper, so each posted frame step runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int current;
    private boolean started, paused, released;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            current = (current + 1) % frames.length;
            imageView.setImageBitmap(frames[current]);
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public ActionAnimator(Context context, ImageView imageView, Exercise exercise, int width, int height) {
        this.imageView = imageView;
        int[] ids = exercise.getFrames();
        frames = new Bitmap[ids.length];
        for (int i = 0; i < ids.length; i++) {
            frames[i] = decode(context, ids[i], width, height);
        }
    }

    public void start() {
        if (released || frames.length == 0) {
            return;
        }
        started = true;
        current = 0;
        imageView.setImageBitmap(frames[0]);
        // Reapplies the stored flag: if paused before start, the view stays on frame 0; otherwise
        // the first step is scheduled.
        setPaused(paused);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        handler.removeCallbacks(nextFrame);
        // With one frame nothing is posted. The removal above keeps at most one step pending.
        if (!paused && started && !released && frames.length > 1) {
            handler.postDelayed(nextFrame, FRAME_MILLIS);
        }
    }

    public void release() {
        released = true;
        handler.removeCallbacks(nextFrame);
    }

    private static Bitmap decode(Context context, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int sample = 1;
        // Doubles the sample while halving again still meets the target. A 1000x800 image for
        // 200x200 gets 4 (250x200), since 8 would give 125x100. A width or height of 0 or less
        // keeps 1.
        while (width > 0 && height > 0
                && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
