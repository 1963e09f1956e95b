package workout.homeworkouts.workouttrainer.utils.titles;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.model.Exercise;

/**
 * Reads the exercise lists in res/values/program-data.xml. A list is named by its id: the
 * workout types 0-9 and 22, WARM_UP, STRETCH, and 21, whose list is the one of the selected
 * challenge day. Each list holds indexes into the exercise table (names, descriptions, frames)
 * and the seconds of each exercise.
 */
public class ProgramData {
    public static final int WARM_UP = 10;
    public static final int STRETCH = 11;
    public static final int CHALLENGE = 21;

    /**
     * 正在运动的列表: 热身时 (do_warm_up) 是热身, 拉伸时 (do_stretch) 是拉伸, 否则是这个训练本身.
     */
    public static int getRunningList(Context context, int type) {
        if (type == WARM_UP || type == STRETCH) {
            return type;
        }
        if (Prefs.getBoolean(context, "do_warm_up", false)) {
            return WARM_UP;
        }
        if (Prefs.getBoolean(context, "do_stretch", false)) {
            return STRETCH;
        }
        return type;
    }

    public static int getCount(Context context, int list) {
        return getExercises(context, list).length;
    }

    public static String[] getNames(Context context, int list) {
        return pick(context.getResources().getStringArray(R.array.exercise_names), getExercises(context, list));
    }

    public static String[] getDescriptions(Context context, int list) {
        return pick(context.getResources().getStringArray(R.array.exercise_descriptions), getExercises(context, list));
    }

    public static int[] getSeconds(Context context, int list) {
        return context.getResources().getIntArray(arrayId(context, list, "_seconds"));
    }

    /**
     * The frames of the exercise at {@code index} in the list.
     */
    public static Exercise getFrames(Context context, int list, int index) {
        int exercise = getExercises(context, list)[index];
        Resources res = context.getResources();
        TypedArray first = res.obtainTypedArray(R.array.exercise_frames_1);
        TypedArray second = res.obtainTypedArray(R.array.exercise_frames_2);
        int[] frames = {first.getResourceId(exercise, 0), second.getResourceId(exercise, 0)};
        first.recycle();
        second.recycle();
        return new Exercise(frames);
    }

    private static int[] getExercises(Context context, int list) {
        return context.getResources().getIntArray(arrayId(context, list, ""));
    }

    private static int arrayId(Context context, int list, String suffix) {
        String name = "program_" + list;
        if (list == CHALLENGE) {
            // ChallengeDays.getSelectedDay: 0 为第一天
            int day = Prefs.getInt(context, "current_selected_day_index", 0);
            day = Math.max(0, Math.min(day, 20));
            name = name + "_day_" + (day + 1);
        }
        return context.getResources().getIdentifier(name + suffix, "array", context.getPackageName());
    }

    private static String[] pick(String[] table, int[] indexes) {
        String[] result = new String[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            result[i] = table[indexes[i]];
        }
        return result;
    }
}
