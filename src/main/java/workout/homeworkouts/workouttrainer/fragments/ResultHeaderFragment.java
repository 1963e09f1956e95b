/*
 * Fills the top of the workout result page for a base result-header class. loadData reads the
 * finished workout's duration and exercise count from preferences, and the base class reads them
 * back through the getter overrides. Calories are derived from that duration, and the first
 * positive result also seeds a stored total. Challenge mode changes the restart control, the tip
 * text and the day number shown.
 */
package workout.homeworkouts.workouttrainer.fragments;

import android.content.Intent;
import android.view.View;

import com.zj.ui.resultpage.fragment.BaseResultHeaderFragment;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.ExerciseActivity;
import workout.homeworkouts.workouttrainer.data.ChallengeDays;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.utils.CalorieCalculator;

public class ResultHeaderFragment extends BaseResultHeaderFragment {

    protected long currentTotalTimes = 0;
    protected int currentTotalExercises = 0;

    public ResultHeaderFragment(){

    }

    public static ResultHeaderFragment newInstance() {
        ResultHeaderFragment fragment = new ResultHeaderFragment();
        return fragment;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // In challenge mode the restart row is hidden and relabelled, and no click listener is set
        // here.
        if(Prefs.isChallengeMode(activity)){
            restartLayout.setVisibility(View.GONE);
            restartButton.setText(R.string.remind_time_setting);
            restartText.setText(R.string.remind_time_setting);
        }else{
            restartLayout.setVisibility(View.VISIBLE);
            restartButton.setText(R.string.rp_end_restart_1);
            restartText.setText(R.string.rp_end_restart_1);
            // "Do it again" starts the finished program as InstructionActivity's Start does.
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ExerciseActivity.class);
                    intent.putExtra("type", Prefs.getWorkoutType(activity));
                    startActivity(intent);
                    // Finishing the host activity removes the result screen, so pressing back in
                    // the new workout does not return to it.
                    activity.finish();
                }
            });
        }

    }

    @Override
    protected void loadData(){
        super.loadData();
        currentTotalTimes = Prefs.getLong(activity, "current_total_times", 0L);
        // A negative stored duration is clamped to 0, so the duration and the calories derived
        // from it never go below zero.
        if (currentTotalTimes < 0L) {
            currentTotalTimes = 0;
        }
        currentTotalExercises = Prefs.getInt(activity, "current_total_exercises", 0);
    }

    @Override
    protected int getTotalExercises() {
        return currentTotalExercises;
    }

    @Override
    protected long getTotalTimes() {
        return currentTotalTimes;
    }

    @Override
    protected float getUserWeight() {
       return Prefs.getWeight(activity);
    }

    @Override
    protected long getBirthDate() {
        return Prefs.getLong(activity, "user_birth_date", 0L);
    }

    @Override
    protected double getCalories() {
        double calculate = CalorieCalculator.calculate(activity, currentTotalTimes);
        // total_cal is written only when the new value is positive and the stored one is not, so
        // it is seeded once. With 0 stored and 52.3 computed, 52.3 is stored; a later 40.0 leaves
        // 52.3.
        if(Double.compare(calculate,0)>0 && Float.compare(Prefs.getFloat(activity,"total_cal",0.0F),0.0F)<=0){
            Prefs.putFloat(activity,"total_cal",(float)calculate);
        }
        return calculate;
    }

    @Override
    protected String getTipText() {
        // Challenge mode wins over the stretch-before-sleep mode. The challenge label is the
        // selected day's label, a space, then the localized completion word.
        if (Prefs.isChallengeMode(activity)) {
            String begin = ChallengeDays.getDayLabel(activity, ChallengeDays.getSelectedDay(activity));
            String end = getString(R.string.complete);
            return begin + " " + end;
        } else if (Prefs.isStretchBeforeSleep(activity)) {
            String end;
            end = activity.getResources().getString(R.string.stretch_before_sleep_finished_tip);
            return end;
        } else {
            String end;
            end = activity.getResources().getString(R.string.rp_tip_action_done);
            return end;
        }
    }

    @Override
    protected String getDayText(){
        // Only challenge mode gives a day number; every other mode returns an empty text.
        return Prefs.isChallengeMode(activity) ? String.valueOf(ChallengeDays.getSelectedDayNumber(activity)) : "";
    }

    @Override
    protected String getFragmentTag() {
        return "ResultHeaderFragment";
    }

}
