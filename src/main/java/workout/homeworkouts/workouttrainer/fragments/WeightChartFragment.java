/*
 * Shows one year of weight records as a daily line chart that scrolls sideways, with a horizontal
 * line, labels for current, heaviest and lightest weight, and the stored height. drawChart
 * replaces the chart and loads the current year through loadChart. populateChart first builds one
 * x slot per day on the UI thread. A single background thread then reads the records in
 * buildChartData, computes the line and y range, and posts the labels and a ChartLoadCallback back
 * to the UI thread. Scrolling past either edge moves currentDate into the neighbouring year and
 * reloads; the dialog callbacks write weight, height and units to Prefs and RecordSaver before
 * redrawing. The day-index fields and maxWeight/minWeight are written by the background build and
 * read by the callbacks, so those callbacks depend on running after it.
 */
package workout.homeworkouts.workouttrainer.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkedLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartScrollListener;
import com.github.mikephil.charting.utils.AxisValues;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.zj.ui.resultpage.dialog.InputWeightHeightDialog;
import com.zj.ui.resultpage.utils.UnitUtils;
import com.zj.ui.resultpage.utils.WeightUnitUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.data.DateUtils;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.data.RecordSaver;
import workout.homeworkouts.workouttrainer.dialog.weightsetdialog.WeightConverter;
import workout.homeworkouts.workouttrainer.dialog.weightsetdialog.WeightInputDialog;
import workout.homeworkouts.workouttrainer.listener.SafeClickListener;
import workout.homeworkouts.workouttrainer.model.WeightEntry;
import workout.homeworkouts.workouttrainer.utils.CalendarUtils;
import workout.homeworkouts.workouttrainer.utils.ErrorReporter;
import workout.homeworkouts.workouttrainer.utils.LanguageUtils;
import workout.homeworkouts.workouttrainer.utils.UnitConverter;

/**
 * Listens to both the weight-and-height dialog and the weight entry dialog. The host learns of
 * changes through the WeightUpdateListener it sets with setListener.
 */
