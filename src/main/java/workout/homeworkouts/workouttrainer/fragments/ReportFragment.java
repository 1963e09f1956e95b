/*
 * Builds a progress report screen: totals of workouts, calories and minutes, a one-week strip that
 * marks days with logged records, a BMI gauge with the stored height, an embedded weight chart,
 * and a native ad. onCreateView picks an RTL or LTR layout, initViews binds the widgets, and
 * setupViews wires the clicks, builds the week strip and posts a delayed pass that marks completed
 * days. Height and weight edits go through InputWeightHeightDialog, whose save callback stores the
 * values, recomputes BMI, saves today's record and redraws the chart. The calorie total is read on
 * a single-thread executor and posted back to the UI thread, and onDestroyView releases the ad
 * manager and shuts the executor down.
 */
package workout.homeworkouts.workouttrainer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dazhongtiyu.R;

import com.zj.lib.tts.TtsHelper;
import com.zj.ui.resultpage.dialog.InputWeightHeightDialog;
import com.zj.ui.resultpage.utils.UnitUtils;
import com.zj.ui.resultpage.view.BMIView;
import com.zjsoft.baseadlib.ads.AdError;
import com.zjsoft.baseadlib.ads.AdList;
import com.zjsoft.baseadlib.ads.listener.AdPlacement;
import com.zjsoft.baseadlib.ads.manager.AdViewManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import workout.homeworkouts.workouttrainer.LWHistoryActivity;
import workout.homeworkouts.workouttrainer.ads.AdFactory;
import workout.homeworkouts.workouttrainer.ads.AdProviders;
import workout.homeworkouts.workouttrainer.data.DateUtils;
import workout.homeworkouts.workouttrainer.data.DayLog;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.data.RecordSaver;
import workout.homeworkouts.workouttrainer.listener.SafeClickListener;
import workout.homeworkouts.workouttrainer.utils.AdConfig;
import workout.homeworkouts.workouttrainer.utils.CalendarUtils;
import workout.homeworkouts.workouttrainer.utils.EventTracker;
import workout.homeworkouts.workouttrainer.utils.LanguageUtils;

/**
 * Acts as the listener for both the height and weight dialog and the child weight chart, so edits
 * made in either one refresh the same totals, BMI and height views.
 */
public class ReportFragment extends BaseAdFragment implements InputWeightHeightDialog.OnInputListener, WeightChartFragment.WeightUpdateListener {

    private TextView totalWorkoutsText;
    private TextView totalCaloriesText;
    private TextView totalTimesText;
    private TextView workoutLabelText;
    private LinearLayout calendarView;
    private LinearLayout bmiViewLayout;
    private Button historyButton;
    private Button heightEditButton;
    private TextView moreButtonText;
    private TextView timeTagText;

    private View bmiEditView;
    private TextView bmiText;
    private TextView heightText;
    private View heightLayout;

    private LinearLayout nativeAdLayout;
    private AdViewManager adManager;
    private BMIView bmiView;
    private WeightChartFragment weightChartFragment;

    private FragmentManager childFragmentManager;
    /**
     * Starts true but is overwritten in onCreateView from Prefs.isAdEnabled, and it only decides
     * whether loadBannerAd runs.
     */
    private boolean showBmi = true;
    /**
     * Holds the last computed BMI, or 0 after calculateBmi was given a non-positive weight or
     * height.
     */
    private double bmi;
    private View topDividerView;

