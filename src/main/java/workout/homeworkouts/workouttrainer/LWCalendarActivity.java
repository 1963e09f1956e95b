/*
 * Hosts the report fragment in a container under a toolbar titled with the report string, and
 * records whether it was opened from the main screen. On recreation it reuses the fragment it
 * finds by tag instead of making a new one. Leaving through the toolbar up button or the back key
 * logs which one was used. When the screen was not opened from main, leaving first brings
 * MainActivity to the front with clear-top.
 */
package workout.homeworkouts.workouttrainer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.fragments.ReportFragment;
import workout.homeworkouts.workouttrainer.utils.FragmentUtils;
import workout.homeworkouts.workouttrainer.utils.EventTracker;

public class LWCalendarActivity extends ToolbarActivity{
    /**
     * The same key is used by start to write the flag and by onCreate to read it.
     */
    private static String extraFromMainKey = "EXTRA_IS_FROM_MAIN";
    private boolean fromMain = false;
    public static void start(Activity activity, boolean isFromMain, boolean finishCurrentActivity) {
        Intent intent = new Intent(activity, LWCalendarActivity.class);
        intent.putExtra(extraFromMainKey, isFromMain);
        activity.startActivity(intent);
        if (finishCurrentActivity) {
            activity.finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromMain = getIntent().getBooleanExtra(extraFromMainKey, false);
        Fragment report = getSupportFragmentManager().findFragmentByTag("ReportFragment");
        ReportFragment reportFragment;
        // The tagged fragment is reused only when the activity is being restored; a fresh launch
        // always creates a new instance.
        if (savedInstanceState != null && report != null) {
            reportFragment = (ReportFragment) report;
        } else {
            reportFragment = ReportFragment.newInstance();
        }
        FragmentUtils.showFragment(getSupportFragmentManager(),
                R.id.container, reportFragment, "ReportFragment");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lw_activity_calendar;
    }

    @Override
    public void initActionBar() {
        getSupportActionBar().setTitle(getString(R.string.report));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            EventTracker.logEvent(this, "LWCalendarActivity", "点击返回-左上角");
            // After finishing, the item is still passed to the base class, whose result is
            // returned.
            finishAndReturn();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventTracker.logEvent(this, "LWCalendarActivity", "点击返回-硬件返回");
            finishAndReturn();
        }
        // Every key, back included, still reaches the base class after the handling above.
        return super.onKeyDown(keyCode, event);
    }

    private void finishAndReturn() {
        if (!fromMain) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP removes the activities above an existing MainActivity in the task, so
            // leaving here does not stack a second main screen on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
