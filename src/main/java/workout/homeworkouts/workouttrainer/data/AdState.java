package workout.homeworkouts.workouttrainer.data;

/**
 * 广告相关的运行时状态
 */
public class AdState {
    private static AdState instance;

    public boolean adHidden;
    public boolean adsEnabled = true;
    public boolean startedFlag;
    public boolean exercisePaused;
    public String className;

    public static synchronized AdState getInstance() {
        if (instance == null) {
            instance = new AdState();
        }
        return instance;
    }
}
