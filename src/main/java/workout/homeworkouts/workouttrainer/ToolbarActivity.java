/*
 * Gives the app's screens a base that sets the content view from getLayoutId and, if the layout
 * has a toolbar view, installs it as the action bar with a back icon before calling initActionBar.
 * It also applies the keep-screen-on setting when asked.
 */
package workout.homeworkouts.workouttrainer;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.data.Prefs;

/**
 * 基类，所有需要 Toolbar 的页面继承这个类就行
 */
public abstract class ToolbarActivity extends BaseActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view is set here, so subclasses can find their views right after
        // super.onCreate returns.
        setContentView(getLayoutId());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Layouts without a toolbar id skip the back icon, the action bar setup and initActionBar.
        if(toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_back_mtrl_am_alpha);// 设置actionbar返回图标
            setSupportActionBar(toolbar);
            initActionBar();
        }

    }

    protected abstract int getLayoutId();

    protected abstract void initActionBar();

    /**
     * 按设置刷新屏幕常亮（运动页 onResume 时调用）
     */
    protected void refreshScreen() {
        applyKeepScreenOn();
    }

    public void applyKeepScreenOn() {
        // Defaults to true, so the screen stays on until the user turns the setting off.
        if (Prefs.getBoolean(this, "keep_screen_on", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            // Clearing the flag takes a read-modify-write of the window attributes: read them,
            // clear the bit, then set them back.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            getWindow().setAttributes(lp);
        }
    }
}
