package workout.homeworkouts.workouttrainer;

import android.os.Bundle;

import cn.dazhongtiyu.R;

/**
 * 主页
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
