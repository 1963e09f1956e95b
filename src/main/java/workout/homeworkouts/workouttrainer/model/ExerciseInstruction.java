package workout.homeworkouts.workouttrainer.model;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import workout.homeworkouts.workouttrainer.utils.RoundsHelper;
import workout.homeworkouts.workouttrainer.utils.titles.ProgramData;
import workout.homeworkouts.workouttrainer.utils.titles.ProgramTitles;

/**
 * 一个训练的说明: 它的类型、标题和各个动作, 按运动时的顺序. Texts are read when it is created, so
 * they are in the language set at that moment.
 */
public class ExerciseInstruction implements Serializable {
    private final int type;
    private final int nameResId;
    private final int sourceId;
    private final ArrayList<Instruction> instructions;

    private ExerciseInstruction(int type, int nameResId, int sourceId, ArrayList<Instruction> instructions) {
        this.type = type;
        this.nameResId = nameResId;
        this.sourceId = sourceId;
        this.instructions = instructions;
    }

    /**
     * @param preview true: the program itself, as shown before it starts; false: the list the
     *                workout runs now, which is the warm-up or the stretch while one of them runs
     */
    public static ExerciseInstruction create(Context context, int type, boolean preview) {
        int list = preview ? type : ProgramData.getRunningList(context, type);
        int nameResId = (Integer) new ProgramTitles().getTitleRes(context, list);
        return new ExerciseInstruction(type, nameResId, list, RoundsHelper.getRounds(context, list));
    }

    /**
     * The workout type (0-9, 21, 22) that a start from the instruction screen runs.
     */
    public int getType() {
        return type;
    }

    public int getNameResId() {
        return nameResId;
    }

    public ArrayList<Instruction> getInstructions() {
        return instructions;
    }

    /**
     * The list the rows come from: the type itself, or the warm-up or stretch list.
     */
    public int getSourceId() {
        return sourceId;
    }
}
