// Stand-in for the maker's result-page library (com.zj.ui.resultpage), which no registry here serves:
// the base of the workout result page's header, its views built in code.
package com.zj.ui.resultpage.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The tip and day of the finished workout, its exercise count, time and calories, and a restart
 * row. Subclasses give the values through the hooks and label the restart row in setupViews.
 */
public abstract class BaseResultHeaderFragment extends Fragment {

    protected Activity activity;

    protected View restartLayout;
    protected Button restartButton;
    protected TextView restartText;

    private TextView tipText;
    private TextView dayText;
    private TextView exercisesText;
    private TextView timeText;
    private TextView caloriesText;

    protected abstract int getTotalExercises();

    /** The workout's time in milliseconds. */
    protected abstract long getTotalTimes();

    /** The user's weight in lb (the stand-in shows none). */
    protected abstract float getUserWeight();

    /** The user's birth date in milliseconds (the stand-in shows none). */
    protected abstract long getBirthDate();

    protected abstract double getCalories();

    protected abstract String getTipText();

    /** A day number shown large, or "" for none. */
    protected abstract String getDayText();

    protected abstract String getFragmentTag();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadData();

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);

        dayText = newText(40, Typeface.BOLD);
        root.addView(dayText);
        tipText = newText(18, Typeface.BOLD);
        root.addView(tipText);

        LinearLayout stats = new LinearLayout(activity);
        stats.setOrientation(LinearLayout.HORIZONTAL);
        exercisesText = addStat(stats, "Exercises");
        timeText = addStat(stats, "Time");
        caloriesText = addStat(stats, "Calories");
        root.addView(stats);

        LinearLayout restartRow = new LinearLayout(activity);
        restartRow.setOrientation(LinearLayout.HORIZONTAL);
        restartRow.setGravity(Gravity.CENTER_VERTICAL);
        restartText = newText(14, Typeface.NORMAL);
        restartRow.addView(restartText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        restartButton = new Button(activity);
        restartRow.addView(restartButton);
        restartLayout = restartRow;
        root.addView(restartRow);

        setupViews();
        return root;
    }

    /** Reads what the hooks need; called before the views are built. */
    protected void loadData() {
    }

    /** Fills the views from the hooks. */
    protected void setupViews() {
        String day = getDayText();
        dayText.setText(day);
        dayText.setVisibility(day == null || day.length() == 0 ? View.GONE : View.VISIBLE);
        tipText.setText(getTipText());
        exercisesText.setText(String.valueOf(getTotalExercises()));
        long seconds = Math.max(0L, getTotalTimes()) / 1000L;
        timeText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60L, seconds % 60L));
        caloriesText.setText(String.valueOf(Math.round(getCalories())));
    }

    private TextView addStat(LinearLayout stats, String label) {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView value = newText(22, Typeface.BOLD);
        column.addView(value);
        TextView name = newText(12, Typeface.NORMAL);
        name.setText(label);
        column.addView(name);
        stats.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return value;
    }

    private TextView newText(int sp, int style) {
        TextView view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTypeface(Typeface.DEFAULT, style);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        return view;
    }

    private int dp(float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
