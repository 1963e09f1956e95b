/*
 * Shows a month calendar marked with workout records and, below it, a list of past workouts
 * grouped by week. onCreate binds the views, then setupContent fills the weekday headers, sets
 * currentMonthMillis to the start of today and starts three jobs. A one-shot layout listener draws
 * an empty grid once the header width is known. A delayed post loads records and sends message 0
 * so refreshHandler redraws the grid with them. A background thread loads the weekly history and
 * hands it to showHistory on the UI thread. The arrows and the month picker change
 * currentMonthMillis and call reloadMonth; back and home open LWCalendarActivity.
 */
package workout.homeworkouts.workouttrainer;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dazhongtiyu.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import workout.homeworkouts.workouttrainer.listener.SafeClickListener;
import workout.homeworkouts.workouttrainer.common.adapter.ExerciseAdapter;
import workout.homeworkouts.workouttrainer.common.adapter.ItemViewHolder;
import workout.homeworkouts.workouttrainer.data.DayLog;
import workout.homeworkouts.workouttrainer.data.DateUtils;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.dialog.DatePickerFragment;
import workout.homeworkouts.workouttrainer.model.CalendarDay;
import workout.homeworkouts.workouttrainer.model.HistoryWeek;
import workout.homeworkouts.workouttrainer.model.WorkoutRecord;
import workout.homeworkouts.workouttrainer.model.WorkoutSegment;
import workout.homeworkouts.workouttrainer.utils.CalorieCalculator;
import workout.homeworkouts.workouttrainer.utils.EventTracker;
import workout.homeworkouts.workouttrainer.utils.LanguageUtils;
import workout.homeworkouts.workouttrainer.utils.UiUtils;
import workout.homeworkouts.workouttrainer.utils.titles.ProgramTitles;
import workout.homeworkouts.workouttrainer.view.DayCellView;
import workout.homeworkouts.workouttrainer.view.LinearLayoutForListView;

