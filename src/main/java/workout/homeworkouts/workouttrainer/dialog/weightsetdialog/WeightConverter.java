package workout.homeworkouts.workouttrainer.dialog.weightsetdialog;

/**
 * 磅和公斤互换；体重按磅存
 */
public class WeightConverter {
    private static final double KG_PER_LB = 0.45359237;

    /** lb -> kg */
    public static double convertWeight(double lb) {
        return lb * KG_PER_LB;
    }

    /** kg -> lb, the stored unit */
    public static double toStorageUnit(double kg) {
        return kg / KG_PER_LB;
    }
}
