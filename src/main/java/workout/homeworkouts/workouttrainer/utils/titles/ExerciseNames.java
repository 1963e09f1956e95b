/*
 * Returns the names of the running list's exercises, with the list chosen from the workout type by
 * ProgramData.getRunningList.
 */
package workout.homeworkouts.workouttrainer.utils.titles;

import android.content.Context;

/**
 * 正在运动的列表里各动作的名字, 按动作序号 (不按打乱后的顺序)
 */
public class ExerciseNames {

    public String[] getNames(Context context, int type) {
        return ProgramData.getNames(context, ProgramData.getRunningList(context, type));
    }
}
