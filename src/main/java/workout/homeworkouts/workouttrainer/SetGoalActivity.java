/*
 * Lets the user set a weekly goal of 1 to 7 workout days and choose which weekday starts the week.
 * onCreate runs findViews, loadGoal and setupListeners in that order, because setupListeners shows
 * text built from the values loadGoal sets. Both dialogs change the fields only in memory. Only
 * the save button writes them to Prefs and sets resultSaved as the result, so leaving by back or
 * home keeps the stored values.
 */
package workout.homeworkouts.workouttrainer;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.dazhongtiyu.R;

import java.util.Calendar;

import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.dialog.FirstDayOfWeekDialog;
import workout.homeworkouts.workouttrainer.dialog.WeekDaysDialog;
import workout.homeworkouts.workouttrainer.utils.EventLogger;
import workout.homeworkouts.workouttrainer.utils.EventTracker;
import workout.homeworkouts.workouttrainer.utils.UiUtils;
import workout.homeworkouts.workouttrainer.utils.WeekUtils;

public class SetGoalActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * The result code passed to setResult after a save.
     */
    public static int resultSaved = 1;
    private TextView daysView;
    private TextView startDayView;

    /**
     * Used when no goal has been saved yet.
     */
    private int goalDays = 4;
    /**
     * Holds a Calendar weekday constant, while startDayPosition holds the dialog's list index for
     * the same day. WeekUtils converts between the two, and both are updated together.
     */
    private int startDayOfWeek;
    private String datePattern = "MMM dd";

    private int startDayPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is hidden before super.onCreate runs.
        UiUtils.setStatusBarVisible(this, false);
        super.onCreate(savedInstanceState);
        findViews();
        loadGoal();
        setupListeners();
    }

    private void findViews() {
        daysView = findViewById(R.id.tv_select_days);
        startDayView = findViewById(R.id.tv_select_start_day_of_week);
    }

    private void setupListeners() {
        daysView.setOnClickListener(this);
        startDayView.setOnClickListener(this);

        daysView.setText(formatGoalDays());
        startDayView.setText(WeekUtils.getWeekDayName(this, startDayOfWeek));
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    private void loadGoal() {
        // Saved values replace the defaults only when both the goal and the start day are stored.
        // If either is missing, both defaults stay and startDayPosition stays 0.
        startDayOfWeek = Calendar.SUNDAY;
        int goalDays = Prefs.getInt(this, "exercise_goal", -1);
        int firstDay = Prefs.getStartDayOfWeek(this);
        if (goalDays != -1 && firstDay != -1) {
            this.goalDays = goalDays;
            this.startDayOfWeek = firstDay;
            startDayPosition = WeekUtils.weekDayToIndex(firstDay);
        }
    }

    @Override
    protected void initActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes the page without saving, then still returns the superclass result.
        if (item.getItemId() == android.R.id.home) {
            EventTracker.logEvent(this, getActivityName(), "点击返回-左上角");
            EventLogger.getInstance().log(getActivityName() + "-点击返回-左上角");
            finishPage();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventTracker.logEvent(this, getActivityName(), "点击返回-物理按键");
            EventLogger.getInstance().log(getActivityName() + "-点击返回-物理按键");
            // Hardware back also discards unsaved dialog choices.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishPage() {
        finish();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_select_days) {
            EventTracker.logEvent(this, getActivityName(), "点击一周运动天数");
            EventLogger.getInstance().log(getActivityName() + "-点击一周运动天数");
            // The dialog's options are "1" to "7", so index goalDays - 1 preselects the current
            // goal.
            final String[] tmpWeekDays = new String[]{"1", "2", "3", "4", "5", "6", "7"};
            new WeekDaysDialog(SetGoalActivity.this, tmpWeekDays, goalDays - 1, new WeekDaysDialog.WeekDaysListener() {
                @Override
                public void onDaySelected(int days) {
                    EventTracker.logEvent(SetGoalActivity.this, "点击设置目标天数", "" + (days + 1));
                    // Example: days = 2 shows "3" with the plural string and sets goalDays to 3;
                    // days = 0 uses the singular string.
                    if (days < tmpWeekDays.length) {
                        String text = tmpWeekDays[days] + " " + (days == 0 ? getString(R.string.day) : getString(R.string.days));
                        daysView.setText(text);
                        goalDays = days + 1;
                    }
                }
            }).show(this);
        } else if (id == R.id.tv_select_start_day_of_week) {
            EventTracker.logEvent(this, getActivityName(), "点击一周第一天是周几");
            EventLogger.getInstance().log(getActivityName() + "-点击一周第一天是周几");
            final String[] weekDays = WeekUtils.getWeekDayNames(this);
            new FirstDayOfWeekDialog(SetGoalActivity.this, weekDays, startDayPosition, datePattern, new FirstDayOfWeekDialog.FirstDayOfWeekListener() {
                @Override
                public void onFirstDaySelected(int day) {
                    EventTracker.logEvent(SetGoalActivity.this, "点击设置一周第一天是周几", "" + day);
                    if (day < weekDays.length) {
                        String text = weekDays[day];
                        // Converts the list position back to a Calendar weekday constant for
                        // saving.
                        startDayOfWeek = WeekUtils.indexToWeekDay(day);
                        startDayPosition = day;
                        startDayView.setText(text);
                    }
                }
            }).show(this);
        } else if (id == R.id.btn_save) {
            EventTracker.logEvent(this, getActivityName(), "点击保存");
            // Saving writes both the goal and the start day at once.
            Prefs.putInt(this, "exercise_goal", goalDays);
            Prefs.setStartDayOfWeek(this, startDayOfWeek);
            setResult(resultSaved);
            finishPage();
        }
    }

    private String formatGoalDays() {
        // Goals of 0 or 1 use the singular string.
        return goalDays + " " + getString(goalDays <= 1 ? R.string.day : R.string.days);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_goal;
    }
}
