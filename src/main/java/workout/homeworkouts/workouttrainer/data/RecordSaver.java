/*
 * Keeps the per-day weight and height rows in the weight table, keyed by the same day key as the
 * workout log. save writes only the values that are above zero, updating the day's row or
 * inserting one. The reads all go through query, which maps each row to a WeightEntry and closes
 * the cursor and the helper before returning.
 */
package workout.homeworkouts.workouttrainer.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import workout.homeworkouts.workouttrainer.model.WeightEntry;

/**
 * 每天的体重（磅）和身高（厘米），一天一行
 */
public class RecordSaver {

    /**
     * 存某天的体重和身高；0 表示没填，那一项保留原来的值。两项都没填时什么也不存，返回 true
     */
    public static boolean save(Context context, long day, double weight, double height) {
        if (weight <= 0 && height <= 0) {
            return true;
        }
        // Any time of day maps to the same key, so all saves on one local day share a row.
        String dayKey = DateUtils.toDayKey(day);
        ContentValues values = new ContentValues();
        if (weight > 0) {
            values.put("weight", weight);
        }
        if (height > 0) {
            values.put("height", height);
        }
        WorkoutDb helper = new WorkoutDb(context);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Only the columns put above are changed. Example: weight 150 with height 0 updates
            // weight alone, and the stored height stays.
            if (db.update(WorkoutDb.WEIGHT, values, "day_key = ?", new String[]{dayKey}) > 0) {
                return true;
            }
            // day_key and date are added only for a new row. A column left out falls back to the
            // table's DEFAULT 0, and date is the day's local midnight.
            values.put("day_key", dayKey);
            values.put("date", DateUtils.toDayStart(day));
            return db.insert(WorkoutDb.WEIGHT, null, values) != -1;
        } finally {
            helper.close();
        }
    }

    /**
     * 那天存的体重，没有时返回 0
     */
    public static double getWeight(Context context, long day) {
        // day_key is unique, so at most one entry comes back. A stored 0 is also returned as 0.
        List<WeightEntry> entries = query(context, "day_key = ?", new String[]{DateUtils.toDayKey(day)}, null, null);
        return entries.isEmpty() ? 0 : entries.get(0).weight;
    }

    /**
     * 最近一天记下的体重，没有时返回 0
     */
    public static double getLatestWeight(Context context) {
        // weight > 0 skips rows that only ever had a height. Descending keys with limit "1" return
        // the newest such day.
        List<WeightEntry> entries = query(context, "weight > 0", null, "day_key DESC", "1");
        return entries.isEmpty() ? 0 : entries.get(0).weight;
    }

    /**
     * from 那天到 to 那天（整天都算）的记录，按日期先后
     */
    public static List<WeightEntry> getWeightRecords(Context context, long from, long to) {
        return query(context, "day_key >= ? AND day_key <= ?",
                new String[]{DateUtils.toDayKey(from), DateUtils.toDayKey(to)}, "day_key ASC", null);
    }

    /**
     * The columns come back as height, weight, date, in the same order as the WeightEntry
     * constructor arguments. A null limit returns every match.
     */
    private static List<WeightEntry> query(Context context, String selection, String[] args,
                                           String orderBy, String limit) {
        List<WeightEntry> entries = new ArrayList<>();
        WorkoutDb helper = new WorkoutDb(context);
        try {
            Cursor cursor = helper.getReadableDatabase().query(WorkoutDb.WEIGHT,
                    new String[]{"height", "weight", "date"}, selection, args, null, null, orderBy, limit);
            try {
                while (cursor.moveToNext()) {
                    entries.add(new WeightEntry(cursor.getDouble(0), cursor.getDouble(1), cursor.getLong(2)));
                }
            } finally {
                cursor.close();
            }
        } finally {
            helper.close();
        }
        return entries;
    }
}