public class LWHistoryActivity extends ToolbarActivity {
    /**
     * Shared by every instance and replaced on each formatDate call, so it holds the format built
     * for the most recent date.
     */
    public static SimpleDateFormat dateFormat;
    /**
     * Formats the grid's month title, e.g. "2024/05" style, with English digits whatever the app
     * locale.
     */
    public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yyyy/MM", Locale.ENGLISH);
    private LinearLayout calendarView;
    private TextView monthTitle;
    private TextView firstDayHeader;
    private TextView secondDayHeader;
    private TextView thirdDayHeader;
    private TextView fourthDayHeader;
    private TextView fifthDayHeader;
    private TextView sixthDayHeader;
    private TextView seventhDayHeader;
    /**
     * Keyed by CalendarDay.dateKey and replaced as a whole by loadDayStats. renderMonth reads it
     * and is reached only through reloadMonth, which fills it first.
     */
    private Map<String, WorkoutRecord> dayStatsMap;
    /**
     * Holds a selected day, not the month start: renderMonth selects the cell whose millis equal
     * it. It starts at today's day start, moves one month per arrow tap and takes the picker's
     * value as is.
     */
    private long currentMonthMillis;
    private ImageView prevMonthButton;
    private ImageView nextMonthButton;
    private LinearLayoutForListView historyList;
    private ExerciseAdapter<HistoryWeek> historyAdapter;
    private final int baseOffset = 0;
    /**
     * Message 0 redraws the month with records. The no-argument Handler binds to the looper of the
     * thread that creates the activity, so renderMonth runs on the main thread.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                renderMonth(currentMonthMillis);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Finishes the calling activity, so it leaves the back stack once history opens.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LWHistoryActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run first because setupContent uses every field it assigns.
        bindViews();
        setupContent();
    }

    public void bindViews() {
        calendarView = findViewById(R.id.calendar_view);
        monthTitle = findViewById(R.id.calendar_top_month);
        firstDayHeader = findViewById(R.id.first_of_week);
        secondDayHeader = findViewById(R.id.second_of_week);
        thirdDayHeader = findViewById(R.id.third_of_week);
        fourthDayHeader = findViewById(R.id.fourth_of_week);
        fifthDayHeader = findViewById(R.id.fifth_of_week);
        sixthDayHeader = findViewById(R.id.sixth_of_week);
        seventhDayHeader = findViewById(R.id.seventh_of_week);
        prevMonthButton = findViewById(R.id.calendar_prev_img);
        nextMonthButton = findViewById(R.id.calendar_next_img);
        historyList = findViewById(R.id.listview);
    }

    public void setupContent() {
        Prefs.putBoolean(this, "has_see_history_page", true);
        // The array needs at least seven entries. Entry 0 heads the first column, which
        // renderMonth fills with Sundays.
        String[] weekDayNames = getResources().getStringArray(R.array.week_abbr);
        firstDayHeader.setText(weekDayNames[0]);
        secondDayHeader.setText(weekDayNames[1]);
        thirdDayHeader.setText(weekDayNames[2]);
        fourthDayHeader.setText(weekDayNames[3]);
        fifthDayHeader.setText(weekDayNames[4]);
        sixthDayHeader.setText(weekDayNames[5]);
        seventhDayHeader.setText(weekDayNames[6]);
        currentMonthMillis = DateUtils.toDayStart(System.currentTimeMillis());
        // After 300 ms on the main thread, this loads the five-month record window and queues the
        // redraw with records.
        refreshHandler.postDelayed(new Runnable() {
            public void run() {
                reloadMonth();
            }
        }, 300);
        // The header width is only known after layout; draw the empty calendar once it is available.
        firstDayHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                renderMonthWithoutStats(currentMonthMillis);
                // The method to remove the listener differs by API level. Removing it after the
                // first call keeps later layout passes from rebuilding the grid.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    firstDayHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    firstDayHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        monthTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EventTracker.logEvent(LWHistoryActivity.this, "LWHistoryActivity", "\u70b9\u51fb\u5f53\u524d\u6708\u4efd");
                showMonthPicker();
            }
        });
        prevMonthButton.setOnClickListener(new SafeClickListener() {
            public void onSafeClick(View v) {
                EventTracker.logEvent(LWHistoryActivity.this, "LWHistoryActivity", "\u70b9\u51fb\u4e0a\u4e00\u6708");
                // Adding a month keeps the day of month, clamped to the shorter month's length, so
                // the same day number stays selected.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(currentMonthMillis);
                calendar.add(Calendar.MONTH, -1);
                currentMonthMillis = calendar.getTimeInMillis();
                reloadMonth();
            }
        });
        nextMonthButton.setOnClickListener(new SafeClickListener() {
            public void onSafeClick(View v) {
                EventTracker.logEvent(LWHistoryActivity.this, "LWHistoryActivity", "\u70b9\u51fb\u4e0b\u4e00\u6708");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(currentMonthMillis);
                // As with the previous-month button, the day is clamped: the 31st of a 31-day
                // month moves to the 30th of a 30-day month.
                calendar.add(Calendar.MONTH, 1);
                currentMonthMillis = calendar.getTimeInMillis();
                reloadMonth();
            }
        });
        // DayLog.loadHistory runs off the main thread. Its result goes back through runOnUiThread
        // because the list views may only be touched on the UI thread.
        new Thread(new Runnable() {
            public void run() {
                final List<HistoryWeek> historyWeekList = DayLog.loadHistory(LWHistoryActivity.this);
                runOnUiThread(new Runnable() {
                    public void run() {
                        showHistory(historyWeekList);
                    }
                });
            }
        }).start();
    }

    @Override
    public void initActionBar() {
        getSupportActionBar().setTitle(getResources().getString(R.string.history));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * The picker opens at the shown month's day, and the picked time replaces currentMonthMillis
     * as is. Any exception while showing the dialog is printed, and no dialog appears.
     */
    public void showMonthPicker() {
        try {
            DatePickerFragment dlg = new DatePickerFragment();
            dlg.setInitialMillis(currentMonthMillis);
            dlg.setListener(new DatePickerFragment.OnDateSetListener() {
                public void onDateSet(long milli) {
                    currentMonthMillis = milli;
                    reloadMonth();
                }
            });
            dlg.show(getSupportFragmentManager(), "DialogFragment");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads records on the calling thread, then queues message 0, so the redraw happens on a later
     * pass of the main looper and always uses the new map.
     */
    private void reloadMonth() {
        loadDayStats(currentMonthMillis);
        refreshHandler.sendEmptyMessage(0);
    }

    // Loads the stats from two months before to two months after the given month.
    private void loadDayStats(long monthMillis) {
        // Midnight on the first of the month.
        Calendar firstDayCal = Calendar.getInstance();
        firstDayCal.setTimeInMillis(monthMillis);
        firstDayCal.set(Calendar.DAY_OF_MONTH, 1);
        firstDayCal.set(Calendar.HOUR_OF_DAY, 0);
        firstDayCal.set(Calendar.MINUTE, 0);
        firstDayCal.set(Calendar.SECOND, 0);
        firstDayCal.set(Calendar.MILLISECOND, 0);
        // Example: a month of May gives start = 1 March 00:00, and adding four months gives end =
        // 1 July 00:00.
        firstDayCal.add(Calendar.MONTH, -2);
        long startDate = firstDayCal.getTimeInMillis();
        firstDayCal.add(Calendar.MONTH, 4);
        long endDate = firstDayCal.getTimeInMillis();
        dayStatsMap = DayLog.getRecordsBetween(this, startDate, endDate);
    }

    /**
     * Builds one horizontal row of seven DayCellViews per calendar week and marks the cell equal
     * to baseDate as selected.
     */
    private void renderMonth(long baseDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(baseDate);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        monthTitle.setText(MONTH_FORMAT.format(cal.getTime()));
        long startDate = cal.getTimeInMillis();
        // Calendar months are 0-based. The value is passed to every cell along with the cell's own
        // date.
        int focusedMonth = cal.get(Calendar.MONTH);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. So start is 0 to 6 leading
        // cells taken from the previous month.
        int start = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // Example: a 31-day month starting on a Friday gives start = 5 and divider = 36, which
        // makes 6 rows. A 28-day month starting on a Sunday gives divider = 28, which makes
        // exactly 4 rows.
        int divider = DateUtils.getDaysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)) + (start < 0 ? 7 : start);
        int rowAmount = divider % 7 == 0 ? divider / 7 : (divider / 7) + 1;
        // Clears the old grid so each call replaces it rather than appending rows.
        calendarView.removeAllViews();
        // The header column's width is used as both the width and the height of each cell. Before
        // layout it is 0, so the first draw waits for the global layout callback.
        int dayContainerWidth = firstDayHeader.getWidth();
        for (int i = 0; i < rowAmount; i++) {
            LinearLayout horizontalLLayout = new LinearLayout(this);
            horizontalLLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            horizontalLLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 7; j++) {
                CalendarDay cd;
                int index = (i * 7) + j;
                long currentMillis;
                // Steps are calendar days from the first of the month, so each cell is a local
                // midnight even across a daylight-saving change. Indexes below start fall in the
                // previous month, and late indexes may run into the next.
                Calendar dayCal = Calendar.getInstance();
                dayCal.setTimeInMillis(startDate);
                dayCal.add(Calendar.DAY_OF_MONTH, index - start);
                currentMillis = dayCal.getTimeInMillis();
                cd = new CalendarDay(currentMillis);
                // Only exact equality selects a cell, so a baseDate that is not a local midnight
                // selects none.
                if (currentMillis == baseDate) {
                    cd.selected = true;
                }
                // Days with no record in the map keep workoutRecord unset.
                if (dayStatsMap.containsKey(cd.dateKey)) {
                    cd.workoutRecord = dayStatsMap.get(cd.dateKey);
                }
                DayCellView dayCellView = new DayCellView(this, dayContainerWidth, dayContainerWidth, focusedMonth);
                dayCellView.setData(cd);
                horizontalLLayout.addView(dayCellView);
            }
            calendarView.addView(horizontalLLayout);
        }
    }

    /**
     * Draws the same grid as renderMonth but never reads dayStatsMap, so it can run before any
     * records are loaded. Any change to the grid layout has to be made in both methods.
     */
    private void renderMonthWithoutStats(long baseDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(baseDate);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        monthTitle.setText(MONTH_FORMAT.format(cal.getTime()));
        long startDate = cal.getTimeInMillis();
        int focusedMonth = cal.get(Calendar.MONTH);
        int start = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int divider = DateUtils.getDaysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)) + (start < 0 ? 7 : start);
        int rowAmount = divider % 7 == 0 ? divider / 7 : (divider / 7) + 1;
        calendarView.removeAllViews();
        int dayContainerWidth = firstDayHeader.getWidth();
        for (int i = 0; i < rowAmount; i++) {
            LinearLayout horizontalLLayout = new LinearLayout(this);
            horizontalLLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            horizontalLLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 7; j++) {
                CalendarDay cd;
                int index = (i * 7) + j;
                long currentMillis;
                Calendar dayCal = Calendar.getInstance();
                dayCal.setTimeInMillis(startDate);
                dayCal.add(Calendar.DAY_OF_MONTH, index - start);
                currentMillis = dayCal.getTimeInMillis();
                cd = new CalendarDay(currentMillis);
                if (currentMillis == baseDate) {
                    cd.selected = true;
                }
                DayCellView dayCellView = new DayCellView(this, dayContainerWidth, dayContainerWidth, focusedMonth);
                dayCellView.setData(cd);
                horizontalLLayout.addView(dayCellView);
            }
            calendarView.addView(horizontalLLayout);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow logs an event and opens the calendar screen, and returning true
        // consumes the item so the default up handling does not run.
        if (item.getItemId() == android.R.id.home) {
            EventTracker.logEvent(this, "LWHistoryActivity", "\u70b9\u51fb\u8fd4\u56de-\u5de6\u4e0a\u89d2");
            returnToCalendar();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void returnToCalendar() {
        LWCalendarActivity.start(this, false, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same path as the home arrow and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventTracker.logEvent(this, "LWHistoryActivity", "\u70b9\u51fb\u8fd4\u56de-\u786c\u4ef6\u8fd4\u56de");
            returnToCalendar();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showHistory(List<HistoryWeek> weekList) {
        // One row per HistoryWeek: bindView fills the date range and the totals line, then appends
        // one detail view for each non-null segment.
        this.historyAdapter = new ExerciseAdapter<HistoryWeek>(this, weekList, R.layout.item_history_workout) {
            @Override
            public void bindView(ItemViewHolder holder, HistoryWeek w, int position) {
                if (w != null) {
                    TextView textWeek = (TextView) holder.findView(R.id.text_week);
                    TextView textWorkoutInfo = (TextView) holder.findView(R.id.text_workout_info);
                    UiUtils.setTextOrEmpty(textWeek, formatDateRange(w.getStartTime(), w.getEndTime()));
                    // The plural string is used only when the count is above 1, so counts of 0 and
                    // 1 both take the singular.
                    String totalWorkoutsString = w.getWorkoutCount() > 1 ? LWHistoryActivity.this.getResources().getString(R.string.workouts) : LWHistoryActivity.this.getResources().getString(R.string.workout);
                    // Example: 3 workouts totalling 125000 ms give "3 <workouts string> 02:05".
                    UiUtils.setTextOrEmpty(textWorkoutInfo, w.getWorkoutCount() + " " + totalWorkoutsString + " " + formatDuration(w.getTotalDuration()));
                    LinearLayout layoutDetail = (LinearLayout) holder.findView(R.id.layout_detail);
                    for (int i = 0; i < w.getSegments().size(); i++) {
                        WorkoutSegment workoutSegment = w.getSegments().get(i);
                        if (workoutSegment != null) {
                            View itemView = LWHistoryActivity.this.getLayoutInflater().inflate(R.layout.item_history_workout_detail, null);
                            // Only the first detail row hides its divider, so dividers appear only
                            // between rows.
                            if (i == 0) {
                                itemView.findViewById(R.id.view_divider).setVisibility(View.GONE);
                            }
                            TextView textTitleVal = itemView.findViewById(R.id.text_workout_title);
                            TextView textTimeVal = itemView.findViewById(R.id.text_workout_time);
                            TextView textCaloriesVal = itemView.findViewById(R.id.text_workout_calories);
                            TextView tvDateVal = itemView.findViewById(R.id.tv_date);
                            String title = LWHistoryActivity.this.getString((Integer) new ProgramTitles().getTitleRes(LWHistoryActivity.this, workoutSegment.type));
                            // Type 21 entries with a non-negative day get the day label appended
                            // to the program title.
                            if (workoutSegment.type == 21 && workoutSegment.day >= 0) {
                                title = title + " " + UiUtils.getDayLabel(LWHistoryActivity.this, workoutSegment.day);
                            }
                            textTitleVal.setText(title);
                            // A segment with no tasks shows 00:00 and the calories for zero
                            // duration, whatever its getDuration returns.
                            if (workoutSegment.tasks.size() > 0) {
                                textTimeVal.setText(String.valueOf(formatDuration(workoutSegment.getDuration())));
                                textCaloriesVal.setText(formatCalories(workoutSegment.getDuration()));
                            } else {
                                textTimeVal.setText(String.valueOf(formatDuration(0)));
                                textCaloriesVal.setText(formatCalories(0));
                            }

                            long date1 = workoutSegment.startTime;
                            Locale locale = LWHistoryActivity.this.getResources().getConfiguration().locale;
                            String pattern = LanguageUtils.getDateFormat(LWHistoryActivity.this, locale).toPattern();
                            // The locale's date pattern goes on the first line and a 12-hour time
                            // with an AM/PM marker on the second, e.g. "\n3:05PM".
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern + "\nh:mma", locale);
                            tvDateVal.setText(simpleDateFormat.format(new Date(date1)));
                            layoutDetail.addView(itemView);
                        }
                    }
                }
            }
        };
        historyList.setAdapter(this.historyAdapter);
    }

    private String formatDate(long timeMillis) {
        // Reads the saved language index, with -1 when none is stored, and takes the locale that
        // LanguageUtils.setLanguage returns for it.
        int languageIndex = Prefs.getInt(this, "langage_index", -1);
        Locale locale = LanguageUtils.setLanguage(this, languageIndex);
        dateFormat = LanguageUtils.getDateFormat(this, locale);
        return dateFormat.format(timeMillis);
    }

    private String formatDateRange(long startTime, long endTime) {
        return String.format("%s - %s", formatDate(startTime), formatDate(endTime));
    }

    /**
     * Hours appear only when nonzero and are not padded; minutes and seconds are always two
     * digits. Example: 3725000 ms gives 3725 s, which is 1 hour with 125 s left over, producing
     * "1:02:05". 59999 ms gives "00:59".
     */
    private String formatDuration(long durationMillis) {
        long seconds = durationMillis / 1000;
        long hours = seconds / 3600;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours);
            sb.append(":");
            seconds %= 3600;
        }
        long minutes = seconds / 60;
        return sb.append(String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds % 60)).toString();
    }

    private String formatCalories(long durationMillis) {
        // The calorie figure comes from CalorieCalculator for the given duration and is followed
        // by the kcal unit string.
        return CalorieCalculator.format(this, durationMillis) + " " + getString(R.string.rp_kcal);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lw_activity_history;
    }
}
