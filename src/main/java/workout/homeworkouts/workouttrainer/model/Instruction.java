/*
 * An unchangeable row for the instruction screen: the exercise name, its length, its text and its
 * frames.
 */
package workout.homeworkouts.workouttrainer.model;

import java.io.Serializable;

/**
 * 说明页的一行: 动作名、秒数、说明和动画帧
 */
public class Instruction implements Serializable {
    private final String title;
    private final int duration;
    private final String description;
    private final Exercise image;

    /**
     * Values are stored as given. The class is Serializable, so the Exercise it holds must be
     * Serializable too, and Exercise is.
     */
    public Instruction(String title, int duration, String description, Exercise image) {
        this.title = title;
        this.duration = duration;
        this.description = description;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    /**
     * In seconds.
     */
    public int getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    public Exercise getImage() {
        return image;
    }
}
