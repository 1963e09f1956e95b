package workout.homeworkouts.workouttrainer.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.model.Instruction;
import workout.homeworkouts.workouttrainer.utils.titles.ProgramData;

/**
 * 动作的顺序. The order of a list is kept under "task_order_&lt;list&gt;" as its exercise indexes
 * joined with commas; a list without a stored order that fits runs in its own order.
 */
public class RoundsHelper {

    /**
     * The rows of a list in the order the workout runs them.
     */
    public static ArrayList<Instruction> getRounds(Context context, int type) {
        String[] names = ProgramData.getNames(context, type);
        String[] descriptions = ProgramData.getDescriptions(context, type);
        int[] seconds = ProgramData.getSeconds(context, type);
        ArrayList<Instruction> rows = new ArrayList<>();
        for (int index : getOrder(context, type)) {
            rows.add(new Instruction(names[index], seconds[index], descriptions[index],
                    ProgramData.getFrames(context, type, index)));
        }
        return rows;
    }

    /**
     * 0 .. n-1 for the n exercises of the list, shuffled when "is_shuffle_rounds_on" is set.
     */
    public static List<Integer> buildOrder(Context context, int type) {
        List<Integer> order = new ArrayList<>();
        int count = ProgramData.getCount(context, type);
        for (int i = 0; i < count; i++) {
            order.add(i);
        }
        if (Prefs.getBoolean(context, "is_shuffle_rounds_on", false)) {
            Collections.shuffle(order);
        }
        return order;
    }

    /**
     * Builds the order and keeps it for the workout.
     */
    public static void saveOrder(Context context, int type) {
        Prefs.putString(context, "task_order_" + type, TextUtils.join(",", buildOrder(context, type)));
    }

    /**
     * The stored order while it still fits the list (each index once), else 0 .. n-1.
     */
    public static int[] getOrder(Context context, int type) {
        int count = ProgramData.getCount(context, type);
        String text = Prefs.getString(context, "task_order_" + type, "");
        String[] items = text.length() == 0 ? new String[0] : text.split(",");
        int[] order = new int[count];
        boolean[] seen = new boolean[count];
        boolean fits = items.length == count;
        for (int i = 0; fits && i < count; i++) {
            int index = Integer.parseInt(items[i]);
            fits = index >= 0 && index < count && !seen[index];
            if (fits) {
                seen[index] = true;
                order[i] = index;
            }
        }
        if (!fits) {
            for (int i = 0; i < count; i++) {
                order[i] = i;
            }
        }
        return order;
    }

    /**
     * The exercise index at a position of the list the type runs now.
     */
    public static int getExerciseIndex(Context context, int type, int position) {
        int[] order = getOrder(context, ProgramData.getRunningList(context, type));
        return position >= 0 && position < order.length ? order[position] : position;
    }
}
