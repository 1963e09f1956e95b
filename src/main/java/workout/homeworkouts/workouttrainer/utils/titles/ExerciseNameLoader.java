/*
 * Maps a type to its running list, gets that list's title hook from ProgramTitles, casts it to an
 * Integer string resource and returns the text.
 */
package workout.homeworkouts.workouttrainer.utils.titles;

import android.content.Context;

/**
 * 正在运动的列表的标题文字 (统计用)
 */
public class ExerciseNameLoader {

    public Object loadTitle(Context context, int type) {
        int list = ProgramData.getRunningList(context, type);
        return context.getString((Integer) new ProgramTitles().getTitleRes(context, list));
    }
}
