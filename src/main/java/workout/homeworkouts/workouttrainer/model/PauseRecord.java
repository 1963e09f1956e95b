/*
 * One pause, kept as start and end timestamps and read from and written back to JSON under the
 * same two keys.
 */
package workout.homeworkouts.workouttrainer.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次暂停
 */
public class PauseRecord {
    public long startTime;
    public long endTime;

    /**
     * json 为 null 时是一个新的空记录
     */
    public PauseRecord(JSONObject json) {
        if (json != null) {
            // optLong gives 0 for a missing or non-numeric key, so a partial object still loads.
            startTime = json.optLong("startTime");
            endTime = json.optLong("endTime");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("startTime", startTime);
        json.put("endTime", endTime);
        return json;
    }
}
