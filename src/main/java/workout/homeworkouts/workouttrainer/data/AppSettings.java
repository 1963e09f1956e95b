/*
 * Holds one process-wide object with the TTS phrases, the on/off flags and the running workout's
 * totals plus its current segment, task and pause records. getInstance creates the object lazily.
 * Only on that first creation does it restore the JSON text stored under PROGRESS_KEY, so a
 * workout survives a process restart. progressJson writes the same keys that restoreProgress
 * reads. resetSession drops the current records and the stored text but keeps the totals, while
 * finishSession goes on to zero the totals as well.
 */
package workout.homeworkouts.workouttrainer.data;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import workout.homeworkouts.workouttrainer.model.PauseRecord;
import workout.homeworkouts.workouttrainer.model.TaskRecord;
import workout.homeworkouts.workouttrainer.model.WorkoutSegment;

/**
 * 进程内的运行状态：TTS 用语和各种开关
 */
public class AppSettings {
    /**
     * The single instance, assigned only inside the synchronized getInstance.
     */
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

    // 进行中的运动：Prefs.saveCurrentProgress 存下来，进程重启后 getInstance 读回，运动可以接着做
    static final String PROGRESS_KEY = "current_progress";
    public int totalExercises;
    public long totalTime;
    public int totalPauses;
    public WorkoutSegment currentSegment;
    public TaskRecord currentTask;
    public PauseRecord currentPause;
    public boolean resultAdShown;
    public boolean resumed;

    /**
     * Synchronized so two threads cannot both see null, build two objects and restore twice. The
     * stored progress is read only once per process; a later saveCurrentProgress is not reflected
     * here until the next restart.
     */
    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings();
            // With nothing stored, Prefs.getString returns the null default and restoreProgress
            // returns at once, leaving every field at its Java default.
            instance.restoreProgress(Prefs.getString(context, PROGRESS_KEY, null));
        }
        return instance;
    }

    /**
     * 开始新的一次运动：清掉当前的记录和存下的进度。总数不清，拉伸接在训练后面时要累加上去
     */
    public static void resetSession(Context context) {
        AppSettings settings = getInstance(context);
        settings.currentSegment = null;
        settings.currentTask = null;
        settings.currentPause = null;
        settings.resultAdShown = false;
        // In SharedPreferences, putString with a null value removes the key, so the next process
        // start restores nothing.
        Prefs.putString(context, PROGRESS_KEY, null);
    }

    /**
     * 退出运动：连总数一起清空
     */
    public static void finishSession(Context context) {
        // resetSession runs first, clearing the records and the stored text. The totals are then
        // zeroed in memory only, and the next saveCurrentProgress writes the zeros.
        resetSession(context);
        AppSettings settings = getInstance(context);
        settings.totalExercises = 0;
        settings.totalTime = 0;
        settings.totalPauses = 0;
    }

    /**
     * 当前进度的 JSON 文本，给 Prefs.saveCurrentProgress 存
     */
    String progressJson() {
        // Records that are null are left out instead of written as JSON null, so the has() checks
        // in restoreProgress see them as absent.
        try {
            JSONObject json = new JSONObject();
            json.put("totalExercises", totalExercises);
            json.put("totalTime", totalTime);
            json.put("totalPauses", totalPauses);
            json.put("resultAdShown", resultAdShown);
            if (currentSegment != null) {
                json.put("segment", currentSegment.toJson());
            }
            if (currentTask != null) {
                json.put("task", currentTask.toJson());
            }
            if (currentPause != null) {
                json.put("pause", currentPause.toJson());
            }
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // A null return reaches Prefs.putString through saveCurrentProgress, which removes any
            // earlier stored progress rather than keeping it.
            return null;
        }
    }

    /**
     * optInt, optLong and optBoolean fall back to 0 or false for a missing key, so an older or
     * partial JSON text still restores what it has. Text that is not valid JSON throws in the
     * constructor, and every field keeps its default.
     */
    private void restoreProgress(String text) {
        if (text == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(text);
            totalExercises = json.optInt("totalExercises");
            totalTime = json.optLong("totalTime");
            totalPauses = json.optInt("totalPauses");
            resultAdShown = json.optBoolean("resultAdShown");
            // Fields are assigned in order, so if a nested record fails to parse, the totals set
            // above stay restored while that record and the ones after it stay null.
            if (json.has("segment")) {
                currentSegment = new WorkoutSegment(json.getJSONObject("segment"));
            }
            if (json.has("task")) {
                currentTask = new TaskRecord(json.getJSONObject("task"));
            }
            if (json.has("pause")) {
                currentPause = new PauseRecord(json.getJSONObject("pause"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
