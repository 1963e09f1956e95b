/*
 * Counts the running list's exercises by the length of RoundsHelper's order, which is built with
 * exactly the list's exercise count.
 */
package workout.homeworkouts.workouttrainer.utils.titles;

import android.content.Context;

import workout.homeworkouts.workouttrainer.utils.RoundsHelper;

/**
 * 一轮有几个动作: 正在运动的列表的顺序有多长
 */
public class TaskCounter {

    public Integer count(Context context, int type) {
        return RoundsHelper.getOrder(context, ProgramData.getRunningList(context, type)).length;
    }
}
