/*
 * Holds the animation frame ids of one exercise. The array is stored and returned as passed,
 * without a copy, so callers share it.
 */
package workout.homeworkouts.workouttrainer.model;

import java.io.Serializable;

/**
 * 一个动作的动画帧 (drawable 资源 id), ActionAnimator 按顺序循环播放
 */
public class Exercise implements Serializable {
    private final int[] frames;

    public Exercise(int[] frames) {
        this.frames = frames;
    }

    public int[] getFrames() {
        return frames;
    }
}
