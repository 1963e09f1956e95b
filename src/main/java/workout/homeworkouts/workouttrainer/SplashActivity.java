/*
 * Shows the startup screen and supplies BaseSplashAds with the intent for the main screen, whether
 * ads may show, a setter for the ad-hidden flag, and the layout. onCreate records the first-use
 * time once and marks whether this launch came from the launcher, which sets whether rate counting
 * applies. It re-rolls the two funny-ad flags only when the configured rates differ from those
 * saved last time, then queues TTS setup to run after onCreate returns. State is shared through
 * Prefs and the AppSettings and AdState singletons.
 */
package workout.homeworkouts.workouttrainer;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.dazhongtiyu.R;

import com.zj.lib.tts.TtsHelper;

import java.util.Locale;

import workout.homeworkouts.workouttrainer.ads.BaseSplashAds;
import workout.homeworkouts.workouttrainer.data.AdState;
import workout.homeworkouts.workouttrainer.data.AppSettings;
import workout.homeworkouts.workouttrainer.data.ConfigUtils;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.data.TtsVoiceProvider;
import workout.homeworkouts.workouttrainer.utils.EventLogger;
import workout.homeworkouts.workouttrainer.utils.LanguageUtils;
import workout.homeworkouts.workouttrainer.utils.UiUtils;

/**
 * 启动页
 */
public class SplashActivity extends BaseSplashAds {

    private Handler handler = new Handler();

    @Override
    public Intent getLaunchIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        // Tells MainActivity that it was opened from this splash screen.
        intent.putExtra("EXTRA_FROM_MAIN_ACTIVITY", true);
        return intent;
    }

    @Override
    public boolean shouldShowAd() {
        // Ads may show unless the user's settings mark the app ad-free.
        return !AppSettings.getInstance(this).adFree;
    }

    @Override
    public void setAdFlag(boolean show) {
        // Stores the inverse, so a call with true clears adHidden and a call with false sets it.
        AdState.getInstance().adHidden = !show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventLogger.getInstance().log("SplashActivity onCreate");
        // 记下第一次使用的时间，提醒的文案按它算第几天
        if (Prefs.getLong(this, "first_use_day", 0L) == 0) {
            // Written only while the stored value is still the default 0, so the first launch's
            // timestamp is kept on every later launch.
            Prefs.putLong(this, "first_use_day", System.currentTimeMillis());
        }

        new AsyncTask<Integer, Integer, String>() {
            @Override
            protected String doInBackground(Integer... params) {
                return null;
            }
        };

        // 查看是否从 launcher 启动
        if (getIntent() != null
                && getIntent().getAction() != null
                && Intent.ACTION_MAIN.equals(getIntent().getAction())
                && getIntent().getCategories() != null
                && getIntent().getCategories().size() > 0
                && getIntent().getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
            // True only for an ACTION_MAIN intent whose categories include CATEGORY_LAUNCHER, so
            // launches from other entry points leave rate counting off.
            AppSettings.getInstance(this).canCountRate = true;
        } else {
            AppSettings.getInstance(this).canCountRate = false;
        }
        Log.e("BOOM", "can_count_rate=" + AppSettings.getInstance(this).canCountRate);


        // 记录上次的funny-ad比例值，比例变化时重新设定funny-ad开关
        int index = ConfigUtils.getRateIndex(this);
        int result = ConfigUtils.getRateResult(this);
        int lastIndex = Prefs.getInt(this, "curr_mobvista_rate_index", -1);
        int lastResult = Prefs.getInt(this, "curr_mobvista_rate_result", -1);
        // Stores the rate pair after re-rolling, so an unchanged config keeps the earlier flags
        // instead of drawing new ones on every launch; the -1 defaults make the first run differ.
        if (index != lastIndex || result != lastResult) {
            updateFunnyAdFlags();
            Prefs.putInt(this, "curr_mobvista_rate_index", index);
            Prefs.putInt(this, "curr_mobvista_rate_result", result);
        }

        // Posting to the main-thread Handler defers TTS setup until after onCreate has finished.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ConfigUtils.isTtsEnabled(SplashActivity.this)) {
                    // The default -1 applies when no language has been saved; LanguageUtils
                    // returns the locale that TTS is set up with.
                    int langageIndex = Prefs.getInt(SplashActivity.this, "langage_index", -1);
                    Locale languageSet = LanguageUtils.setLanguage(SplashActivity.this, langageIndex);
                    TtsHelper.getInstance().init(SplashActivity.this, TtsVoiceProvider.getInstance(),
                            languageSet, "WorkoutHome", SettingActivity.class, "UA-XXXXXXXX-X");
                }
            }
        });
    }


    /**
     * Each rate works as a percentage threshold: a flag becomes false when its draw is at most the
     * rate. For example, with a rate of 30, a draw of 25 stores false and a draw of 31 stores
     * true.
     */
    private void updateFunnyAdFlags() {
        int random = 1;
        random += UiUtils.randomInt(100);
        int randomResult = 1;
        randomResult += UiUtils.randomInt(100);
        // Both flags default to showing; only a draw at or below its rate turns one off.
        boolean indexState = true;
        boolean resultState = true;
        int indexRate = ConfigUtils.getRateIndex(this);
        int resultRate = ConfigUtils.getRateResult(this);

        if (random > 0 && random <= indexRate) {
            indexState = false;
        }
        // The index and result flags use separate draws, so one can be off while the other stays
        // on.
        Prefs.putBoolean(this, "show_funny_ad_index", indexState);

        if (randomResult > 0 && randomResult <= resultRate) {
            resultState = false;
        }
        Prefs.putBoolean(this, "show_funny_ad_result", resultState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }
}
