/*
 * A day's workout record as kept in a database row: the row id, the uid, a day key and the day's
 * segments as JSON text. The constructor parses that text into WorkoutSegment objects, and
 * segmentsJson writes them back in the same form.
 */
package workout.homeworkouts.workouttrainer.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import workout.homeworkouts.workouttrainer.data.DateUtils;

/**
 * 一天的运动记录：那天的所有 segment，按时间先后
 */
public class WorkoutRecord {
    /** 数据库里的行 id，-1 是还没存过 */
    public int id;
    public int uid;
    public String dayKey;
    public ArrayList<WorkoutSegment> segments = new ArrayList<>();

    /**
     * segmentsJson 是 segment 的 JSON 数组文本，null 时没有 segment
     */
    public WorkoutRecord(Context context, int id, int uid, String dayKey, String segmentsJson) {
        this.id = id;
        this.uid = uid;
        this.dayKey = dayKey;
        // Null text means a day with no segments, so the list stays empty.
        if (segmentsJson == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(segmentsJson);
            for (int i = 0; i < array.length(); i++) {
                segments.add(new WorkoutSegment(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 这一天的零点
     */
    public long getTime() {
        return DateUtils.fromDayKey(dayKey);
    }

    /**
     * Segments are written in list order through WorkoutSegment.toJson. A JSONException from any
     * of them is passed on to the caller.
     */
    public String segmentsJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (WorkoutSegment segment : segments) {
            array.put(segment.toJson());
        }
        return array.toString();
    }
}
