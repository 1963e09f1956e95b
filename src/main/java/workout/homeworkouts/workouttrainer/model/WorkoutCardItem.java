/*
 * A home-list workout card with an image, a title, a duration text and an equipment flag. Its view
 * type is always the workout card, and its type is the workout it opens.
 */
package workout.homeworkouts.workouttrainer.model;

/**
 * 训练卡片：图片、标题、分钟数、是否需要器械
 */
public class WorkoutCardItem extends ListItem {
    private final int imageRes;
    private final String title;
    private final String description;
    private final boolean needsEquipment;

    public WorkoutCardItem(int type, int imageRes, String title, String description, boolean needsEquipment) {
        super(type, TYPE_WORKOUT);
        this.imageRes = imageRes;
        this.title = title;
        this.description = description;
        this.needsEquipment = needsEquipment;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean needsEquipment() {
        return needsEquipment;
    }

    /** The key of the card's NEW badge. */
    public String getKey() {
        // Same scheme as the challenge card: the badge key is the workout type as text, so type 3
        // gives "3".
        return String.valueOf(getType());
    }
}
