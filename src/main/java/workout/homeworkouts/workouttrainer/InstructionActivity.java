/*
 * Shows the instruction list for one exercise routine. Unless the screen is opened in
 * instruction-only mode, it also shows a start card that launches the workout. Callers enter
 * through start (from the main screen, finishing the caller) or startAtInstruction (read-only,
 * scrolled to one step); both pack the routine and flags into the intent that readIntentExtras
 * reads back. Starting passes through an optional warm-up dialog whose callbacks set warm-up
 * preferences, then through startWorkoutAfterAds, which may show an ad and depends on the
 * ad-closed listeners registered in readIntentExtras to open ExerciseActivity afterwards. The
 * selected row, the image mode and the scroll position survive recreation through the
 * saved-instance bundle.
 */
package workout.homeworkouts.workouttrainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.ads.AdCallbacks;
import workout.homeworkouts.workouttrainer.ads.InterstitialAdManager;
import workout.homeworkouts.workouttrainer.ads.RewardedAdManager;
import workout.homeworkouts.workouttrainer.adapter.InstructionAdapter;
import workout.homeworkouts.workouttrainer.data.AdState;
import workout.homeworkouts.workouttrainer.data.AppSettings;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.dialog.WarmUpDialogFragment;
import workout.homeworkouts.workouttrainer.model.ExerciseInstruction;
import workout.homeworkouts.workouttrainer.utils.EventLogger;
import workout.homeworkouts.workouttrainer.utils.EventTracker;
import workout.homeworkouts.workouttrainer.utils.RoundsHelper;

public class InstructionActivity extends ToolbarActivity implements WarmUpDialogFragment.OnWarmUpActionListener{
    private InstructionAdapter adapter;
    private ExerciseInstruction exercise;
    private ListView listView;
    private View startCard;
    private boolean showInstructionOnly = false;
    private int scrollToIndex = -1;
    private boolean fromMainActivity = false;
    private int lastScrollY = -1;
    private int lastSelectedPos = -1;
    private boolean lastImgMode = false;
    private boolean fromChallengeActivity = false;


    public static void start(Context context, ExerciseInstruction exercise) {
        // Routines of type 21 are flagged as coming from the challenge screen, so exitToParent
        // returns there instead of to MainActivity. This path also finishes the calling activity.
        launch(context, exercise, true, false, -1, true,exercise.getType() == 21);
    }

    public static void startAtInstruction(Context context, ExerciseInstruction exercise, int scrollToIndex) {
        // Opens in instruction-only mode: no start card and no header or footer views.
        // fromMainActivity is false, so no ad listeners are set and leaving simply finishes.
        launch(context, exercise, false, true, scrollToIndex, false,false);
    }

    private static void launch(Context context, ExerciseInstruction exercise, boolean fromMainActivity, boolean showInstructionOnly, int scrollToIndex, boolean finish,boolean fromChallenge) {
        Intent intent = new Intent(context, InstructionActivity.class);
        intent.putExtra("model", exercise);
        intent.putExtra("FROM_MAIN_ACTIVITY", fromMainActivity);
        intent.putExtra("SHOW_INSTRUCTION_ONLY", showInstructionOnly);
        intent.putExtra("SCROLL_TO_INSTRUCTION_INDEX", scrollToIndex);
        intent.putExtra("FROM_CHALLENGE_ACTIVITY", fromChallenge);
        context.startActivity(intent);

        // The caller is finished only when the context really is an Activity; with any other
        // Context the new screen is just started.
        if (finish && context instanceof Activity)
            ((Activity) context).finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The finish() call inside readIntentExtras does not end onCreate. setupList's null check
        // is what keeps the remaining setup from touching a missing exercise.
        readIntentExtras();
        bindViews();
        if(savedInstanceState != null){
            // The restored values are only stored here. setupList applies them after the adapter
            // exists.
            lastScrollY = savedInstanceState.getInt("lastScrollY", -1);
            lastSelectedPos = savedInstanceState.getInt("lastSelectedPos", -1);
            lastImgMode = savedInstanceState.getBoolean("lastImgMode", false);
            Log.e("TAGTAG","RESTORE POS="+lastScrollY);
        }
        setupList();
    }

