/*
 * One workout round: its time span, workout type, challenge day and mood, the ordered task ids,
 * and a TaskRecord for each recorded exercise. It is read from and written to one JSON object.
 * Missing keys fall back to 0, or to -1 for mood, and lists that are absent stay empty.
 */
package workout.homeworkouts.workouttrainer.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次运动（一轮）：开始结束时间、训练类型、挑战第几天、动作顺序和各动作的记录
 */
public class WorkoutSegment {
    public long startTime;
    public long endTime;
    /** 训练类型，21 是 21 天挑战 */
    public int type;
    /** 21 天挑战的第几天，从 1 开始 */
    public int day;
    /** 结果页选的心情，-1 是没选 */
    public int mood = -1;
    public List<Integer> taskIds = new ArrayList<>();
    public List<TaskRecord> tasks = new ArrayList<>();

    /**
     * json 为 null 时是一个新的空记录
     */
    public WorkoutSegment(JSONObject json) {
        // A null object keeps the defaults: zero times, type 0, day 0, mood -1 and empty lists.
        if (json == null) {
            return;
        }
        startTime = json.optLong("startTime");
        endTime = json.optLong("endTime");
        type = json.optInt("type");
        day = json.optInt("day");
        // The explicit -1 default makes a record without a mood key read as not chosen rather than
        // as mood 0.
        mood = json.optInt("mood", -1);
        JSONArray ids = json.optJSONArray("taskIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            taskIds.add(ids.optInt(i));
        }
        JSONArray array = json.optJSONArray("tasks");
        for (int i = 0; array != null && i < array.length(); i++) {
            // An element that is not an object reaches TaskRecord as null and becomes an empty
            // task record.
            tasks.add(new TaskRecord(array.optJSONObject(i)));
        }
    }

    /**
     * 毫秒，结束减开始
     */
    public long getDuration() {
        // If endTime was never set, the result is negative, e.g. start 5000 and end 0 give -5000.
        return endTime - startTime;
    }

    public JSONObject toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (TaskRecord task : tasks) {
            array.put(task.toJson());
        }
        JSONObject json = new JSONObject();
        json.put("startTime", startTime);
        json.put("endTime", endTime);
        json.put("type", type);
        json.put("day", day);
        json.put("mood", mood);
        // The id list is turned straight into a JSON array, so the order is kept, and the
        // constructor reads it back the same way.
        json.put("taskIds", new JSONArray(taskIds));
        json.put("tasks", array);
        return json;
    }
}
