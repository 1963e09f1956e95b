/*
 * Holds one exercise index. load resolves the list currently running for a type (warm-up, stretch
 * or the type itself) and returns the frames of the exercise at that index.
 */
package workout.homeworkouts.workouttrainer.utils.titles;

import android.content.Context;

import workout.homeworkouts.workouttrainer.model.Exercise;

/**
 * 正在运动的列表里一个动作 (按动作序号) 的动画帧
 */
public class ExerciseFrameLoader {
    private final int index;

    public ExerciseFrameLoader(int index) {
        this.index = index;
    }

    public Exercise load(Context context, int type) {
        return ProgramData.getFrames(context, ProgramData.getRunningList(context, type), index);
    }
}