    private void readIntentExtras() {
        final Intent intent = getIntent();
        if (intent != null) {
            exercise = (ExerciseInstruction) intent.getSerializableExtra("model");
            showInstructionOnly = intent.getBooleanExtra("SHOW_INSTRUCTION_ONLY", false);
            scrollToIndex = intent.getIntExtra("SCROLL_TO_INSTRUCTION_INDEX", -1);
            fromMainActivity = intent.getBooleanExtra("FROM_MAIN_ACTIVITY", false);
            fromChallengeActivity = intent.getBooleanExtra("FROM_CHALLENGE_ACTIVITY", false);
            if (exercise != null) {
                // The current routine type is saved under "current_type" in the preferences each
                // time the screen opens with a routine.
                Prefs.putInt(this, "current_type", exercise.getType());
            } else {
                EventLogger.getInstance().log(getActivityName() + "-mExerciseItem==null");
            }
        } else {
            EventLogger.getInstance().log(getActivityName() + "-intent==null");
        }

        if (exercise == null) {
            exitToParent();
            return;
        }
        if (getSupportActionBar() != null && exercise != null) {
            getSupportActionBar().setTitle(getString(exercise.getNameResId()).toUpperCase());
        }

        if (fromMainActivity) {
            AppSettings.getInstance(this).adClosed = false;
            // The managers come from getInstance, so these listeners outlive this screen. Each
            // listener starts the workout once and then clears both listeners, and onDestroy
            // clears them again. A later ad closing elsewhere therefore does not start this
            // routine.
            RewardedAdManager.getInstance().setAdClosedListener(new AdCallbacks.AdClosedListener() {
                @Override
                public void onAdClosed() {
                    startExercise(exercise.getType());
                    clearAdListeners();
                }
            });
            InterstitialAdManager.getInstance().setAdClosedListener(new AdCallbacks.AdClosedListener() {
                @Override
                public void onAdClosed() {
                    startExercise(exercise.getType());
                    clearAdListeners();
                }
            });
        }
    }

