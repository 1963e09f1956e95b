/*
 * Reads and writes the workout table, one row per day_key, and turns each row into a WorkoutRecord
 * built from its segments JSON. Every read goes through query, which opens a new WorkoutDb and
 * closes the cursor and the helper before returning, so callers get plain lists. saveRecord
 * updates the day's row and inserts only when no row matched. loadHistory groups records into
 * weeks, and getTotalCalories feeds every segment's duration to CalorieCalculator.
 */
package workout.homeworkouts.workouttrainer.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import workout.homeworkouts.workouttrainer.model.HistoryWeek;
import workout.homeworkouts.workouttrainer.model.WorkoutRecord;
import workout.homeworkouts.workouttrainer.model.WorkoutSegment;
import workout.homeworkouts.workouttrainer.utils.CalorieCalculator;

/**
 * 每天的运动记录，存在 SQLite 里，一天一行，segment 以 JSON 存在那一行里
 */
public class DayLog {

    /**
     * 那一天的记录，没有时返回 null
     */
    public static WorkoutRecord getRecord(Context context, String dayKey) {
        // day_key is UNIQUE in the table, so this matches at most one row.
        List<WorkoutRecord> records = query(context, "day_key = ?", new String[]{dayKey}, "day_key");
        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * 按 day key 存：那天已有记录就覆盖，没有就新建
     */
    public static boolean saveRecord(Context context, WorkoutRecord record) {
        ContentValues values = new ContentValues();
        values.put("uid", record.uid);
        values.put("day_key", record.dayKey);
        try {
            // The JSON is built before the database is opened, so a serialization failure returns
            // false without touching the table.
            values.put("segments", record.segmentsJson());
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        WorkoutDb helper = new WorkoutDb(context);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Update first, then insert. The UNIQUE day_key keeps one row per day. On the update
            // path the row keeps its _id, and record.id is left as it was.
            int rows = db.update(WorkoutDb.WORKOUT, values, "day_key = ?", new String[]{record.dayKey});
            if (rows > 0) {
                return true;
            }
            // insert returns -1 on failure, and the record's id is then not set.
            long id = db.insert(WorkoutDb.WORKOUT, null, values);
            if (id == -1) {
                return false;
            }
            record.id = (int) id;
            return true;
        } finally {
            helper.close();
        }
    }

    /**
     * from 那天到 to 那天（整天都算）的记录，key 是 DateUtils.toDayKey，按日期先后
     */
    public static Map<String, WorkoutRecord> getRecordsBetween(Context context, long from, long to) {
        Map<String, WorkoutRecord> map = new LinkedHashMap<>();
        // The keys are fixed-width yyyy-MM-dd, so string comparison follows date order. Both ends
        // are inclusive and the time of day in from and to does not matter.
        String[] args = {DateUtils.toDayKey(from), DateUtils.toDayKey(to)};
        for (WorkoutRecord record : query(context, "day_key >= ? AND day_key <= ?", args, "day_key")) {
            // Keys are unique, so put never replaces an entry, and the LinkedHashMap keeps the
            // query's ascending order.
            map.put(record.dayKey, record);
        }
        return map;
    }

    /**
     * 所有记录，ascending 为 true 时从旧到新
     */
    public static List<WorkoutRecord> getRecords(Context context, boolean ascending) {
        return query(context, null, null, ascending ? "day_key ASC" : "day_key DESC");
    }

    /**
     * 按周（周日到周六）分组的历史，新的周在前，每周里新的运动在前
     */
    public static List<HistoryWeek> loadHistory(Context context) {
        List<HistoryWeek> weeks = new ArrayList<>();
        HistoryWeek week = null;
        // Records arrive newest first, so records of one week are adjacent, and comparing with
        // only the last week built is enough to group them.
        for (WorkoutRecord record : getRecords(context, false)) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(record.getTime());
            // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). For a Wednesday (4) this adds 1 -
            // 4 = -3 days, landing on that week's Sunday at the same time of day as getTime.
            cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
            long weekStart = cal.getTimeInMillis();
            // The start times are compared as exact milliseconds, so records only share a
            // HistoryWeek when their computed Sundays are identical.
            if (week == null || week.getStartTime() != weekStart) {
                // Sunday plus 6 days gives that week's Saturday as the end time.
                cal.add(Calendar.DAY_OF_MONTH, 6);
                week = new HistoryWeek(weekStart, cal.getTimeInMillis());
                weeks.add(week);
            }
            // Walks the day's segments from last to first, so the last stored segment is added
            // first.
            for (int i = record.segments.size() - 1; i >= 0; i--) {
                week.getSegments().add(record.segments.get(i));
            }
        }
        return weeks;
    }

    /**
     * 所有运动消耗的卡路里，按每段运动的时长算
     */
    public static int getTotalCalories(Context context) {
        double total = 0;
        for (WorkoutRecord record : getRecords(context, true)) {
            for (WorkoutSegment segment : record.segments) {
                // The sum stays a double and is rounded only once at the end. Rounding each
                // segment would add up errors.
                total += CalorieCalculator.calculate(context, segment.getDuration());
            }
        }
        return (int) Math.round(total);
    }

    /**
     * The column order _id, uid, day_key, segments matches the getInt(0), getInt(1), getString(2),
     * getString(3) reads below. The nested finally blocks close the cursor and then the helper
     * even if a WorkoutRecord constructor throws.
     */
    private static List<WorkoutRecord> query(Context context, String selection, String[] args, String orderBy) {
        List<WorkoutRecord> records = new ArrayList<>();
        WorkoutDb helper = new WorkoutDb(context);
        try {
            Cursor cursor = helper.getReadableDatabase().query(WorkoutDb.WORKOUT,
                    new String[]{"_id", "uid", "day_key", "segments"}, selection, args, null, null, orderBy);
            try {
                while (cursor.moveToNext()) {
                    records.add(new WorkoutRecord(context, cursor.getInt(0), cursor.getInt(1),
                            cursor.getString(2), cursor.getString(3)));
                }
            } finally {
                cursor.close();
            }
        } finally {
            helper.close();
        }
        return records;
    }
}
