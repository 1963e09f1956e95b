/*
 * Holds a recently done workout's type, image resource, title and description, with getters only.
 */
package workout.homeworkouts.workouttrainer.model;

/**
 * 最近做过的训练
 */
public class RecentWorkout {
    private final int type;
    private final int imageResId;
    private final String title;
    private final String description;

    /**
     * All four values are stored as given; nothing here checks or changes them.
     */
    public RecentWorkout(int type, int imageResId, String title, String description) {
        this.type = type;
        this.imageResId = imageResId;
        this.title = title;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