    private void clearAdListeners() {
        RewardedAdManager.getInstance().setAdClosedListener(null);
        InterstitialAdManager.getInstance().setAdClosedListener(null);
    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.listview);
        startCard = findViewById(R.id.card_start);
    }

    private void setupList() {
           if (exercise == null) {
            return;
        }

        adapter = new InstructionAdapter(this, exercise);
        adapter.setOnItemClickListener(new InstructionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the row that is already selected deselects it (-1); tapping any other
                // row selects that row instead.
                if (adapter.getSelectedPosition() == position) {
                    adapter.setSelectedPosition(-1);
                } else {
                    adapter.setSelectedPosition(position);
                }
                adapter.notifyDataSetChanged();
                // Adapter positions do not count the header, while ListView positions do. With one
                // header, adapter row 2 is list position 3.
                listView.smoothScrollToPosition(position + listView.getHeaderViewsCount());
            }
        });
        if (!showInstructionOnly) {
            startCard.setVisibility(View.VISIBLE);

            // Type 21 routines get no shuffle header, so for them adapter and list positions line
            // up.
            if (exercise.getType() != 21) {
                View headerView = LayoutInflater.from(this).inflate(R.layout.instruction_header_view, null);
                SwitchCompat itemRadio = (SwitchCompat) headerView.findViewById(R.id.item_radio);
                itemRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                itemRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The shuffle flag is stored first because saveRounds and RoundsHelper run
                        // after it and may read it.
                        if (isChecked) {
                            EventTracker.logEvent(InstructionActivity.this, getActivityName(), "开关随机运动-开");
                            Prefs.putBoolean(InstructionActivity.this, "is_shuffle_rounds_on", true);
                        } else {
                            EventTracker.logEvent(InstructionActivity.this, getActivityName(), "开关随机运动-关");
                            Prefs.putBoolean(InstructionActivity.this, "is_shuffle_rounds_on", false);
                        }
                        int exerciseId = exercise.getType();

                        Prefs.saveRounds(InstructionActivity.this, exerciseId);

                        if (adapter != null) {
                            adapter.updateItems(RoundsHelper.getRounds(InstructionActivity.this, exercise.getType()));
                            // The video of the old items is released because the round list is
                            // replaced.
                            adapter.releaseVideo();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                // setChecked fires the change listener only when the value differs from the
                // switch's current state. So when shuffle is stored as on, the rounds are saved
                // and reloaded each time this screen is built.
                itemRadio.setChecked(Prefs.getBoolean(this, "is_shuffle_rounds_on", false));
                // The header is added as not selectable, so taps on it are ignored by the list.
                listView.addHeaderView(headerView, null, false);
            }

                View footerView = LayoutInflater.from(this).inflate(R.layout.instruction_footer_view, null);
                listView.addFooterView(footerView, null, false);
        } else {
            startCard.setVisibility(View.GONE);
        }

        listView.setAdapter(adapter);
        startCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent(InstructionActivity.this, getActivityName(), "点击开始运动");
                EventLogger.getInstance().log(getActivityName()+"-点击开始运动");
                if (Prefs.isWarmUpDialogEnabled(InstructionActivity.this)) {
                   showWarmUpDialog();
                } else {
                    startWorkoutWithoutWarmUp();
                }
            }
        });
        // The index is passed to the list unchanged. This matches only because instruction-only
        // mode adds no header. Images are turned off so the selected step shows as text.
        if (scrollToIndex != -1) {
            adapter.setShowImage(false);
            adapter.setSelectedPosition(scrollToIndex);
            adapter.notifyDataSetChanged();
            listView.smoothScrollToPosition(scrollToIndex);
        }
        // lastScrollY holds the first visible list position saved in onSaveInstanceState, not a
        // pixel offset. It is applied after scrollToIndex, so on recreation the restored state
        // wins.
        if(lastScrollY != -1) {
            adapter.setShowImage(lastImgMode);
            adapter.setSelectedPosition(lastSelectedPos);
            adapter.notifyDataSetChanged();
            listView.setSelection(lastScrollY);
        }
    }

    private void showWarmUpDialog(){
        try {
            WarmUpDialogFragment dialog = new WarmUpDialogFragment();
            dialog.setExerciseType(0);
            dialog.show(getSupportFragmentManager(), "WarmUpDialog");
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    public void startWorkoutWithoutWarmUp(){
        // Warm-up, stretch and snooze flags are cleared before starting. onApplyClicked writes the
        // same keys but sets warm-up to true.
        Prefs.putBoolean(this, "do_warm_up", false);
        Prefs.putBoolean(this, "do_stretch", false);
        Prefs.putBoolean(this, "workout_snoozed", false);
        EventLogger.getInstance().log("InstructionActivity DO_WARM_UP set to false");
        startWorkoutAfterAds(exercise.getType());
    }
    /**
     * The interstitial is tried first and the rewarded ad second. The workout starts right here
     * only when neither ad shows; when an ad does show, the start happens later in its ad-closed
     * listener.
     */
    private void startWorkoutAfterAds(int exerciseId){
        // When ads enabled -> use interstitial/ rewarded ad in turn
        if(AdState.getInstance().adsEnabled){
            // when no ad is shown -> start exercise right away
            if(!InterstitialAdManager.getInstance().showAd(this)){
                if(!RewardedAdManager.getInstance().showAd(this)) {
                    startExercise(exerciseId);
                }
            }
        }else {
            startExercise(exerciseId);
        }
        // The rewarded ad is preloaded on every call, whichever branch ran.
        RewardedAdManager.getInstance().loadAd(this);
    }
    public void startExercise(int exerciseId) {
        EventTracker.logEvent(this, "checklist", "运动开始数" + exerciseId);
        Intent intent = new Intent(InstructionActivity.this, ExerciseActivity.class);
        intent.putExtra("type", exerciseId);
        startActivity(intent);
        // This screen is finished so that back from the exercise screen does not return here.
        finish();
    }

    private void exitToParent() {
        Class parentClass = fromChallengeActivity ? TwentyOneDaysChallengeActivity.class: MainActivity.class;
        // The parent is relaunched only when this screen came from the main screen, because
        // start() finished that caller. In other cases the caller is still below this screen in
        // the stack.
        if (fromMainActivity) {
            startActivity(new Intent(this, parentClass));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitToParent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initActionBar(){
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            exitToParent();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Video resumes only in image mode, matching the pause in onPause and the release in
        // onDestroy.
        if (adapter != null && adapter.isShowImage()) {
            adapter.playVideo();
        }
    }

    @Override
    protected void onPause() {

        if (adapter != null) {
            adapter.pauseVideo();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.releaseVideo();
        }
        if (fromMainActivity) {
            clearAdListeners();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.activity_instruction;
    }

    @Override
    protected String getActivityName() {
        // This name is prefixed to the event and log labels, so the logs tell the two modes apart.
        return fromMainActivity? "运动准备界面" : "说明界面";
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);
        if (adapter != null) {
            savedInstanceState.putInt("lastSelectedPos", adapter.getSelectedPosition());
            savedInstanceState.putBoolean("lastImgMode", adapter.isShowImage());
        }
        if (listView != null) {
            // The first visible position counts the header row, which is why it is restored with
            // setSelection on the ListView and not through the adapter.
            savedInstanceState.putInt("lastScrollY", listView.getFirstVisiblePosition());
        }
    }

    @Override
    public void onSkipClicked() {
        EventTracker.logEvent(this, "热身运动对话框", "点击SKIP");
        EventLogger.getInstance().log("热身运动对话框-点击SKIP");

        startWorkoutWithoutWarmUp();
    }

    @Override
    public void onApplyClicked() {
        EventTracker.logEvent(this, "热身运动对话框", "点击START");
        EventLogger.getInstance().log("热身运动对话框-点击START-随机运动"+Prefs.getBoolean(this, "is_shuffle_rounds_on", false));

        Prefs.putBoolean(this, "do_warm_up", true);
        Prefs.putBoolean(this, "do_stretch", false);
        Prefs.putBoolean(this, "workout_snoozed", false);
        EventLogger.getInstance().log("InstructionActivity DO_WARM_UP set to true");
        startWorkoutAfterAds(exercise.getType());
    }

    /**
     * Dismissing only logs the event; the user stays on this screen and can press start again.
     */
    @Override
    public void onDismissed() {
        EventTracker.logEvent(this, "热身运动对话框", "取消");
        EventLogger.getInstance().log("热身运动对话框-取消");

    }
}
