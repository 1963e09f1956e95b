package workout.homeworkouts.workouttrainer.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置和小状态，都存在 SharedPreferences 里
 */
public class Prefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("workout_prefs", Context.MODE_PRIVATE);
    }

    /**
     * 把进行中的运动（AppSettings 里的总数和当前记录）存下来，进程被杀后 AppSettings 会读回
     */
    public static void saveCurrentProgress(Context context) {
        putString(context, AppSettings.PROGRESS_KEY, AppSettings.getInstance(context).progressJson());
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return prefs(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    // ---------------- 当前的运动 ----------------

    /** The current program type (0-9, 21, 22); "current_type" is its key. */
    public static int getWorkoutType(Context context) {
        return prefs(context).getInt("current_type", 0);
    }

    public static void saveWorkoutType(Context context, int type) {
        prefs(context).edit().putInt("current_type", type).apply();
    }

    /**
     * The program picked on the home screen: it becomes the current program, loses its NEW badge
     * (the badge key is the type as text) and moves to the front of the recent list.
     */
    public static void setCurrentWorkoutType(Context context, int type) {
        java.util.List<Integer> recent = getRecentItems(context);
        recent.remove(Integer.valueOf(type));
        recent.add(0, type);
        prefs(context).edit()
                .putInt("current_type", type)
                .putBoolean("new_item_" + type, false)
                .putString("recent_workouts", android.text.TextUtils.join(",", recent))
                .apply();
    }

    /** Recently picked program types, the latest first. */
    public static java.util.List<Integer> getRecentItems(Context context) {
        java.util.List<Integer> list = new java.util.ArrayList<>();
        String text = prefs(context).getString("recent_workouts", "");
        if (text.length() > 0) {
            for (String item : text.split(",")) {
                list.add(Integer.parseInt(item));
            }
        }
        return list;
    }

    /** The Start button opens the recent list, so it shows once there is something in it. */
    public static boolean showStartFab(Context context) {
        return !getRecentItems(context).isEmpty();
    }

    /** A card is new until its program has been picked once. */
    public static boolean isNewItem(Context context, String key) {
        return prefs(context).getBoolean("new_item_" + key, true);
    }

    /** 21 天挑战 */
    public static boolean isChallengeMode(Context context) {
        return getWorkoutType(context) == 21;
    }

    /** 睡前拉伸 */
    public static boolean isStretchBeforeSleep(Context context) {
        return getWorkoutType(context) == 22;
    }

    // ---------------- 动作顺序和计数 ----------------

    /** Builds the order of the program's exercises (shuffled when "is_shuffle_rounds_on") and keeps it. */
    public static void saveRounds(Context context, int type) {
        workout.homeworkouts.workouttrainer.utils.RoundsHelper.saveOrder(context, type);
    }

    /** The order of the list running now, exercise indexes as text. */
    public static String[] getTaskOrder(Context context) {
        int list = workout.homeworkouts.workouttrainer.utils.titles.ProgramData.getRunningList(context, getWorkoutType(context));
        int[] order = workout.homeworkouts.workouttrainer.utils.RoundsHelper.getOrder(context, list);
        String[] text = new String[order.length];
        for (int i = 0; i < order.length; i++) {
            text[i] = String.valueOf(order[i]);
        }
        return text;
    }

    /** The exercise index at a position of the list running now. */
    public static int getExerciseIndex(Context context, int position) {
        return workout.homeworkouts.workouttrainer.utils.RoundsHelper.getExerciseIndex(context, getWorkoutType(context), position);
    }

    /** Seconds of the "ready" countdown before the first exercise. */
    public static int getFirstTaskCount(Context context) {
        return prefs(context).getInt("first_task_count", 15);
    }

    /** Seconds of the rest between exercises. */
    public static int getTaskCount(Context context) {
        return prefs(context).getInt("task_count", 10);
    }

    public static int getRoundCount(Context context) {
        return prefs(context).getInt("task_round", 1);
    }

    /** Warm-up and stretch runs are not counted in rounds. */
    public static boolean isRoundCountHidden(Context context) {
        return isWarmUpOrStretch(context);
    }

    private static boolean isWarmUpOrStretch(Context context) {
        return getBoolean(context, "do_warm_up", false) || getBoolean(context, "do_stretch", false);
    }

    public static boolean isRoundCountUnset(Context context) {
        return getRoundCount(context) < 1;
    }

    /** 开始前是否询问热身 */
    public static boolean isWarmUpDialogEnabled(Context context) {
        return prefs(context).getBoolean("warm_up_enabled", true);
    }

    /** 结束后是否询问拉伸 */
    public static boolean isStretchEnabled(Context context) {
        return prefs(context).getBoolean("stretch_enabled", true);
    }

    public static boolean getClockSound(Context context) {
        return prefs(context).getBoolean("clock_sound", true);
    }

    public static void setClockSound(Context context, boolean on) {
        prefs(context).edit().putBoolean("clock_sound", on).apply();
    }

    // ---------------- 身高体重和单位 ----------------

    /** Weight in lb, 0 when not entered. */
    public static float getWeight(Context context) {
        return prefs(context).getFloat("user_weight", 0f);
    }

    public static void setWeight(Context context, float lb) {
        prefs(context).edit().putFloat("user_weight", lb).apply();
    }

    /** Height in cm, 0 when not entered. */
    public static float getHeight(Context context) {
        return prefs(context).getFloat("user_height", 0f);
    }

    public static void setHeight(Context context, float cm) {
        prefs(context).edit().putFloat("user_height", cm).apply();
    }

    /** Target weight in lb, 0 when none. */
    public static double getTargetWeight(Context context) {
        return prefs(context).getFloat("target_weight", 0f);
    }

    /** 0 = lbs, else kg. */
    public static int getWeightUnit(Context context) {
        return prefs(context).getInt("weight_unit", 1);
    }

    public static void setWeightUnit(Context context, int unit) {
        prefs(context).edit().putInt("weight_unit", unit).apply();
    }

    /** 0 = cm, 3 = ft and in. */
    public static int getHeightUnit(Context context) {
        return prefs(context).getInt("height_unit", 0);
    }

    public static void setHeightUnit(Context context, int unit) {
        prefs(context).edit().putInt("height_unit", unit).apply();
    }

    // ---------------- 其他 ----------------

    /** A Calendar day constant (SUNDAY...), -1 when not set. */
    public static int getStartDayOfWeek(Context context) {
        return prefs(context).getInt("first_day_of_week", -1);
    }

    public static void setStartDayOfWeek(Context context, int day) {
        prefs(context).edit().putInt("first_day_of_week", day).apply();
    }

    /** The report card shows once a workout has reached the result page. */
    public static boolean showReportCard(Context context) {
        return getBoolean(context, "reached_result_page", false);
    }

    /** The remove-ads purchase flag; nothing in the app writes it. */
    public static boolean isAdsRemoved(Context context) {
        return getBoolean(context, "remove_ads", false);
    }

    public static boolean isAdEnabled(Context context) {
        return !isAdsRemoved(context);
    }
}
