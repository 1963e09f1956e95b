package workout.homeworkouts.workouttrainer;

/**
 * 设置页
 */
public class SettingActivity extends BaseActivity {
}
