package workout.homeworkouts.workouttrainer.ads;

import android.content.Intent;
import android.os.Bundle;

import workout.homeworkouts.workouttrainer.BaseActivity;

/**
 * 启动页基类：先试着展示开屏广告，然后打开主页
 */
public abstract class BaseSplashAds extends BaseActivity {

    public abstract Intent getLaunchIntent();

    public abstract boolean shouldShowAd();

    public abstract void setAdFlag(boolean show);

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setAdFlag(false);
        startActivity(getLaunchIntent());
        finish();
    }
}
