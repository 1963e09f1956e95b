package workout.homeworkouts.workouttrainer;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * 所有页面的基类
 */
public class BaseActivity extends AppCompatActivity {

    /** Whether this screen shows a banner in its ad layout. */
    protected boolean adsEnabled;
    protected View adLayout;

    /**
     * The screen's name in the logs.
     */
    protected String getActivityName() {
        return getClass().getSimpleName();
    }
}
