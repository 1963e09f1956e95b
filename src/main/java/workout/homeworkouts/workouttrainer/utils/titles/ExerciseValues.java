/*
 * Returns the seconds of each exercise in the list currently running for a type, in stored list
 * order.
 */
package workout.homeworkouts.workouttrainer.utils.titles;

import android.content.Context;

/**
 * 正在运动的列表里各动作的秒数, 按动作序号
 */
public class ExerciseValues {

    public int[] getValues(Context context, int type) {
        return ProgramData.getSeconds(context, ProgramData.getRunningList(context, type));
    }
}
