package workout.homeworkouts.workouttrainer;

/**
 * 调试开关
 */
public class AppConfig {
    /** The exit dialog shows its tips in turn instead of at random. */
    public static boolean cycleTips = false;
    /** Every day of the 21-day challenge can be opened, not only those reached. */
    public static boolean unlockAllDays = false;
}
