package workout.homeworkouts.workouttrainer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zj.ui.resultpage.fragment.BaseResultFragment;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.data.DateUtils;
import workout.homeworkouts.workouttrainer.data.DayLog;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.dialog.ReminderDialog;
import workout.homeworkouts.workouttrainer.fragments.ResultHeaderFragment;
import workout.homeworkouts.workouttrainer.fragments.ResultInputFragment;
import workout.homeworkouts.workouttrainer.model.WorkoutRecord;
import workout.homeworkouts.workouttrainer.service.GoogleFitService;

/**
 * 运动结果页：上面是这次运动的总结，下面是体重身高、心情和 Google Fit 的输入
 */
public class ExerciseResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_result);

        if (savedInstanceState == null) {
            // 心情记在这次运动的那几段 segment 上
            Bundle args = new Bundle();
            args.putInt(BaseResultFragment.ARG_EXERCISE_COUNT, countWorkoutSegments(this));
            ResultInputFragment inputFragment = ResultInputFragment.newInstance();
            inputFragment.setArguments(args);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.result_header_layout, ResultHeaderFragment.newInstance())
                    .replace(R.id.result_input_layout, inputFragment)
                    .commit();

            // Fit 开着时，刚做完的这次运动和退出时一样传上去
            if (Prefs.getBoolean(this, "google_fit_option", false)) {
                startService(new Intent(this, GoogleFitService.class));
            }
        }

        // 第一次到结果页时问要不要设提醒
        new ReminderDialog().showReminderIfNeeded(this, null);
    }

    /**
     * Google Fit 授权页的结果回到这里（startResolutionForResult 用的是 activity），转给各个 fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 刚做完的这次运动在今天的记录里占几段：从最后一段往前数，直到动作数加起来等于 current_total_exercises
     */
    private static int countWorkoutSegments(Context context) {
        WorkoutRecord record = DayLog.getRecord(context, DateUtils.toDayKey(System.currentTimeMillis()));
        if (record == null) {
            return 0;
        }
        int exercises = Prefs.getInt(context, "current_total_exercises", 0);
        int count = 0;
        for (int i = record.segments.size() - 1; i >= 0 && exercises > 0; i--) {
            exercises -= record.segments.get(i).tasks.size();
            count++;
        }
        return count;
    }
}
