/*
 * Shows the 21-day challenge: a header image that fades as the app bar collapses, a week list from
 * WeekChallengeAdapter, the days left, and a progress percentage and bar from ChallengeDays.
 * Tapping the start card or an unlocked day stores that day as selected in ChallengeDays,
 * reapplies the saved language, and opens InstructionActivity. The up arrow and the back key both
 * finish this screen and open MainActivity.
 */
package workout.homeworkouts.workouttrainer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dazhongtiyu.R;

import com.bumptech.glide.Glide;

import workout.homeworkouts.workouttrainer.adapter.WeekChallengeAdapter;
import workout.homeworkouts.workouttrainer.data.ChallengeDays;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.model.ExerciseInstruction;
import workout.homeworkouts.workouttrainer.utils.AppInitializer;
import workout.homeworkouts.workouttrainer.utils.EventLogger;
import workout.homeworkouts.workouttrainer.utils.EventTracker;
import workout.homeworkouts.workouttrainer.utils.LanguageUtils;

/**
 * 21 Days Challenge
 */
public class TwentyOneDaysChallengeActivity extends ToolbarActivity implements AppBarLayout.OnOffsetChangedListener, WeekChallengeAdapter.OnDayClickListener {

    /**
     * Views
     */
    private ImageView headerImage;
    private RecyclerView recyclerView;
    private View startCard;
    private TextView daysLeftText;
    private TextView progressText;
    private ProgressBar progressBar;
    private AppBarLayout appBarLayout;
    private View progressLayout;
    private View topShadow;

    /**
     * 启动方式
     */
    public static void start(Activity activity) {
        // Finishes the caller, so leaving this screen goes through goHome rather than back to that
        // activity.
        Intent intent = new Intent(activity, TwentyOneDaysChallengeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the layout and action bar, so bindViews must come after it.
        super.onCreate(savedInstanceState);
        bindViews();
        onLayoutReady();
        setupViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_21_days_challenge;
    }

    @Override
    protected void initActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.twenty_one_days_challenge);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow opens a new MainActivity and finishes this screen instead of popping
            // back.
            EventTracker.logEvent(TwentyOneDaysChallengeActivity.this, getActivityName(), "点击返回-左上角");
            EventLogger.getInstance().log(getActivityName() + "-点击返回-左上角");
            goHome();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling never runs here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventTracker.logEvent(TwentyOneDaysChallengeActivity.this, getActivityName(), "点击返回-物理按键");
            EventLogger.getInstance().log(getActivityName() + "-点击返回-物理按键");
            goHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onLayoutReady() {
    }

    private void bindViews() {
        headerImage = (ImageView) findViewById(R.id.image_workout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        startCard = findViewById(R.id.card_start);
        daysLeftText = (TextView) findViewById(R.id.tv_day_left);
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        progressLayout = findViewById(R.id.layout_progress);
        topShadow = findViewById(R.id.top_shadow);
    }

    private void setupViews() {
        AppInitializer.init(this);
        // A load failure is only logged, so the header stays empty instead of crashing the screen.
        try {
            Glide.with(this)
                    .load(R.drawable.week_challenge)
                    .centerCrop()
                    .into(headerImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        appBarLayout.addOnOffsetChangedListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.week_challenge_list_item_spacing)));
        // 21 days in 3 weeks of 7
        WeekChallengeAdapter adapter = new WeekChallengeAdapter(this, 3, 2, this);
        recyclerView.setAdapter(adapter);

        startCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start card always opens the current challenge day, whatever day was selected
                // before.
                ChallengeDays.setSelectedDay(TwentyOneDaysChallengeActivity.this, ChallengeDays.getCurrentDay(TwentyOneDaysChallengeActivity.this));
                openInstruction();
            }
        });

        updateProgress();

    }

    private void updateProgress() {
        int daysLeft = ChallengeDays.getDaysRemaining(this);
        // update days left view
        SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(daysLeft));
        // The bold span is set before the space and label are appended; an exclusive span does not
        // grow to cover them, so only the number is bold.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        // Only counts above 1 use the plural string; 1, 0 or a negative count use the singular.
        if (daysLeft > 1) {
            builder.append(getResources().getString(R.string.td_days_left));
        } else {
            builder.append(getResources().getString(R.string.td_day_left));
        }
        daysLeftText.setText(builder);

        // update progress views
        SpannableStringBuilder progressStringBuilder = new SpannableStringBuilder(String.valueOf(ChallengeDays.getProgressPercent(this)));
        progressStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, progressStringBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressStringBuilder.append("%");
        progressText.setText(progressStringBuilder);
        // The bar counts days, not percent; for example, current day 7 with a total of 21 fills
        // one third.
        progressBar.setMax(ChallengeDays.getTotalDays());
        progressBar.setProgress(ChallengeDays.getCurrentDay(this));
    }

    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDayClicked(int day) {
        EventTracker.logEvent(TwentyOneDaysChallengeActivity.this, getActivityName(), "点击Day-" + day);
        EventLogger.getInstance().log(getActivityName() + "-点击Day-" + day);
        // Days after the current one are locked unless AppConfig.unlockAllDays is set; the current
        // day and earlier days open.
        if (day > ChallengeDays.getCurrentDay(this) && !AppConfig.unlockAllDays) {
            Toast.makeText(getApplicationContext(), R.string.td_toast_complete_pre_days, Toast.LENGTH_SHORT).show();
        } else {
            ChallengeDays.setSelectedDay(this, day);
            openInstruction();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fades the header as the app bar collapses. Offset 0 gives 1 (opaque), and full collapse
        // gives 0. For example, with range 400 and offset -100 the ratio is 0.75. The shadow peaks
        // at 0.6. An app bar that cannot collapse (range 0) stays opaque.
        int range = appBarLayout.getTotalScrollRange();
        float ratio = range == 0 ? 1 : 1 - Math.abs((float) verticalOffset / range);
        headerImage.setAlpha(ratio);
        progressLayout.setAlpha(ratio);
        topShadow.setAlpha(0.6f * ratio);
    }

    private void openInstruction() {
        // Reapplies the saved language, -1 if none, so the instruction screen shows in the chosen
        // locale.
        int languageIndex = Prefs.getInt(this, "langage_index", -1);
        LanguageUtils.setLanguage(this, languageIndex);

        // open instruction
        InstructionActivity.start(this, ExerciseInstruction.create(this, 21, true));
    }

    /**
     * Spacing Decoration
     */
    private static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Pixel inset from the dimension resource, used for the left and right edges of every item
         * and above the first one.
         */
        private final int spacing;

        ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            parent.getAdapter().getItemViewType(position);
            // Only the first row gets top spacing; no bottom offset is set.
            if (position == 0) {
                outRect.top = spacing;
            }

            outRect.left = spacing;
            outRect.right = spacing;
        }
    }

}
