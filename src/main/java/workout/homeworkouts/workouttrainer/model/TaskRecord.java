/*
 * One exercise's record: its task id, its start time and the pauses taken during it. It is stored
 * as nested JSON, with PauseRecord handling each pause.
 */
package workout.homeworkouts.workouttrainer.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个动作的记录，带它的暂停
 */
public class TaskRecord {
    public int taskId;
    public long startTime;
    /**
     * The caller appends to this list, and toJson writes the pauses in list order.
     */
    public List<PauseRecord> pauses = new ArrayList<>();

    /**
     * json 为 null 时是一个新的空记录
     */
    public TaskRecord(JSONObject json) {
        if (json != null) {
            taskId = json.optInt("taskId");
            startTime = json.optLong("startTime");
            JSONArray array = json.optJSONArray("pauses");
            // A missing pauses array leaves the list empty. An element that is not an object comes
            // back from optJSONObject as null, which becomes an all-zero PauseRecord.
            for (int i = 0; array != null && i < array.length(); i++) {
                pauses.add(new PauseRecord(array.optJSONObject(i)));
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (PauseRecord pause : pauses) {
            array.put(pause.toJson());
        }
        JSONObject json = new JSONObject();
        json.put("taskId", taskId);
        json.put("startTime", startTime);
        json.put("pauses", array);
        return json;
    }
}
