/*
 * A home-list row for a challenge card. It holds the image, the title, the subtitle text and the
 * description. The workout type it opens also serves as the key for its NEW badge.
 */
package workout.homeworkouts.workouttrainer.model;

/**
 * 21天挑战卡片
 */
public class ChallengeItem extends ListItem {
    private final int imageRes;
    private final String title;
    private final String subtitle;
    private final String description;

    public ChallengeItem(int type, int imageRes, String title, String subtitle, String description) {
        super(type, TYPE_CHALLENGE);
        this.imageRes = imageRes;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }

    /** HTML. */
    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    /** The key of the card's NEW badge. */
    public String getKey() {
        // The badge key is the workout type as decimal text, so type 21 gives "21", and cards with
        // the same type share one key.
        return String.valueOf(getType());
    }
}
