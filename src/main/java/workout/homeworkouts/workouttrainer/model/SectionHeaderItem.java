/*
 * A group header row that opens no workout (type -1) and carries only the text shown.
 */
package workout.homeworkouts.workouttrainer.model;

/**
 * 分组标题
 */
public class SectionHeaderItem extends ListItem {
    private final String title;

    public SectionHeaderItem(String title) {
        super(-1, TYPE_SECTION);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
