// Stand-in for the maker's result-page library (com.zj.ui.resultpage), which no registry here serves:
// the base of the workout result page's input part, its views built in code.
package com.zj.ui.resultpage.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zj.ui.resultpage.dialog.InputWeightHeightDialog;
import com.zj.ui.resultpage.utils.UnitUtils;
import com.zj.ui.resultpage.utils.WeightUnitUtils;

/**
 * A column of rows: weight and height (a tap opens {@link InputWeightHeightDialog}), the mood
 * choice, the Google Fit switch, feedback, NEXT and an ad container. Subclasses load the user's
 * values, act on the rows and store what is entered.
 * <p>
 * {@code weightUnit} is the weight unit of the dialog (0 = lb, 1 = kg) and {@code heightUnit} its
 * height unit (3 = feet and inches, else cm). Weights are in lb, heights in cm.
 */
public abstract class BaseResultFragment extends Fragment implements InputWeightHeightDialog.OnInputListener {

    /** Argument: how many exercises the finished workout had. */
    public static final String ARG_EXERCISE_COUNT = "exercise_count";

    private static final String[] MOODS = {"Awful", "Bad", "OK", "Good", "Great"};

    protected Activity activity;

    protected double currentWeight;
    protected int weightUnit;
    protected double targetWeight;
    protected int heightUnit;
    protected int gender;
    protected long birthDate;
    protected int exerciseCount;

    protected LinearLayout contentLayout;
    protected View feedbackLayout;
    protected Button nextButton;
    protected View googleFitLayout;
    protected SwitchCompat googleFitSwitch;
    protected LinearLayout adContainer;
    protected RadioGroup moodGroup;

    private TextView weightHeightText;
    private final int[] moodIds = new int[MOODS.length];
    private double inputWeight;
    private double inputHeight;

    /** Fills currentWeight, weightUnit, targetWeight, heightUnit, gender and birthDate. */
    protected abstract void loadUserData();

    protected abstract void initExtras();

    protected abstract void loadAd();

    /** Shows or hides googleFitLayout and sets googleFitSwitch. */
    protected abstract void updateGoogleFitView();

    protected abstract String getPageName();

    protected abstract String getFragmentTag();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            exerciseCount = args.getInt(ARG_EXERCISE_COUNT, 0);
        }
        loadUserData();
        initExtras();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView root = new ScrollView(activity);
        contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        contentLayout.setPadding(pad, pad, pad, pad);
        root.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        weightHeightText = newText(16);
        contentLayout.addView(weightHeightText);

        contentLayout.addView(newText(16, "How do you feel?"));
        moodGroup = new RadioGroup(activity);
        moodGroup.setOrientation(RadioGroup.HORIZONTAL);
        for (int i = 0; i < MOODS.length; i++) {
            RadioButton button = new RadioButton(activity);
            moodIds[i] = ViewCompat.generateViewId();
            button.setId(moodIds[i]);
            button.setText(MOODS[i]);
            moodGroup.addView(button);
        }
        contentLayout.addView(moodGroup);

        LinearLayout fitRow = new LinearLayout(activity);
        fitRow.setOrientation(LinearLayout.HORIZONTAL);
        fitRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView fitLabel = newText(16, "Google Fit");
        fitRow.addView(fitLabel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        googleFitSwitch = new SwitchCompat(activity);
        // The row takes the taps; the subclass sets the switch once the change went through.
        googleFitSwitch.setClickable(false);
        googleFitSwitch.setFocusable(false);
        fitRow.addView(googleFitSwitch);
        googleFitLayout = fitRow;
        contentLayout.addView(fitRow);

        TextView feedback = newText(16, "Feedback");
        feedbackLayout = feedback;
        contentLayout.addView(feedback);

        nextButton = new Button(activity);
        nextButton.setText("NEXT");
        contentLayout.addView(nextButton);

        adContainer = new LinearLayout(activity);
        adContainer.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(adContainer);

        initViews();
        updateGoogleFitView();
        loadAd();
        return root;
    }

    /** Shows the values and makes the weight and height row open the dialog. */
    protected void initViews() {
        showWeightHeight();
        weightHeightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputWeightHeightDialog dialog = new InputWeightHeightDialog();
                double weight = inputWeight > 0 ? inputWeight : currentWeight;
                dialog.setData(weightUnit, weight, heightUnit, inputHeight, BaseResultFragment.this,
                        activity.getString(android.R.string.ok));
                dialog.show(getFragmentManager(), "InputWeightHeightDialog");
            }
        });
    }

    /** The weight entered on this page in lb, 0 when none was. */
    protected double getWeight() {
        return inputWeight;
    }

    /** The height entered on this page in cm, 0 when none was. */
    protected double getHeight() {
        return inputHeight;
    }

    /** The mood (0 = worst) of a mood button id, -1 for any other id (none checked). */
    protected int getMoodFromId(int id) {
        for (int i = 0; i < moodIds.length; i++) {
            if (moodIds[i] == id) {
                return i;
            }
        }
        return -1;
    }

    public void onMetricChanged(int metric) {
        this.weightUnit = metric;
        showWeightHeight();
    }

    public void onImperialChanged(int imperial) {
        this.heightUnit = imperial;
        showWeightHeight();
    }

    public void onGenderBirthDateSaved(int gender, long birthDate) {
        this.gender = gender;
        this.birthDate = birthDate;
    }

    /** A value of 0 or less leaves the entered one as it was. */
    @Override
    public void onWeightHeightSaved(double weight, double height) {
        if (weight > 0) {
            inputWeight = weight;
        }
        if (height > 0) {
            inputHeight = height;
        }
        showWeightHeight();
    }

    @Override
    public void onEmptyResult() {
    }

    @Override
    public void onWeightUnitChanged(int unit) {
        onMetricChanged(unit);
    }

    @Override
    public void onHeightUnitChanged(int unit) {
        onImperialChanged(unit);
    }

    private void showWeightHeight() {
        if (weightHeightText == null) {
            return;
        }
        String weight = "-";
        if (inputWeight > 0) {
            weight = weightUnit == WeightUnitUtils.UNIT_LB
                    ? UnitUtils.roundTo(1, inputWeight) + " lb"
                    : UnitUtils.roundTo(1, WeightUnitUtils.toKg(inputWeight, WeightUnitUtils.UNIT_LB)) + " kg";
        }
        String height = "-";
        if (inputHeight > 0) {
            if (heightUnit == UnitUtils.HEIGHT_UNIT_FT_IN) {
                Pair<Integer, Double> feetInches = UnitUtils.toFeetAndInches(UnitUtils.convertHeight(inputHeight, heightUnit));
                height = feetInches.first + " ft " + feetInches.second + " in";
            } else {
                height = UnitUtils.roundTo(1, inputHeight) + " cm";
            }
        }
        weightHeightText.setText("Weight: " + weight + "    Height: " + height);
    }

    private TextView newText(int sp, String text) {
        TextView view = newText(sp);
        view.setText(text);
        return view;
    }

    private TextView newText(int sp) {
        TextView view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTypeface(Typeface.DEFAULT);
        int pad = dp(12);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    private int dp(float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
