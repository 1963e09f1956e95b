/*
 * SQLiteOpenHelper for "workout.db" version 1 with two tables, each holding one row per unique
 * day_key. It is built on the application context so a helper never keeps an Activity alive.
 * DayLog and RecordSaver create a new helper for each call and close it afterwards.
 */
package workout.homeworkouts.workouttrainer.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 运动记录和体重记录的数据库，两张表都按天存（day_key 见 DateUtils.toDayKey）
 */
class WorkoutDb extends SQLiteOpenHelper {
    static final String WORKOUT = "workout_record";
    static final String WEIGHT = "weight_record";

    WorkoutDb(Context context) {
        super(context.getApplicationContext(), "workout.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 报告页的后台线程和主线程可能同时第一次打开，后到的一个也会来建表
        db.execSQL("CREATE TABLE IF NOT EXISTS " + WORKOUT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " uid INTEGER NOT NULL DEFAULT 0, day_key TEXT NOT NULL UNIQUE, segments TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + WEIGHT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " day_key TEXT NOT NULL UNIQUE, date INTEGER NOT NULL,"
                + " weight REAL NOT NULL DEFAULT 0, height REAL NOT NULL DEFAULT 0)");
    }

    /**
     * Empty, so raising the version number alone changes no schema on existing installs.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 目前只有第 1 版，没有要升级的
    }
}
