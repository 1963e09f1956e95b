/*
 * A TYPE_ADD_GOAL list entry, passing -1 to ListItem.
 */
package workout.homeworkouts.workouttrainer.model;

/**
 * 还没设每周目标时的"添加目标"卡片
 */
public class BannerItem extends ListItem {
    public BannerItem() {
        super(-1, TYPE_ADD_GOAL);
    }
}
