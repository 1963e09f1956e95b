/*
 * The weekly-goal card row, which opens no workout, so its type is -1.
 */
package workout.homeworkouts.workouttrainer.model;

/**
 * 设了每周目标时的目标卡片
 */
public class ProItem extends ListItem {
    public ProItem() {
        super(-1, TYPE_GOAL);
    }
}
