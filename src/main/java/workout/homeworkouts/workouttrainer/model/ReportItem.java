/*
 * The report card row, which opens no workout. Its calorie count is 0 until update sets it.
 */
package workout.homeworkouts.workouttrainer.model;

/**
 * 首页顶部的报告卡片
 */
public class ReportItem extends ListItem {
    private int calories;

    public ReportItem() {
        super(-1, TYPE_REPORT);
    }

    public int getCalories() {
        return calories;
    }

    public void update(int value) {
        calories = value;
    }
}
