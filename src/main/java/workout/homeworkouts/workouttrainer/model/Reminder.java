/*
 * A reminder's time, on/off flag and seven weekday flags. It converts to and from a JSON object
 * with the keys hour, minute, enabled and days.
 */
package workout.homeworkouts.workouttrainer.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条运动提醒：时间、开关、重复的星期（0 是周日，和 R.array.week 一样）
 */
public class Reminder {
    public int hour;
    public int minute;
    public boolean enabled;
    /**
     * The array always has seven slots, 0 to 6; a new Reminder repeats on no day until flags are
     * set.
     */
    public boolean[] repeatDays = new boolean[7];

    public Reminder() {
    }

    /**
     * Unlike the other records, a missing key throws JSONException here, because getInt,
     * getBoolean and getJSONArray are strict.
     */
    public Reminder(JSONObject json) throws JSONException {
        hour = json.getInt("hour");
        minute = json.getInt("minute");
        enabled = json.getBoolean("enabled");
        JSONArray days = json.getJSONArray("days");
        // Copies at most seven values. A shorter days array leaves the remaining days false, and
        // extra values are ignored.
        for (int i = 0; i < repeatDays.length && i < days.length(); i++) {
            repeatDays[i] = days.getBoolean(i);
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("hour", hour);
            json.put("minute", minute);
            json.put("enabled", enabled);
            JSONArray days = new JSONArray();
            for (boolean day : repeatDays) {
                days.put(day);
            }
            json.put("days", days);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
