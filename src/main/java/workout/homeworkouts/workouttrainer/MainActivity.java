package workout.homeworkouts.workouttrainer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.fragments.WorkoutTabFragment;

/**
 * 主页。目标页的结果由 FragmentActivity.onActivityResult 交给发起请求的 WorkoutTabFragment，
 * 所以这里不覆盖它。
 */
public class MainActivity extends BaseActivity {

    /** "index" extra 选的 tab；主页只有 workout tab */
    public static final int TAB_WORKOUT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // ExerciseActivity 从最近任务里被重新打开时读它：主页是任务的根时回主页，不重开运动
        Prefs.putBoolean(this, "main_activity_is_root", isTaskRoot());

        // 旋转等重建时 fragment 由系统恢复
        if (savedInstanceState == null) {
            int index = getIntent().getIntExtra("index", TAB_WORKOUT);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, createTab(index))
                    .commit();
        }
    }

    private Fragment createTab(int index) {
        switch (index) {
            case TAB_WORKOUT:
            default:
                return WorkoutTabFragment.newInstance();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