    private long todayMillis;
    /**
     * Holds the first day of the shown week and the day after its last cell, and bounds the record
     * query in markCompletedDays.
     */
    private long weekStartMillis;
    private long weekEndMillis;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * the delayed calendar pass in setupViews runs there.
     */
    private Handler handler = new Handler();
    /**
     * Maps day keys from DateUtils.toDayKey to status icons, but only for days up to today, so
     * later days can never be marked complete.
     */
    private HashMap<String, ImageView> dayViews = new HashMap<>();
    /**
     * A single worker thread, so calorie reads queued by repeated updateWorkoutStats calls run one
     * at a time in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ReportFragment newInstance() {
        return new ReportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (LanguageUtils.isRtlLanguage(getActivity())) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_report_rtl, null);
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_report, null);
        }
        // Read before setupViews and used only to decide whether the banner ad loads.
        showBmi = Prefs.isAdEnabled(getActivity());
        // initViews must run first, because setupViews dereferences every bound field.
        initViews(view);
        setupViews();
        if (showBmi) {
            loadBannerAd(getActivity(), view);
        }
        return view;
    }

    public void initViews(View view) {
        totalWorkoutsText = view.findViewById(R.id.text_total_workouts);
        totalCaloriesText = view.findViewById(R.id.text_total_calories);
        totalTimesText = view.findViewById(R.id.text_total_times);
        workoutLabelText = view.findViewById(R.id.tv_workout_text);
        calendarView = view.findViewById(R.id.calendar_view);
        bmiEditView = view.findViewById(R.id.bmi_edit);
        bmiText = view.findViewById(R.id.text_bmi);
        heightText = view.findViewById(R.id.text_height);
        bmiViewLayout = view.findViewById(R.id.bmi_view_layout);
        moreButtonText = view.findViewById(R.id.btn_more);
        historyButton = view.findViewById(R.id.button_history);
        heightLayout = view.findViewById(R.id.layout_height);
        heightEditButton = view.findViewById(R.id.height_edit);
        nativeAdLayout = view.findViewById(R.id.native_ad_layout);
        topDividerView = view.findViewById(R.id.view_top_divider);
        timeTagText = view.findViewById(R.id.tv_time_tag);
    }

    /**
     * Besides wiring the clicks, it fills the week strip, queues the completed-day pass, creates
     * the BMI gauge and starts the native ad load.
     */
    public void setupViews() {
        // Returns before touching any view when isAdded() is false, so nothing is wired up or loaded.
        if (!isAdded()) {
            return;
        }
        // The chart is put into ly_weight_chart under a fixed tag, and commitAllowingStateLoss
        // keeps the transaction from throwing if state was already saved.
        childFragmentManager = getChildFragmentManager();
        weightChartFragment = WeightChartFragment.newInstance();
        weightChartFragment.setListener(this);
        childFragmentManager.beginTransaction()
                .replace(R.id.ly_weight_chart, weightChartFragment, "WeightChartFragment")
                .commitAllowingStateLoss();

        moreButtonText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                EventTracker.logEvent(getActivity(), "LWCalendarActivity", "点击ThisWeek");
                openHistory();
            }
        });

        historyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                EventTracker.logEvent(getActivity(), "LWCalendarActivity", "点击max row");
                openHistory();
            }
        });

        heightLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                EventTracker.logEvent(getActivity(), "LWCalendarActivity", "点击编辑height");
                showInputDialog(1);
            }
        });

        // Totals are filled before the calendar is built, and the calorie figure arrives later
        // from the executor.
        updateWorkoutStats();

        String[] weekAbbreviations = getResources().getStringArray(R.array.week_abbr);
        todayMillis = DateUtils.toDayStart(System.currentTimeMillis());
        Calendar weekDay = Calendar.getInstance();
        weekDay.setTimeInMillis(todayMillis);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this gives a 0-based index with
        // Sunday as 0; on a Wednesday it is 4 - 1 = 3.
        int todayDayOfWeek = weekDay.get(Calendar.DAY_OF_WEEK) - 1;

        // Move back to the first day of the current week
        weekDay.add(Calendar.DAY_OF_MONTH, 1 - weekDay.get(Calendar.DAY_OF_WEEK));
        // Adding 1 - DAY_OF_WEEK days lands on Sunday (on a Wednesday, 1 - 4 = -3 days), and loop
        // index i then stands for Sunday plus i days, paired by index with the week_abbr labels.
        weekStartMillis = weekDay.getTimeInMillis();

        // Clears the keys from any earlier build so that markCompletedDays only matches cells of
        // this week.
        dayViews.clear();

        // Each pass advances weekDay by one day after adding its cell, so the date label and the
        // dayViews key always belong to cell i.
        for (int i = 0; i < weekAbbreviations.length; i++) {
            View dayView = LayoutInflater.from(getActivity()).inflate(R.layout.item_weekly_calendar_item, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            dayView.setLayoutParams(layoutParams);

            TextView dayAbbr = dayView.findViewById(R.id.text_week_abbr);
            dayAbbr.setText(weekAbbreviations[i]);

            TextView dayDate = dayView.findViewById(R.id.text_week_date);
            dayDate.setText(String.valueOf(weekDay.get(Calendar.DAY_OF_MONTH)));

            ImageView dayStatus = dayView.findViewById(R.id.image_week_day);
            // Days up to and including today start as not completed and are registered for
            // marking; later days get the future icon and no key.
            if (i <= todayDayOfWeek) {
                dayStatus.setImageResource(R.drawable.ic_calendar_not_completed);
                dayViews.put(DateUtils.toDayKey(weekDay.getTimeInMillis()), dayStatus);
                if (i == todayDayOfWeek) {
                    dayDate.setTextColor(getResources().getColor(R.color.force_green));
                }
            } else {
                dayStatus.setImageResource(R.drawable.ic_calendar_future);
            }

            calendarView.addView(dayView);
            weekDay.add(Calendar.DAY_OF_MONTH, 1);
        }

        calendarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent(getActivity(), "LWCalendarActivity", "点击周历");
                openHistory();
            }
        });

        // After the loop weekDay sits one day past the last cell, so with 7 labels this is
        // weekStartMillis plus 7 days.
        weekEndMillis = weekDay.getTimeInMillis();
        // Runs on the main thread 300 ms later; markCompletedDays checks isAdded() again because it may
        // have changed by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                markCompletedDays();
            }
        }, 300L);

        bmiEditView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                EventTracker.logEvent(getActivity(), "LWCalendarActivity", "点击编辑bmi");
                showInputDialog(1);
            }
        });

        heightEditButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                EventTracker.logEvent(getActivity(), "LWCalendarActivity", "点击编辑height");
                showInputDialog(1);
            }
        });

        // The gauge is created in code and added before resetBmiColors, which dereferences
        // bmiView.
        bmiView = new BMIView(getActivity());
        bmiViewLayout.addView(bmiView);
        resetBmiColors();
        heightText.setText(formatHeight(Prefs.getHeight(getContext())));

        loadAds();
    }

    /**
     * Sets the workout label to singular for counts of 0 or 1 and plural above that, and shows
     * whole minutes from the stored milliseconds.
     */
    private void updateWorkoutStats() {
        int workoutCount = Prefs.getInt(getContext(), "total_workout", 0);
        if (workoutCount <= 1) {
            workoutLabelText.setText(getResources().getString(R.string.workout));
        } else {
            workoutLabelText.setText(getResources().getString(R.string.workouts));
        }
        long exerciseTimeMillis = Prefs.getLong(getContext(), "total_exercise_time", 0L);
        // Integer division truncates the value, so 150000 ms gives 150 s and then 2 min, while
        // 119999 ms gives 1 min.
        long minutes = (exerciseTimeMillis / 1000L) / 60L;
        totalWorkoutsText.setText(String.valueOf(workoutCount));
        // Only queues the calorie read, so its text updates after the other two totals.
        updateCalorieCount();
        totalTimesText.setText("" + minutes);

        // The plural tag appears only above 1, so both 0 and 1 minutes use the singular string.
        if (minutes > 1L) {
            timeTagText.setText(R.string.minutes);
        } else {
            timeTagText.setText(R.string.minute);
        }
    }

    /**
     * Queries the logs for the shown week and swaps in the complete icon for every logged day that
     * has a registered cell.
     */
    private void markCompletedDays() {
        if (!isAdded()) {
            return;
        }
        // With no registered cells the query is skipped and the history button keeps its current
        // visibility.
        if (dayViews.size() > 0) {
            Map<String, ?> weeklyLogs = DayLog.getRecordsBetween(getActivity(), weekStartMillis, weekEndMillis);
            List<String> dateList = new ArrayList<>(weeklyLogs.keySet());
            Collections.sort(dateList);
            // The history button is shown whenever the week holds any record, even one whose key
            // has no cell.
            if (dateList.size() > 0) {
                historyButton.setVisibility(View.VISIBLE);
            } else {
                historyButton.setVisibility(View.GONE);
            }
            for (String date : dateList) {
                if (dayViews.containsKey(date)) {
                    ImageView dayView = dayViews.get(date);
                    dayView.setImageResource(R.drawable.ic_goal_complete);
                }
            }
        }
    }

    /**
     * Hides the soft keyboard first, then opens the dialog filled with the stored units, the
     * latest recorded weight and the stored height, with this fragment as its save listener.
     */
    private void showInputDialog(int type) {
        if (!isAdded()) {
            return;
        }
        try {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getRootView().getWindowToken(), 0);
            InputWeightHeightDialog dialog = new InputWeightHeightDialog();
            dialog.setData(Prefs.getWeightUnit(getActivity()), RecordSaver.getLatestWeight(getActivity()), Prefs.getHeightUnit(getActivity()), Prefs.getHeight(getActivity()), this, getString(R.string.rp_save));
            dialog.setMode(type);
            dialog.show(getActivity().getSupportFragmentManager(), "InputWeightHeightDialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWeightHeightSaved(double weight, double height) {
        if (!isAdded()) {
            return;
        }

        // Each value is stored only when it is above 0, so a save that gives just one value
        // updates only that value.
        boolean validWeight = Double.compare(weight, 0) > 0;
        boolean validHeight = Double.compare(height, 0) > 0;

        if (validWeight) {
            Prefs.setWeight(getActivity(), (float) weight);
        }
        if (validHeight) {
            Prefs.setHeight(getActivity(), (float) height);
        }

        // BMI is recomputed from the dialog values only when both are positive, otherwise the
        // earlier BMI stays on screen.
        if (validWeight && validHeight) {
            calculateBmi(weight, height);
            updateBmiTextVisibility();
        }

        // Called for its side effect of saving today's record from the stored weight and height,
        // and its boolean result is ignored.
        hasWeightRecordedToday();

        if (weightChartFragment != null) {
            // The target weight is reloaded before the redraw so that the chart uses current
            // settings.
            weightChartFragment.loadTargetWeight();
            weightChartFragment.drawChart();
        }

        updateWorkoutStats();
        heightText.setText(formatHeight(Prefs.getHeight(getActivity())));
    }

    @Override
    public void onWeightUnitChanged(int newUnit) {
        // Stores the new weight unit and redraws the chart, while the height text and BMI stay as
        // they are.
        Prefs.setWeightUnit(getActivity(), newUnit);
        if (weightChartFragment != null) {
            weightChartFragment.drawChart();
        }
    }

    @Override
    public void onHeightUnitChanged(int newUnit) {
        if (!isAdded()) {
            return;
        }
        Prefs.setHeightUnit(getActivity(), newUnit);
        // The height text is reformatted right away, because formatHeight reads the unit that was
        // just stored.
        heightText.setText(formatHeight(Prefs.getHeight(getActivity())));
        if (weightChartFragment != null) {
            weightChartFragment.drawChart();
        }
    }

    /**
     * Unlike the save path, this takes the latest weight from RecordSaver and the height from
     * Prefs.
     */
    private void updateBmi() {
        calculateBmi(RecordSaver.getLatestWeight(getActivity()), Prefs.getHeight(getActivity()));
    }

    // Weight is in pounds, height in centimetres
    private void calculateBmi(double weight, double height) {
        if (!isAdded()) {
            return;
        }
        // Non-positive input sets BMI to 0 and shows "0.00" but leaves visibility unchanged.
        if (weight <= 0 || height <= 0) {
            bmi = 0;
            bmiView.setBMIValue(bmi);
            BigDecimal bigDecimal = new BigDecimal(bmi).setScale(2, BigDecimal.ROUND_HALF_UP);
            bmiText.setText(bigDecimal.toPlainString());
        } else {
            // For example, 154.3236 lb / 2.2046226218488 gives about 70 kg, and 175 cm gives 1.75
            // m, so BMI = 70 / 3.0625 ≈ 22.857.
            double weightInKg = weight / 2.2046226218488;
            double heightInMeters = height / 100.0;
            if (heightInMeters != 0.0) {
                bmi = weightInKg / (heightInMeters * heightInMeters);
                bmiView.setBMIValue(bmi);
                // new BigDecimal(double) keeps the exact binary value, and HALF_UP to two places
                // turns 22.857... into "22.86".
                BigDecimal bigDecimal = new BigDecimal(bmi).setScale(2, BigDecimal.ROUND_HALF_UP);
                bmiText.setText(bigDecimal.toPlainString());
            }
            // Reached only for positive inputs, so visibility is refreshed only after a real BMI
            // value.
            updateBmiVisibility();
        }
    }

    private void updateBmiVisibility() {
        if (!isAdded()) {
            return;
        }
        if (isHeightUnset()) {
            bmiText.setVisibility(View.GONE);
            // The layout becomes INVISIBLE and keeps its space, while the gauge inside it becomes
            // GONE.
            bmiViewLayout.setVisibility(View.INVISIBLE);
            bmiView.setVisibility(View.GONE);
        } else {
            bmiText.setVisibility(View.VISIBLE);
            bmiViewLayout.setVisibility(View.VISIBLE);
            bmiView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles only the BMI text and leaves the gauge and its layout as they were.
     */
    private void updateBmiTextVisibility() {
        if (isHeightUnset()) {
            bmiText.setVisibility(View.GONE);
        } else {
            bmiText.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasWeightRecordedToday() {
        double currentWeight = Prefs.getWeight(getActivity());
        double currentHeight = Prefs.getHeight(getActivity());
        long todayMillis = DateUtils.toDayStart(System.currentTimeMillis());
        return RecordSaver.save(getActivity(), todayMillis, currentWeight, currentHeight);
    }

    private boolean isHeightUnset() {
        // Any stored height below 0.001, including 0 and negative values, counts as unset.
        return Double.compare(Prefs.getHeight(getActivity()), 0.001) < 0;
    }

    private String formatHeight(double height) {
        String heightString;
        int unitType = Prefs.getHeightUnit(getActivity());
        // Feet and inches are shown as such; every other unit is rounded to one decimal and
        // labelled with the cm string.
        if (unitType == UnitUtils.HEIGHT_UNIT_FT_IN) {
            // The converted value is split by toFeetAndInches, and the inch part is printed with
            // String.valueOf with no rounding.
            double heightInInches = UnitUtils.convertHeight(height, unitType);
            Pair<Integer, Double> feetAndInches = UnitUtils.toFeetAndInches(heightInInches);
            int feet = feetAndInches.first;
            double inches = feetAndInches.second;
            String feetString = String.valueOf(feet) + " " + getString(R.string.rp_ft);
            String inchesString = String.valueOf(inches) + " " + getString(R.string.rp_in);
            heightString = feetString + " " + inchesString;
        } else {
            heightString = UnitUtils.roundTo(1, UnitUtils.convertHeight(height, unitType)) + " " + getString(R.string.rp_cm);
        }
        return heightString;
    }

    /**
     * Both colours are ARGB with alpha 00, which makes the gauge background and unit text fully
     * transparent, and the call then recomputes BMI from the stored values.
     */
    public void resetBmiColors() {
        bmiView.setViewBackGroundColor("#00000000");
        bmiView.setUnitTextColor("#00000000");
        updateBmi();
        updateBmiTextVisibility();
    }

    private void openHistory() {
        // Shared by the This Week button, the history button and the week strip.
        LWHistoryActivity.start(getActivity());
    }

    /**
     * Required by the listener interface, and it does nothing here.
     */
    @Override
    public void onEmptyResult() {
    }

    /**
     * Called by the weight chart after its own edits; it refreshes totals, BMI and height from
     * stored values.
     */
    @Override
    public void onWeightUpdated() {
        // Everything is re-read from stored values, so it also picks up weight records changed
        // inside the chart.
        updateWorkoutStats();
        updateBmi();
        updateBmiTextVisibility();
        heightText.setText(formatHeight(Prefs.getHeight(getActivity())));
    }

    private void loadAds() {
        // The ad area is hidden and no request is made when isAvailable fails or "remove_ads" is
        // set.
        if (!TtsHelper.getInstance().isAvailable(getActivity())) {
            nativeAdLayout.setVisibility(View.GONE);
            return;
        }
        if (Prefs.getBoolean(getActivity(), "remove_ads", false)) {
            nativeAdLayout.setVisibility(View.GONE);
            return;
        }
        nativeAdLayout.setVisibility(View.VISIBLE);
        // Each loaded ad replaces whatever the container holds, so only one ad view is shown at a
        // time.
        AdList adList = new AdList(new AdPlacement() {
            @Override
            public void onAdLoaded(Context context, View adView) {
                if (nativeAdLayout != null) {
                    nativeAdLayout.removeAllViews();
                    nativeAdLayout.addView(adView);
                }
            }

            @Override
            public void onAdClicked(Context context) {
            }

            @Override
            public void onAdLoadFailed(Context context, AdError error) {
            }
        });
        // The providers are built from the report placement IDs and inflate
        // calendar_native_ad_layout for native ads.
        adList.addAll(AdProviders.getAdsForWorkout(getActivity(), AdConfig.REPORT_FB_NATIVE_ID, AdConfig.REPORT_ADMOB_BANNER_ID, AdConfig.REPORT_ADMOB_RECTANGLE_ID, "", R.layout.calendar_native_ad_layout));
        // Keeps the manager so that onDestroyView can release it.
        adManager = new AdViewManager(getActivity(), AdFactory.create(getActivity(), adList, AdConfig.REPORT_AD_KEY));
    }

    @Override
    protected String getScreenName() {
        // The fixed name this fragment reports to BaseAdFragment.
        return "ReportFragment";
    }

    /**
     * Destroys the ad manager, then shuts the executor down so it accepts no new tasks, while any
     * already queued calorie read still runs.
     */
    @Override
    public void onDestroyView() {
        if (adManager != null) {
            adManager.destroy(getActivity());
        }
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
        super.onDestroyView();
    }

    private void updateCalorieCount() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The isAdded() and null checks run on the worker thread before reading, so no total is
                // read or shown when either fails.
                if (isAdded() && totalCaloriesText != null) {
                    // The read runs off the main thread, and the result is posted through
                    // runOnUiThread because views may only be changed on the UI thread.
                    int calorieCount = DayLog.getTotalCalories(getActivity().getApplicationContext());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            totalCaloriesText.setText(String.valueOf(calorieCount));
                        }
                    });
                }
            }
        });
    }
}
