/*
 * A mutable holder for one day's height and weight, keyed by that day's start timestamp; nothing
 * here converts units.
 */
package workout.homeworkouts.workouttrainer.model;

/**
 * 某一天的体重（磅）和身高（厘米）
 */
public class WeightEntry {
    public double height;
    public double weight;
    /** 那天的零点 */
    public long date;

    public WeightEntry(double height, double weight, long date) {
        this.height = height;
        this.weight = weight;
        this.date = date;
    }
}