public class WeightChartFragment extends Fragment implements
        View.OnClickListener, InputWeightHeightDialog.OnInputListener, WeightInputDialog.WeightDialogListener {

    /**
     * The y range and target line used when the loaded year has no records. Imperial values apply
     * when the weight unit is pounds.
     */
    private final double metricDefaultMin = 30.0;
    private final double metricDefaultMax = 230.0;
    private final double metricDefaultInitial = 130.0;
    private final double imperialDefaultMin = 66.0;
    private final double imperialDefaultMax = 507.0;
    private final double imperialDefaultInitial = 287.0;
    /**
     * Outer limits for the padded y range in each unit; buildChartData clamps to them, so an axis
     * bottom of 12 kg becomes 19.
     */
    private final double metricAxisMin = 19.0;
    private final double metricAxisMax = 997.9;
    private final double imperialAxisMin = 44.0;
    private final double imperialAxisMax = 2200.0;
    private View rootView;
    private TextView currentWeightText;
    private TextView heaviestWeightText;
    private TextView lightestWeightText;

    private LinearLayout chartLayout;
    private CombinedChart chart;
    /**
     * Host activity used for Prefs and RecordSaver calls; set in onAttach and again in
     * onCreateView from getActivity().
     */
    private Activity activity;

    private TextView heightText;
    private Button heightEditButton;
    /**
     * Any time inside the year that is loaded; the edge handlers step it one year back or forward,
     * onWeightSaved sets it to the saved date, and onCancelled reloads its year.
     */
    private long currentDate;

    /**
     * Day indexes, as produced by dayOfYearIndex, of the first and last positive record of the
     * loaded year, or -1 when it has none; buildChartData resets and sets them on the executor
     * thread.
     */
    private int cycleChartFirstDataXIndex = -1;
    private int cycleChartLastDataXIndex = -1;

    /**
     * Notified after weight or height changes; it may be null, and every call site in this class
     * checks for that before calling it.
     */
    WeightUpdateListener updateListener;
    private LinearLayout rtlWeightLayout;
    private LinearLayout normalWeightLayout;
    private TextView rtlCurrentWeightText;
    private TextView rtlHeaviestWeightText;
    private TextView rtlLightestWeightText;

    /**
     * Heaviest and lightest weights of the loaded year in the stored unit, before conversion;
     * minWeight starts at Double.MAX_VALUE so the first record replaces it.
     */
    double maxWeight = 0;
    double minWeight = Double.MAX_VALUE;
    /**
     * Unit seen at view creation or at the last onCancelled; onCancelled compares it with Prefs to
     * decide whether to reload.
     */
    private int weightUnit;
    /**
     * Latest recorded weight in the stored unit, shown as the current weight label.
     */
    double targetWeight = 0;

    private View addWeightButton;
    private TextView weightUnitText;

    /**
     * A weight or height of 0 or less leaves that stored value unchanged. Today's record is then
     * written from the stored values, and the chart is rebuilt so the labels and line include it.
     */
    @Override
    public void onWeightHeightSaved(double weight, double height) {
        if (!isAdded()) return;

        if (Double.compare(weight, 0) > 0) {
            Prefs.setWeight(activity, (float) weight);
            loadTargetWeight();
        }
        if (Double.compare(height, 0) > 0) {
            Prefs.setHeight(activity, (float) height);
        }

        // Writes a record dated at the start of today, so it lands in today's slot on the chart;
        // the returned flag is not used here.
        saveTodayStatus();
        heightText.setText(formatHeight(Prefs.getHeight(activity)));
        if (getListener() != null) {
            getListener().onWeightUpdated();
        }
        drawChart();
    }

    @Override
    public void onEmptyResult() {

    }

    /**
     * Redraws because every weight text and chart value is converted with the unit read from Prefs
     * at draw time.
     */
    @Override
    public void onWeightUnitChanged(int unit) {
        if (!isAdded()) return;
        Prefs.setWeightUnit(activity, unit);
        drawChart();
    }

    /**
     * Only the height text and the listener need updating; the chart plots no heights, so it is
     * not rebuilt.
     */
    @Override
    public void onHeightUnitChanged(int unit) {
        if (!isAdded()) return;

        Prefs.setHeightUnit(activity, unit);
        heightText.setText(formatHeight(Prefs.getHeight(activity)));
        if (getListener() != null) {
            getListener().onWeightUpdated();
        }
    }

    /**
     * Returns what RecordSaver.save returns. The time is cut to the start of the day, so saves on
     * the same day carry the same date value.
     */
    private boolean saveTodayStatus() {
        if (!isAdded()) return false;

        double weight = Prefs.getWeight(activity);
        double height = Prefs.getHeight(activity);
        long time = System.currentTimeMillis();
        time = DateUtils.toDayStart(time);
        return RecordSaver.save(activity, time, weight, height);
    }

    /**
     * Becomes true in onDestroy and is never reset.
     */
    public boolean paused = false;

    /**
     * One thread runs the chart builds one at a time in the order they were submitted, so a later
     * load's data follows an earlier one's. onDestroy shuts it down and sets it to null, after
     * which populateChart submits nothing.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Day index of the last saved record, used by drawChart to pick the initial view. The value 0
     * means none, and onDestroy() clears it.
     */
    private int selectedDayIndex = 0;

    /**
     * Fragments need a public constructor with no arguments so the system can recreate them.
     */
    public WeightChartFragment() {
    }

    public static WeightChartFragment newInstance() {
        return new WeightChartFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();

        // Inflated with a null parent, so the layout params of the layout's root element are not
        // applied against a container.
        rootView = inflater.inflate(R.layout.fragment_weight_chart, null);
        weightUnit = Prefs.getWeightUnit(activity);

        // A failure while binding or setting up views is reported, but the inflated view is still
        // returned.
        try {
            bindViews(rootView);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(activity, e, false);
        }

        return rootView;
    }

    /**
     * initViews runs again on each resume, which rebuilds the chart and reattaches the click
     * listeners, so changes made elsewhere appear when the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        initViews();
    }

    /**
     * Binds both the normal and the right-to-left label sets; setWeightLabels writes the same text
     * to both, and initViews shows only one of them.
     */
    private void bindViews(View rootView) {

        heightEditButton = (Button) rootView.findViewById(R.id.btn_height_edit);
        heightText = (TextView) rootView.findViewById(R.id.tv_height);
        chartLayout = (LinearLayout) rootView
                .findViewById(R.id.weight_chart_layout);

        addWeightButton = rootView.findViewById(R.id.add_weight);
        weightUnitText = (TextView) rootView.findViewById(R.id.weight_unit_text);
        currentWeightText = (TextView) rootView.findViewById(R.id.current_weight_text);
        heaviestWeightText = (TextView) rootView.findViewById(R.id.heaviest_weight_text);
        lightestWeightText = (TextView) rootView.findViewById(R.id.lightest_weight_text);

        rtlCurrentWeightText = (TextView) rootView.findViewById(R.id.rtl_current_weight_text);
        rtlHeaviestWeightText = (TextView) rootView.findViewById(R.id.rtl_heaviest_weight_text);
        rtlLightestWeightText = (TextView) rootView.findViewById(R.id.rtl_lightest_weight_text);
        normalWeightLayout = (LinearLayout) rootView.findViewById(R.id.ly_normal);
        rtlWeightLayout = (LinearLayout) rootView.findViewById(R.id.ly_rtl);
    }

    private void initViews() {
        if (!isAdded()) return;

        // Only one of the two label layouts is visible, chosen by the direction of the current
        // language.
        if (LanguageUtils.isRtlLanguage(getActivity())) {
            normalWeightLayout.setVisibility(View.GONE);
            rtlWeightLayout.setVisibility(View.VISIBLE);
        } else {
            normalWeightLayout.setVisibility(View.VISIBLE);
            rtlWeightLayout.setVisibility(View.GONE);
        }

        // The latest weight is read before drawChart starts a build.
        loadTargetWeight();
        drawChart();

        addWeightButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (!isAdded()) return;
                // This fragment is passed as the listener, so the dialog's results come back
                // through the callback methods of this class.
                WeightInputDialog inputWeightDialog = new WeightInputDialog(getActivity(), true, WeightChartFragment.this);
                inputWeightDialog.show();
            }
        });

        heightText.setText(formatHeight(Prefs.getHeight(activity)));
        heightEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAdded()) return;
                showHeightDialog();
            }
        });
    }

    /**
     * Hides the keyboard first, then opens the dialog filled with the latest recorded weight and
     * the stored height, each with its unit. The cast requires the host to be an
     * AppCompatActivity; any exception, including a failed cast, is only printed.
     */
    private void showHeightDialog() {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            InputWeightHeightDialog dialog = new InputWeightHeightDialog();
            dialog.setData(Prefs.getWeightUnit(activity), RecordSaver.getLatestWeight(getActivity()), Prefs.getHeightUnit(activity), Prefs.getHeight(activity),
                    WeightChartFragment.this,activity.getString(R.string.rp_save));
            dialog.setMode(1);
            dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "InputWeightHeightDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Discards the old chart and adds a new CombinedChart, so any scroll position and highlight
     * are lost. The load callback then picks the first view.
     */
    public void drawChart() {
        if (!isAdded()) return;

        heightText.setText(formatHeight(Prefs.getHeight(activity)));

        chart = new CombinedChart(activity);
        chartLayout.removeAllViews();
        chartLayout.addView(chart);

        chart.getLegend().setEnabled(false);
        // Shown until the background build sets the data.
        chart.setNoDataText(getString(R.string.loading));
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(true);

        chart.setHighlightIndicatorEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setGridBackgroundColor(Color.WHITE);
        chart.setScaleEnabled(false);
        chart.setHighlightIndicatorEnabled(true);
        chart.getLegend().setEnabled(false);
        chart.setDescription("");

        chart.getXAxis().setTitle(
                getContext().getString(R.string.log_weight_date));

        chart.setClearHighlightWhenDrag(false);
        chart.setTextSize(getResources()
                .getDimension(
                        R.dimen.temp_chart_bottom_label_text_size));
        chart.setTypeface(Typeface
                .create("sans-serif", Typeface.NORMAL));

        chart.setDrawScrollXHighlightLine(false);

        // Whole values print without a decimal point, so 70.0 becomes "70"; other values use the
        // float's string form, such as "70.5".
        chart.getAxisLeft().setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                if (value == Math.round(value)) {
                    return "" + Math.round(value);
                } else {

                    return "" + value;
                }
            }
        });

        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR,
                CombinedChart.DrawOrder.BUBBLE,
                CombinedChart.DrawOrder.CANDLE,
                CombinedChart.DrawOrder.LINE,
                CombinedChart.DrawOrder.SCATTER
        });

        chart.setOnChartScrollListener(new OnChartScrollListener() {
            @Override
            public void onScrolledPastLeftEdge() {
                if (!isAdded())
                    return;

                // Goes to 1 December of the previous year; loadChart uses only its year and loads
                // that whole year.
                currentDate = decemberOfPreviousYear(currentDate);
                loadChart(currentDate, new ChartLoadCallback() {
                    @Override
                    public void onLoaded() {
                        int scrollValue;
                        // Lands on the last record of the earlier year, next to the edge the user
                        // crossed. With no records it uses index 400, which is past the last day
                        // slot of any year (at most 366), so the view aims at the right end.
                        if (cycleChartLastDataXIndex != -1) {
                            moveChartTo(cycleChartLastDataXIndex);
                            scrollValue = cycleChartLastDataXIndex;
                        } else {
                            moveChartTo(400);
                            scrollValue = 400;

                        }
                        notifyScrollDirection(scrollValue);
                    }
                });
            }

            @Override
            public void onScrolledPastRightEdge() {
                if (!isAdded())
                    return;

                // Goes to 1 January of the next year.
                currentDate = januaryOfNextYear(currentDate);
                loadChart(currentDate, new ChartLoadCallback() {
                    @Override
                    public void onLoaded() {
                        if (!isAdded()) return;
                        int scrollValue;
                        // Lands on the first record of the new year, or on index 0 at the left end
                        // when the year has no records.
                        if (cycleChartFirstDataXIndex != -1) {
                            moveChartTo(cycleChartFirstDataXIndex);
                            scrollValue = cycleChartFirstDataXIndex;
                        } else {
                            moveChartTo(0);
                            scrollValue = 0;
                        }
                        notifyScrollDirection(scrollValue);
                    }
                });
            }

            // Direction events need no work here; notifyScrollDirection is what calls them.
            @Override
            public void onScrollToLowerX() {
            }

            @Override
            public void onScrollToHigherX() {
            }
        });

        // Only the left axis carries weight values; the line data set is bound to it.
        chart.getAxisRight().setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.a(true);
        leftAxis.b(true);
        leftAxis.b(Color.parseColor("#979797"));
        leftAxis.a(1.0f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.a(getResources().getColor(R.color.md_black_26));
        // A placeholder range; buildChartData replaces it with the range computed for the loaded
        // year.
        leftAxis.setAxisMaxValue(50.0f);
        leftAxis.setAxisMinValue(20.0f);
        leftAxis.f(false);
        leftAxis.setLabelCount(10);
        leftAxis.c(8.0f);
        leftAxis.e(true);

        leftAxis.setTypeface(Typeface.create("sans-serif",
                Typeface.NORMAL));
        leftAxis.d(getResources().getColor(
                R.color.md_black_54));
        leftAxis.setTextSize(12.0f);
        leftAxis.b(0.5f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.b(true);
        xAxis.b(Color.parseColor("#979797"));
        xAxis.a(1.0f);
        xAxis.a(true);
        xAxis.a(getResources().getColor(R.color.md_black_26));
        xAxis.f(1);
        xAxis.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.temp_chart_bottom_label_text_size));
        xAxis.setTypeface(Typeface.create("sans-serif",
                Typeface.NORMAL));
        xAxis.d(getResources().getColor(
                R.color.md_black_54));
        xAxis.c(getResources().getColor(
                R.color.md_black_26));


        // The first load is the year that contains today.
        currentDate = DateUtils.toDayStart(System.currentTimeMillis());
        loadChart(currentDate, new ChartLoadCallback() {
            @Override
            public void onLoaded() {
                try {
                    int xIndex;
                    // After a weight save, selectedDayIndex holds that record's day and takes
                    // priority. Otherwise the view goes to the last record of the year, when the
                    // first index shows there is one, or to today's index when the year is empty.
                    if (selectedDayIndex != 0) {
                        xIndex = selectedDayIndex;

                        // Moving the left edge to 15 slots before the index puts the chosen day in
                        // the middle of the 30-slot window; day 100 makes the view start at 85.
                        chart.moveViewToX(xIndex - 15);
                    } else {
                        if (cycleChartFirstDataXIndex != -1) {
                            xIndex = cycleChartLastDataXIndex;

                            chart.moveViewToX(xIndex - 15);
                        } else {
                            xIndex = dayOfYearIndex(System.currentTimeMillis());

                            chart.moveViewToX(xIndex - 15);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Every reload of a year goes through this method.
     */
    private void loadChart(long time, ChartLoadCallback callback) {
        populateChart(time, callback);
    }

    /**
     * Runs on the UI thread until the submit: it sets the unit text, zeroes the labels, and builds
     * the x labels and month marks for the year of time. The data is then built on the executor
     * thread, and the callback runs on the UI thread after the labels are set. Nothing happens
     * when the fragment is detached; when the executor is null the callback never runs.
     */
    private void populateChart(final long time, final ChartLoadCallback callback) {

        if (!isAdded())
            return;

        int unit = Prefs.getWeightUnit(activity);
        // Pounds are labelled as such, any other unit as kilograms.
        if (unit == WeightUnitUtils.UNIT_LB) {
            weightUnitText.setText(activity.getString(R.string.lbs));
        } else {
            weightUnitText.setText(activity.getString(R.string.kg_small));
        }

        // The labels read zero until the background build finishes and sets them.
        setWeightLabels(0, 0, 0);

        // Month marks from the previously loaded year are removed before new ones are added.
        chart.getXAxis().removeAllMarkedLines();

        // startCal begins at 00:00 on 1 January and endCal is 00:00 on 31 December, so the loop
        // produces 365 or 366 day labels.
        Calendar startCal, endCal;
        startCal = Calendar.getInstance();
        startCal.setTimeInMillis(startOfYear(time));
        endCal = Calendar.getInstance();
        endCal.setTimeInMillis(endOfYear(time));

        SimpleDateFormat labelMonthDateFormat = new SimpleDateFormat("MMM", getResources().getConfiguration().locale);
        SimpleDateFormat labelDateFormat = new SimpleDateFormat("dd", getResources().getConfiguration().locale);

        final List<String> chartLabels = new ArrayList<>();
        List<String> displayLabel = new ArrayList<>();
        int iIndex = 0;
        while (!startCal.after(endCal)) {

            // Month label on the first day of each month
            if (startCal.get(Calendar.DAY_OF_MONTH) == 1) {
                // The +1 matches the blank label inserted at position 0 after the loop. For 1
                // February iIndex is 31, so the mark goes to 32, which is the same index
                // dayOfYearIndex gives that day.
                int point = iIndex + 1;
                MarkedLine monthLine = new MarkedLine(point);
                monthLine.setLabel(labelMonthDateFormat.format(startCal.getTime()));
                monthLine.a(getResources().getColor(
                        R.color.md_black_54));
                monthLine.b(getResources().getColor(R.color.md_black_54));
                chart.getXAxis().addMarkedLine(monthLine);
            }

            // Today is marked with the same +1 shift, and only when the loaded year contains
            // today.
            if (CalendarUtils.isSameDay(startCal.getTime(), new Date())) {

                chart.getXAxis().setTodayIndex(iIndex + 1);
            }

            chartLabels.add(labelDateFormat.format(startCal.getTime()));
            startCal.add(Calendar.DAY_OF_MONTH, 1);
            iIndex++;

        }
        // Blank padding at both ends: index 0 is empty, the days take indexes 1 to 365 or 366, and
        // one empty slot follows them.
        chartLabels.add(0, "");
        chartLabels.add("");


        displayLabel.add(0, "");
        displayLabel.add("");
        chart.getXAxis().setDisplayLabels(displayLabel);

        long previousCycleStartTimeMillis = decemberOfPreviousYear(time);
        long cycleStartTimeMillis = startOfYear(time);
        long cycleEndTimeMillis = endOfYear(time);

        chart.getXAxis().removeAllLimitLines();

        int scrollToValue;
        // truncateToYear sets the same fields as startOfYear, so dateFloor equals the start of the
        // year, the first branch is taken, and scrollToValue is 1, the index of 1 January.
        long dateFloor = truncateToYear(time);
        if (dateFloor >= cycleStartTimeMillis) {
            scrollToValue = dayOfYearIndex(dateFloor);
        } else {
            dateFloor = truncateToYear(cycleEndTimeMillis);
            scrollToValue = dayOfYearIndex(dateFloor);
        }

        // Stored on the chart so that notifyScrollDirection can compare a later target against it.
        chart.setScrollToValue(scrollToValue);

        // Drops the old data so the no-data text shows while the build runs.
        chart.clear();
        if (executor != null) {

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // buildChartData also resets and fills the first and last index fields and
                        // maxWeight/minWeight, which the UI-thread part below then reads.
                        CombinedData cd = buildChartData(chartLabels, time);
                        chart.setData(cd);

                        // Shows 30 day slots at a time; the offsets of 15 used by moveChartTo and
                        // the first view are half of this window.
                        chart.setVisibleXRange(30);

                        Log.v("XINDEX", "cycleChartFirstDataXIndex = " + cycleChartFirstDataXIndex + ",cycleChartLastDataXIndex = " + cycleChartLastDataXIndex);

                        // Requests a redraw from this background thread, since invalidate() may
                        // only be called on the UI thread.
                        chart.postInvalidate();

                        // The labels are written and then the callback runs, both on the UI
                        // thread, so callbacks see the fields the build has finished.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The current label gets the targetWeight field, which the build
                                // set to the latest weight; it is not the mean used for the
                                // horizontal line.
                                setWeightLabels(targetWeight, maxWeight, minWeight);
                                if (callback != null) {
                                    callback.onLoaded();
                                }
                            }
                        });

                    } catch (Exception e) {
                        // If the build fails, the error is only printed: the labels stay at zero
                        // and the callback is not called.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }
    }

    @Override
    public void onWeightSaved(WeightEntry record) {
        if (!isAdded()) return;

        long timeInMillis = record.date;

        // Kept in the field, so a later drawChart also opens on this day until onDestroy resets
        // it.
        selectedDayIndex = dayOfYearIndex(timeInMillis);

        // The entry is converted to the storage unit before saving. After a positive value the
        // stored weight is the newest day's, so a past day does not replace it.
        double weight = WeightConverter.toStorageUnit(record.weight);

        RecordSaver.save(activity, timeInMillis,
                weight, 0);

        if (Double.compare(weight, 0) > 0) {
            Prefs.setWeight(activity, (float) RecordSaver.getLatestWeight(activity));
            loadTargetWeight();
        }

        // currentDate follows the saved date, so scrolling past an edge continues from that year.
        currentDate = timeInMillis;

        loadChart(currentDate, new ChartLoadCallback() {
            @Override
            public void onLoaded() {
                if (!isAdded()) return;

                // 显示存的那一年，停在存的那一天
                moveChartTo(selectedDayIndex);
                notifyScrollDirection(selectedDayIndex);
            }
        });


        // The listener is notified at once, without waiting for the chart build to finish.
        if (getListener() != null) {
            getListener().onWeightUpdated();
        }

        // Checked again before getActivity(), which returns null once the fragment is detached.
        if (!isAdded()) return;
        Prefs.putLong(getActivity(), "last_update_user_status_time", System.currentTimeMillis());

    }

    /**
     * Stores the latest recorded weight in the stored unit; formatWeight converts it when it is
     * displayed.
     */
    public void loadTargetWeight() {
        targetWeight = RecordSaver.getLatestWeight(activity);
    }

    /**
     * Reloads only when the unit in Prefs differs from the one last seen; onUnitChanged stores a
     * new unit without redrawing, and this is where that change shows up.
     */
    @Override
    public void onCancelled() {

        if (!isAdded()) return;

        if (weightUnit != Prefs.getWeightUnit(activity)) {
            weightUnit = Prefs.getWeightUnit(activity);

            loadChart(currentDate, new ChartLoadCallback() {
                @Override
                public void onLoaded() {
                    if (!isAdded()) return;

                    int scrollValue;
                    // The reloaded view opens at the year's first record, or at index 0.
                    if (cycleChartFirstDataXIndex != -1) {
                        moveChartTo(cycleChartFirstDataXIndex);
                        scrollValue = cycleChartFirstDataXIndex;
                    } else {
                        moveChartTo(0);
                        scrollValue = 0;
                    }
                    notifyScrollDirection(scrollValue);

                }
            });
        }
    }

    /**
     * Stores the unit without redrawing; onCancelled detects the change and reloads.
     */
    @Override
    public void onUnitChanged(int unit) {
        if (!isAdded()) return;

        Prefs.setWeightUnit(activity, unit);
    }

    /**
     * Returns 00:00:00.000 on 1 January of the argument's year in the default time zone; the
     * parameter is a time, not a year number.
     */
    private long startOfYear(final long year) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(year);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns 00:00 on 31 December of the argument's year, which is the day on which
     * populateChart's loop stops.
     */
    private long endOfYear(long year) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(year);
        calendar.set(Calendar.MONTH, 11);
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns 1 December of the year before; loadChart only uses its year.
     */
    public long decemberOfPreviousYear(final long year) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(year);
        calendar.add(Calendar.YEAR, -1);
        calendar.set(Calendar.MONTH, 11);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns 1 January of the following year, at 00:00.
     */
    public long januaryOfNextYear(final long year) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(year);
        calendar.add(Calendar.YEAR, 1);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }


    /**
     * Returns null when isAdded() is false. The line and y axis use values converted to the current
     * unit, while maxWeight/minWeight keep raw stored values.
     */
    private CombinedData buildChartData(List<String> labels, long time) {
        if (!isAdded())
            return null;

        CombinedData cd = new CombinedData(labels);
        LineData lineData = new LineData();

        List<Entry> lineValues = new ArrayList<>();

        // Reset before every build, so a year with no records reports -1 for both indexes.
        cycleChartFirstDataXIndex = -1;
        cycleChartLastDataXIndex = -1;
        maxWeight = 0;
        minWeight = Double.MAX_VALUE;

        // The field gets the latest weight for the current label; the local variable of the same
        // name declared next holds the value at which the horizontal line is drawn.
        targetWeight = RecordSaver.getLatestWeight(activity);
        double targetWeight = 0;
        double yMax = 0;
        double yMin = 0;

        List<WeightEntry> records = RecordSaver.getWeightRecords(
                activity, startOfYear(time),
                endOfYear(time));
        // 只存了身高的那几天体重是 0，不算
        if (records != null) {
            // Removing through the iterator avoids the ConcurrentModificationException that a
            // removal inside a for-each loop would throw.
            for (Iterator<WeightEntry> it = records.iterator(); it.hasNext(); ) {
                if (it.next().weight <= 0) {
                    it.remove();
                }
            }
        }
        if (records != null && records.size() > 0) {
            double minValue = Double.MAX_VALUE;
            // Double.MIN_VALUE is the smallest positive double, not the most negative one; only
            // positive values reach this comparison.
            double maxValue = Double.MIN_VALUE;
            double sum = 0;
            for (WeightEntry record : records) {
                long timeInMillis = record.date;
                // The x position matches the label slots built in populateChart, so a record on 3
                // January gets index 3.
                int xIndex = dayOfYearIndex(timeInMillis);

                double oldValue = record.weight;

                // Converted to the display unit; the line, the y range and the mean all use this
                // converted value.
                double value = UnitConverter
                        .toWeightUnit(oldValue, Prefs.getWeightUnit(activity));

                sum += value;

                if (value > 0) {
                    // Records are used in the order the list gives them: the first index comes
                    // from the first positive record in that order, and the last index from the
                    // last one.
                    if (cycleChartFirstDataXIndex == -1) {
                        cycleChartFirstDataXIndex = xIndex;
                    }

                    // Entry takes the y value and then the x index; y is rounded to two places, so
                    // 70.456 becomes 70.46.
                    lineValues.add(new Entry(
                            (float) roundToTwoDecimals(value), xIndex));
                    if (value > maxValue)
                        maxValue = value;

                    if (value < minValue)
                        minValue = value;

                    cycleChartLastDataXIndex = xIndex;

                    // These extremes stay in the stored unit for the labels; formatWeight converts
                    // them when they are shown.
                    if (Double.compare(this.maxWeight, oldValue) < 0) {
                        this.maxWeight = oldValue;
                    }

                    if (Double.compare(oldValue, this.minWeight) < 0) {
                        this.minWeight = oldValue;

                    }
                }
            }
            // The sum covers every remaining record, so the line sits at the mean of the converted
            // values; 70 and 72 kg give 71.
            targetWeight = sum / records.size();

            // Pad the axis range around the recorded values
            double axisMin = Math.floor(roundToTwoDecimals(minValue));
            double axisMax = Math.ceil(roundToTwoDecimals(maxValue));

            // A single repeated value such as 70.0 gives a floor equal to the ceiling, so the
            // range is widened to 69.5 to 70.5; the padding is then 0, and the 0.1 checks below
            // leave the range unchanged.
            if (axisMin == axisMax) {
                axisMin -= 0.5;
                axisMax += 0.5;

            } else if (axisMax - axisMin <= 0.5) {
                if (
                        minValue - axisMin > axisMax - maxValue)
                    axisMax += 0.5;
                else
                    axisMin -= 0.5;
            }

            // Adds a tenth of the data span on each side.
            double minSpacing = (maxValue - minValue) * 0.1;
            axisMax += minSpacing;
            axisMin -= minSpacing;

            // If a padded edge is still within 0.1 of the nearest data value, it moves out another
            // half unit so that point does not sit on the border.
            if (Double.compare(Math.abs(axisMin - minValue), 0.1) < 0) {
                axisMin -= 0.5;
            }
            if (Double.compare(Math.abs(axisMax - maxValue), 0.1) < 0) {
                axisMax += 0.5;
            }



            // Pounds use the imperial bounds, any other unit the metric ones. If clamping leaves
            // the top below the bottom, the whole bound range is used instead.
            if (Prefs.getWeightUnit(activity) == WeightUnitUtils.UNIT_LB) {
                if (axisMin <= imperialAxisMin) {
                    axisMin = imperialAxisMin;
                }

                if (axisMax >= imperialAxisMax) {
                    axisMax = imperialAxisMax;
                }

                yMax = axisMax;
                yMin = axisMin;
                if (yMax < yMin) {
                    yMax = imperialAxisMax;
                    yMin = imperialAxisMin;
                }

            } else {
                if (axisMin <= metricAxisMin) {
                    axisMin = metricAxisMin;
                }

                if (axisMax >= metricAxisMax) {
                    axisMax = metricAxisMax;
                }

                yMax = axisMax;
                yMin = axisMin;

                if (yMax < yMin) {
                    yMax = metricAxisMax;
                    yMin = metricAxisMin;
                }
            }

        } else {
            if (Prefs.getWeightUnit(activity) == WeightUnitUtils.UNIT_LB) {
                yMax = imperialDefaultMax;
                yMin = imperialDefaultMin;
                targetWeight = imperialDefaultInitial;
            } else {
                yMax = metricDefaultMax;
                yMin = metricDefaultMin;
                targetWeight = metricDefaultInitial;
            }

        }

        // An empty year leaves minWeight at Double.MAX_VALUE; setting it to 0 makes the lightest
        // label show 0, like the heaviest one.
        if (Double.compare(minWeight, Double.MAX_VALUE) == 0) {
            minWeight = 0;
        }

        // Drawn at the local value: the mean of the converted weights, or the unit's default
        // initial value when the year is empty.
        drawTargetLine((float) targetWeight);
        AxisValues
                .toList(AxisValues.compute(yMin, yMax, 10)).size();

        // The computed range replaces the placeholder range of 20 to 50 set in drawChart.
        chart.getAxisLeft().setAxisMaxValue((float) yMax);
        chart.getAxisLeft().setAxisMinValue((float) yMin);

        LineDataSet lineDataSet = new LineDataSet(lineValues, "Line DataSet");
        lineDataSet.a(Locale.getDefault());

        lineDataSet.setLabel(getDefaultLabel());
        lineDataSet.setColor(getResources()
                .getColor(R.color.orange));
        lineDataSet.setLineWidth(2f);
        lineDataSet
                .setCircleColor(getResources()
                        .getColor(R.color.orange));
        lineDataSet.setCircleSize(4f);
        lineDataSet.d(false);
        lineDataSet.c(false);
        lineDataSet.a(10f);
        lineDataSet.e(false);
        lineDataSet.i(Color.WHITE);
        lineDataSet.a(true);

        lineDataSet.a(getResources()
                .getColor(R.color.orange));
        lineDataSet.f(Color.rgb(240, 238, 70));
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        lineDataSet.b(false);
        lineDataSet.f(Color.BLACK);
        lineDataSet.c(false);
        // Point values print with two decimals in an English locale, so the decimal separator is
        // always a dot and 70.5 shows as "70.50".
        lineDataSet
                .setValueFormatter(new ValueFormatter() {

                    @Override
                    public String getFormattedValue(float value) {

                        return String.format(Locale.ENGLISH,"%.2f", value);
                    }
                });
        lineData.addDataSet(lineDataSet);
        cd.setData(lineData);

        return cd;
    }

    /**
     * Takes values in the stored unit; both label sets receive the same text.
     */
    private void setWeightLabels(double current, double heaviest, double lightest) {
        if (!isAdded())
            return;

        currentWeightText.setText(formatWeight(current));
        heaviestWeightText.setText(formatWeight(heaviest));
        lightestWeightText.setText(formatWeight(lightest));
        rtlCurrentWeightText.setText(formatWeight(current));
        rtlHeaviestWeightText.setText(formatWeight(heaviest));
        rtlLightestWeightText.setText(formatWeight(lightest));
    }


    /**
     * Converts from the stored unit to the preferred one, rounds to two places with UnitConverter,
     * and appends the lbs or kg string.
     */
    private String formatWeight(double value) {
        if (!isAdded())
            return "";

        int weightUnit = Prefs.getWeightUnit(activity);
        value = UnitConverter.toWeightUnit(value, weightUnit);
        String weightText = UnitConverter.round(2, value) + " ";
        if (weightUnit == WeightUnitUtils.UNIT_LB) {
            weightText = weightText + getString(R.string.lbs);
        } else {
            weightText = weightText + getString(R.string.kg_small);
        }

        return weightText;
    }

    /**
     * Feet and inches are shown as such. Any other unit shows centimetres with one decimal.
     */
    private String formatHeight(double value) {
        if (!isAdded())
            return "";

        int heightUnit = Prefs.getHeightUnit(activity);
        String heightText = "";
        if (heightUnit == UnitUtils.HEIGHT_UNIT_FT_IN) {
            // The height is first converted to the feet-and-inches unit, then split into whole
            // feet and the remaining inches.
            Pair<Integer, Double> feetInch =
                    UnitConverter.toFeetAndInches(UnitConverter.toHeightUnit(value, heightUnit));
            String ftStr = feetInch.first + " " + getString(R.string.rp_ft);
            String inStr = feetInch.second + " " + getString(R.string.rp_in);
            heightText = ftStr + " " + inStr;

        } else {
            heightText = UnitConverter.round(1, UnitConverter.toHeightUnit(value, heightUnit)) + " " + getString(R.string.rp_cm);
        }
        return heightText;
    }

    /**
     * Removes earlier limit lines first, so each build leaves just one horizontal line.
     */
    private void drawTargetLine(float value) {
        if (!isAdded())
            return;

        chart.getAxisLeft().removeAllLimitLines();
        chart.getAxisLeft().c(true);

        LimitLine targetLine = new LimitLine(value);
        targetLine.disableDashedLine();
        targetLine.a(Color.parseColor("#B584BD"));

        targetLine.a(2f);
        chart.getAxisLeft().addLimitLine(targetLine);
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so 2.675, which is stored slightly
     * below that, rounds to 2.67 rather than 2.68.
     */
    private double roundToTwoDecimals(double number) {
        BigDecimal bd = new BigDecimal(number);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Sets the same fields as startOfYear, so the two return the same instant.
     */
    public long truncateToYear(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }

    /**
     * The index is 1-based and counted from 1 January of the argument's own year. For a 1 February,
     * 1 + 31 = 32.
     */
    private int dayOfYearIndex(long time) {
        // Cut to the start of the day before counting, so the time of day cannot add part of a
        // day.
        time = DateUtils.toDayStart(time);
        Log.e("--date=", new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(truncateToYear(time));
        cal.add(Calendar.MONTH, 1);
        return 1 + daysBetween(startOfYear(time), time);
    }


    // Whole days between two dates, corrected for daylight saving changes
    public int daysBetween(long startDate, long endDate) {

        // Both times are formatted to a yyyy-MM-dd string and parsed back, which drops the time of
        // day.
        long sd = parseDate(formatDate(startDate));
        long ed = parseDate(formatDate(endDate));
        // Across a spring change the raw gap is one hour short, and the end's offset is one hour
        // larger, so adding the difference brings the gap back to a whole multiple of 24 hours.
        ed += dstOffset(ed) - dstOffset(sd);

        // Integer division truncates toward zero, so any leftover part of a day is dropped.
        BigInteger ndays = BigInteger.valueOf(ed - sd)
                .divide(BigInteger.valueOf(86400000));

        return ndays.intValue();
    }

    /**
     * Parses in the default time zone. If parsing fails, the current moment is returned, because
     * date starts as new Date().
     */
    public long parseDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date();
        try {
            date = sdf.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public String formatDate(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date2 = new Date();
        date2.setTime(date);
        return sdf.format(date2);
    }

    // Daylight saving offset five minutes before the given time
    private long dstOffset(long currentTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTime - 5 * 60 * 1000);
        return cal.get(Calendar.DST_OFFSET);
    }


    /**
     * Compares the target index with the value populateChart stored through setScrollToValue and
     * fires the matching direction event; an equal value counts as lower.
     */
    private void notifyScrollDirection(int scrollValue) {
        if (chart.getScrollToValue() < scrollValue) {
            if (chart.getOnChartScrollListener() != null)
                chart.getOnChartScrollListener().onScrollToHigherX();
        } else {
            if (chart.getOnChartScrollListener() != null)
                chart.getOnChartScrollListener().onScrollToLowerX();
        }
    }

    /**
     * Converts the point (scrollValue - 15, 0) to pixels with the left-axis transformer and
     * centres the viewport on it. With 30 visible slots, day 100 gives a centre of 85 and a window
     * of roughly 70 to 100.
     */
    public void moveChartTo(int scrollValue) {

        if (chart != null) {
            float values[] = new float[]{(float) scrollValue - 15, 0F};
            chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(values);

            chart.getViewPortHandler().centerViewPort(values, chart);
        }
    }

    private String getDefaultLabel() {
            return "" ;

    }

    public WeightUpdateListener getListener() {
        return updateListener;
    }

    public void setListener(WeightUpdateListener listener) {
        this.updateListener = listener;
    }

    @Override
    public void onDestroy() {
        paused = true;
        // Resetting it lets a newly created view open on the default choice rather than the last
        // saved day.
        selectedDayIndex = 0;
        // Queued builds still run; the thread then ends.
        executor.shutdown();
        // With the executor null, any later populateChart call skips the build.
        executor = null;
        super.onDestroy();
    }

    /**
     * Implemented by the host to react after a weight or height has been stored.
     */
    public interface WeightUpdateListener {
        void onWeightUpdated();
    }


    /**
     * Runs on the UI thread after a year's data is set and the labels are written.
     */
    private interface ChartLoadCallback {
        void onLoaded();
    }

}
