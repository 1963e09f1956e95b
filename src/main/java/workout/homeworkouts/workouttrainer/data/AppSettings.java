package workout.homeworkouts.workouttrainer.data;

import android.content.Context;

import java.util.ArrayList;

/**
 * 进程内的运行状态：TTS 用语和各种开关
 */
public class AppSettings {
    private static AppSettings instance;

    public boolean adFree;
    public boolean canCountRate;
    public boolean adClosed;
    public boolean reminderBlocked;
    public boolean reminderSuppressed;

    public String readyGo = "";
    public String roundText = "";
    public String haveRest = "";
    public String theNext = "";
    public String startWith = "";
    public String done = "";
    public String go = "";
    public String halfTime = "";
    public String switchSide = "";
    public String testResultTip = "";
    public String doExercise = "";
    public ArrayList<String> tips = new ArrayList<>();

    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }
}
