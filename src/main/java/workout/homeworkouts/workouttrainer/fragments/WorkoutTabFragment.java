/*
 * Shows the home workout tab. The list holds an optional report card, a pro or banner card, the
 * 21-day challenge card and workout cards under section headers, plus a start button that opens a
 * bottom sheet. setupRecyclerView builds the list through loadItems and hands it to
 * WorkoutTabAdapter with click handlers for the goal buttons and the report card; loadAds then
 * inserts a native ad card into that same list. Item clicks store the chosen workout type in Prefs
 * and start the instruction or challenge screen. On each resume the goal card is rebound after a
 * day change, and the calorie total is read on a background thread and pushed to the adapter.
 */
package workout.homeworkouts.workouttrainer.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.zj.lib.tts.TtsHelper;
import com.zjsoft.baseadlib.ads.AdError;
import com.zjsoft.baseadlib.ads.AdList;
import com.zjsoft.baseadlib.ads.listener.AdPlacement;
import com.zjsoft.baseadlib.ads.manager.AdViewManager;

import java.util.ArrayList;

import workout.homeworkouts.workouttrainer.InstructionActivity;
import workout.homeworkouts.workouttrainer.LWCalendarActivity;
import workout.homeworkouts.workouttrainer.SetGoalActivity;
import workout.homeworkouts.workouttrainer.TwentyOneDaysChallengeActivity;
import workout.homeworkouts.workouttrainer.adapter.WorkoutTabAdapter;
import workout.homeworkouts.workouttrainer.adapter.holder.LastWorkoutViewHolder;
import workout.homeworkouts.workouttrainer.adapter.holder.WorkoutViewHolder;
import workout.homeworkouts.workouttrainer.ads.AdFactory;
import workout.homeworkouts.workouttrainer.ads.AdProviders;
import workout.homeworkouts.workouttrainer.data.DateUtils;
import workout.homeworkouts.workouttrainer.data.DayLog;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.dialog.WorkoutTabBottomSheetFragment;
import workout.homeworkouts.workouttrainer.model.AdItem;
import workout.homeworkouts.workouttrainer.model.BannerItem;
import workout.homeworkouts.workouttrainer.model.ChallengeItem;
import workout.homeworkouts.workouttrainer.model.ExerciseInstruction;
import workout.homeworkouts.workouttrainer.model.ListItem;
import workout.homeworkouts.workouttrainer.model.ProItem;
import workout.homeworkouts.workouttrainer.model.ReportItem;
import workout.homeworkouts.workouttrainer.model.SectionHeaderItem;
import workout.homeworkouts.workouttrainer.model.WorkoutCardItem;
import workout.homeworkouts.workouttrainer.utils.AdConfig;
import workout.homeworkouts.workouttrainer.utils.EventLogger;
import workout.homeworkouts.workouttrainer.utils.EventTracker;
import workout.homeworkouts.workouttrainer.utils.LanguageUtils;
import workout.homeworkouts.workouttrainer.utils.ProUtils;

/**
 * Acts as the listener for workout card clicks, the challenge card click and bottom sheet
 * dismissal; every event it logs uses the same category string that getScreenName returns.
 */
public class WorkoutTabFragment extends BaseAdFragment
        implements WorkoutViewHolder.WorkoutClickListener, LastWorkoutViewHolder.LastWorkoutClickListener,
        WorkoutTabBottomSheetFragment.OnSheetDismissListener {

    /**
     * Host activity, assigned on attach and again when the view is created; used for prefs,
     * strings and starting screens.
     */
    private Activity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    private WorkoutTabAdapter adapter;
    /**
     * Items most recently built by loadItems and handed to the adapter, which loadAds and
     * refreshHeaderItem then change through adapter.getItems().
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Start of the day, in milliseconds, when the goal card was last rebound; first set when the
     * list is built.
     */
    private long lastDay;
    /**
     * Loads the native ad; a rebuild or onDestroy destroys the previous one.
     */
    private AdViewManager adViewManager;
    /**
     * Request code shared by the set-goal and edit-goal buttons; onActivityResult only reacts to
     * this code.
     */
    private final int goalRequestCode = 10;

    public static WorkoutTabFragment newInstance() {
        return new WorkoutTabFragment();
    }

    @Override
    protected String getScreenName() {
        return "首页-WorkoutTab";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity != null) {
            // Applies the saved language index before any view or string is created; -1 is passed
            // when no index was stored.
            LanguageUtils.setLanguage(activity, Prefs.getInt(activity, "langage_index", -1));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(cn.dazhongtiyu.R.layout.fragment_tab_workout, null);

        // Order matters: initViews finds the list and button that setupRecyclerView configures,
        // and loadAds inserts its card into the adapter that setupRecyclerView creates.
        initViews(rootView);
        setupRecyclerView();
        loadAds();

        return rootView;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(cn.dazhongtiyu.R.id.recyclerView);
        fab = view.findViewById(cn.dazhongtiyu.R.id.play);
    }

    /**
     * Rebuilds the list from scratch, so a second call yields a fresh list without any ad card.
     * The first int of each workout card is the type that onItemClicked later passes to
     * openWorkout; 21 is the challenge type, also set in onClicked.
     */
    private void loadItems() {
        // Strings come from the host, so nothing is built while detached.
        if (!isAdded()) {
            return;
        }
        items = new ArrayList<>();
        if (Prefs.showReportCard(activity)) {
            items.add(new ReportItem());
        }
        // Exactly one of the pro card or the banner card is added.
        if (ProUtils.shouldShowProCard(getActivity())) {
            items.add(new ProItem());
        } else {
            items.add(new BannerItem());
        }

        items.add(new ChallengeItem(21, cn.dazhongtiyu.R.drawable.week_challenge,
                activity.getString(cn.dazhongtiyu.R.string.title_week_challenge),
                activity.getString(cn.dazhongtiyu.R.string.sub_title_week_challenge),
                activity.getString(cn.dazhongtiyu.R.string.intro_week_challenge)));
        items.add(new SectionHeaderItem(activity.getString(cn.dazhongtiyu.R.string.full_body)));
        items.add(new WorkoutCardItem(0, cn.dazhongtiyu.R.drawable.classic_7_minutes_workout, activity.getString(cn.dazhongtiyu.R.string.full_body_1), "7", true));
        items.add(new WorkoutCardItem(1, cn.dazhongtiyu.R.drawable.full_body_in_3_minutes, activity.getString(cn.dazhongtiyu.R.string.full_body_2), "3", false));
        items.add(new WorkoutCardItem(22, cn.dazhongtiyu.R.drawable.sleepy_stretch_in_5_minutes, activity.getString(cn.dazhongtiyu.R.string.stretch_before_sleep), "5", false));
        items.add(new WorkoutCardItem(2, cn.dazhongtiyu.R.drawable.strengthen_body_plan_1, activity.getString(cn.dazhongtiyu.R.string.full_body_3), "7", true));
        items.add(new WorkoutCardItem(3, cn.dazhongtiyu.R.drawable.strengthen_body_plan_2, activity.getString(cn.dazhongtiyu.R.string.full_body_4), "5", true));
        items.add(new SectionHeaderItem(activity.getString(cn.dazhongtiyu.R.string.abs)));
        items.add(new WorkoutCardItem(4, cn.dazhongtiyu.R.drawable.tone_abs_in_5_minutes, activity.getString(cn.dazhongtiyu.R.string.abs_1), "5", false));
        items.add(new SectionHeaderItem(activity.getString(cn.dazhongtiyu.R.string.upper_body)));
        items.add(new WorkoutCardItem(5, cn.dazhongtiyu.R.drawable.upper_body_in_5_minutes, activity.getString(cn.dazhongtiyu.R.string.upper_body_1), "5", true));
        items.add(new WorkoutCardItem(6, cn.dazhongtiyu.R.drawable.sexy_arm_in_7_minutes, activity.getString(cn.dazhongtiyu.R.string.upper_body_2), "7", false));
        items.add(new SectionHeaderItem(activity.getString(cn.dazhongtiyu.R.string.lower_body)));
        items.add(new WorkoutCardItem(7, cn.dazhongtiyu.R.drawable.legs_in_7_minutes, activity.getString(cn.dazhongtiyu.R.string.lower_body_1), "7", false));
        items.add(new WorkoutCardItem(8, cn.dazhongtiyu.R.drawable.butt_in_7_minutes, activity.getString(cn.dazhongtiyu.R.string.lower_body_2), "7", false));
        items.add(new WorkoutCardItem(9, cn.dazhongtiyu.R.drawable.lower_boy_in_5_minutes, activity.getString(cn.dazhongtiyu.R.string.lower_body_3), "5", false));
    }

    private void setupRecyclerView() {
        if (!isAdded()) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        int headerMargin = activity.getResources()
                .getDimensionPixelSize(cn.dazhongtiyu.R.dimen.workout_tab_header_spacing);
        int itemSpacing = activity.getResources()
                .getDimensionPixelSize(cn.dazhongtiyu.R.dimen.workout_tab_item_spacing);

        // Header spacing goes below goal and challenge cards, item spacing below workout cards;
        // all other types get none.
        recyclerView.addItemDecoration(new SpacingItemDecoration(headerMargin, itemSpacing));

        loadItems();
        // Drops any previous adapter before the new one is built over the fresh list.
        clearAdapter();
        // Along with this fragment as both click listeners, the adapter receives three handlers:
        // set goal, edit goal and the report card. Both goal handlers start SetGoalActivity for a
        // result with goalRequestCode and differ only in the event they log.
        adapter = new WorkoutTabAdapter(activity, items, this, this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isAdded()) {
                            return;
                        }
                        EventTracker.logEvent(getActivity(), "首页-WorkoutTab", "点击首页设置目标按钮");
                        EventLogger.getInstance().log("首页-WorkoutTab-点击首页设置目标按钮");
                        Intent newIntent = new Intent(getActivity(), SetGoalActivity.class);
                        startActivityForResult(newIntent, goalRequestCode);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isAdded()) {
                            return;
                        }
                        EventTracker.logEvent(getActivity(), "首页-WorkoutTab", "点击首页编辑目标按钮");
                        EventLogger.getInstance().log("首页-WorkoutTab-点击首页编辑目标按钮");
                        Intent newIntent = new Intent(getActivity(), SetGoalActivity.class);
                        startActivityForResult(newIntent, goalRequestCode);
                    }
                }
                , new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAdded()) {
                    return;
                }
                EventTracker.logEvent(getActivity(), "首页-WorkoutTab", "点击首页report卡片");
                EventLogger.getInstance().log("首页-WorkoutTab-点击首页report卡片");
                // Opens the calendar screen with the two flags as given.
                LWCalendarActivity.start(activity, true, false);
            }
        }
        );
        recyclerView.setAdapter(adapter);

        // Marks today as already handled, so the first resume does not rebind the goal card.
        lastDay = DateUtils.toDayStart(System.currentTimeMillis());

        if (Prefs.showStartFab(activity)) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button with a slide-out animation and sets it GONE only when the
                // animation ends; onSheetDismissed reverses this when the sheet closes.
                // getAnimation returns the animation just started, so the listener is attached to
                // it.
                fab.startAnimation(AnimationUtils.loadAnimation(activity, cn.dazhongtiyu.R.anim.fab_slide_out));
                fab.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        fab.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                EventTracker.logEvent(activity, "首页-WorkoutTab", "点击Fab-Start-开启");
                EventLogger.getInstance().log("首页-WorkoutTab-点击Fab-Start-开启");
                showBottomSheet();
            }
        });
    }

    /**
     * Any failure while showing, such as a host that is not an AppCompatActivity, is printed and
     * the sheet is not shown.
     */
    private void showBottomSheet() {
        try {
            WorkoutTabBottomSheetFragment sheetFragment = WorkoutTabBottomSheetFragment.newInstance();
            // Registers this fragment for dismissal, so closing the sheet brings the start button
            // back.
            sheetFragment.setDismissListener(this);
            sheetFragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), "WorkoutTabBottomSheetFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openWorkout(int type) {
        // Stores the type so later screens know which workout runs, then applies the saved
        // language again before the instruction is built from the host's resources.
        Prefs.setCurrentWorkoutType(activity, type);
        LanguageUtils.setLanguage(activity, Prefs.getInt(activity, "langage_index", -1));
        InstructionActivity.start(activity, ExerciseInstruction.create(activity, type, true));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the goal screen reports a save and the list exists; any other result
        // leaves the list as it is. The adapter receives a newly built list.
        if (requestCode == goalRequestCode && resultCode == SetGoalActivity.resultSaved) {
            if (adapter != null) {
                loadItems();
                adapter.setItems(items);
            }
        }
    }

    private void loadAds() {
        // The native ad card goes right after the header cards and the first workouts
        int adPosition = 0;
        // With the report card the list starts report, pro or banner, challenge, header, type 0,
        // type 1, so position 6 puts the ad after the first two workouts; without it every card
        // moves up one and the position is 5.
        if (Prefs.showReportCard(activity)) {
            adPosition += 6;
        } else {
            adPosition += 5;
        }
        // Returns without inserting the ad card when TTS is unavailable, ads were removed or Prefs
        // disables ads; the position computed above then goes unused.
        if (!TtsHelper.getInstance().isAvailable(activity)) {
            return;
        }
        if (Prefs.getBoolean(activity, "remove_ads", false)) {
            return;
        }
        boolean allowProAds = Prefs.isAdEnabled(activity);
        if (!allowProAds) {
            return;
        }
        AdItem adItem = new AdItem(activity);
        // Inserted into the adapter's own list and announced, so the empty ad card shows at once
        // and the ad view fills it later.
        adapter.getItems().add(adPosition, adItem);
        adapter.notifyItemInserted(adPosition);
        final int finalAdPosition = adPosition;
        AdList list = new AdList(new AdPlacement() {
            @Override
            public void onAdLoaded(Context ctx, View view) {
                if (view != null) {
                    try {
                        // The slot is read again when the ad arrives, and the view is placed only
                        // if that slot still holds an AdItem. For example, a report card inserted
                        // at 0 by refreshHeaderItem moves the ad card down one. Any exception,
                        // such as an index past the end, is logged and the ad is dropped.
                        ListItem listItem = adapter.getItems().get(finalAdPosition);
                        if (listItem instanceof AdItem) {
                            LinearLayout layoutAd = ((AdItem) listItem).getAdLayout();
                            if (layoutAd != null) {
                                // Clears an earlier ad view so the layout holds only the new one.
                                layoutAd.removeAllViews();
                                layoutAd.addView(view);
                            }
                        }
                    } catch (Exception e) {
                        EventLogger.getInstance().logException(e);
                    }
                }
            }

            @Override
            public void onAdClosed(Context ctx) {
            }

            @Override
            public void onAdLoadFailed(Context ctx, AdError error) {
                // The failure is only logged; the ad card stays empty.
                Log.e("ads", "onAdLoadFailed=" + error.toString());
            }
        });
        // The primary and secondary ad ids from AdConfig are passed with the native ad layout; the
        // empty strings are passed as given.
        list.addAll(AdProviders.getAdsForWorkout(getActivity(), "", AdConfig.WORKOUT_TAB_PRIMARY_AD_ID, AdConfig.WORKOUT_TAB_SECONDARY_AD_ID, "", cn.dazhongtiyu.R.layout.workout_tab_native_ad_layout));
        // A view built again replaces the ad of the one before.
        if (adViewManager != null) {
            adViewManager.destroy(activity);
        }
        adViewManager = new AdViewManager(getActivity(), AdFactory.create(getActivity(), list, AdConfig.WORKOUT_TAB_AD_CONFIG));
    }

    @Override
    public void onItemClicked(int index) {
        // The index is a position in the adapter's list, which includes any ad or report card
        // inserted after building, so the item is read from the adapter and not from items.
        ListItem item = adapter.getItems().get(index);
        int type = item.getType();
        EventTracker.logEvent(activity, "首页-WorkoutTab", "点击workout item-type=" + type);
        EventLogger.getInstance().log("首页-WorkoutTab-点击workout item-type=" + type);
        openWorkout(type);
    }

    @Override
    public void onSheetDismissed() {
        EventTracker.logEvent(activity, "首页-WorkoutTab", "点击Fab-Start-关闭");
        EventLogger.getInstance().log("首页-WorkoutTab-点击Fab-Start-关闭");
        fab.startAnimation(AnimationUtils.loadAnimation(activity, cn.dazhongtiyu.R.anim.fab_slide_in));
        fab.getAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onClicked() {
        // The challenge card uses workout type 21, like the challenge item built in loadItems, and
        // starts the challenge screen instead of the instruction screen.
        Prefs.setCurrentWorkoutType(activity, 21);
        EventTracker.logEvent(activity, "首页-WorkoutTab", "点击workout item-type=" + 21);
        TwentyOneDaysChallengeActivity.start(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Both refreshes run before super.onResume, and each returns early when there is no
        // adapter yet.
        refreshDayItem();
        refreshCounts();
        super.onResume();
    }

    private void refreshCounts() {
        // The calorie total is read off the main thread, and the result is applied on the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The host is read once: the fragment may be detached while the count is read.
                final Activity host = getActivity();
                if (isAdded() && adapter != null && host != null) {
                    Context context = host.getApplicationContext();
                    final int count = DayLog.getTotalCalories(context);
                    host.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the UI thread because onDestroyView may have set
                            // the adapter to null while the total was being read.
                            if (adapter != null) {
                                adapter.updateGoalProgress(count);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // Releases the ad manager using the stored host.
        if (adViewManager != null) {
            adViewManager.destroy(activity);
        }
        super.onDestroy();
    }

    /**
     * Setting the field to null tells the refresh paths that there is no list to update.
     */
    private void clearAdapter() {
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so callbacks that arrive after the view is gone find no adapter.
        clearAdapter();
        super.onDestroyView();
    }

    /**
     * Refreshes the first card: a report card already there is rebound; otherwise a report card is
     * inserted at 0 when Prefs now allows it. Nothing happens on an empty list. For example, a
     * list starting with the banner gets the report at 0, and every other card, the ad included,
     * moves down one.
     */
    public void refreshHeaderItem() {
        if (activity == null || !isAdded() || adapter == null) {
            return;
        }
        int size = adapter.getItemCount();
        if (size > 0) {
            int type = adapter.getItemViewType(0);
            if (type == ListItem.TYPE_REPORT) {
                adapter.notifyItemChanged(0);
            } else {
                if (adapter.getItems() == null || activity == null) {
                    return;
                }
                if (Prefs.showReportCard(activity)) {
                    adapter.getItems().add(0, new ReportItem());
                    adapter.notifyItemInserted(0);
                }
            }
        }
    }

    /**
     * Rebinds the goal card once the calendar day has changed since the last rebind.
     */
    private void refreshDayItem() {
        if (activity == null || !isAdded()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        int size = adapter.getItemCount();
        if (size <= 0) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long day = DateUtils.toDayStart(currentTimeMillis);
        int type = adapter.getItemViewType(0);
        int index = 0;
        // Skip the report card when it is shown first
        if (type == ListItem.TYPE_REPORT) {
            index = 1;
        }

        // Example: a list starting report then goal checks index 1; without the report card, index
        // 0 is checked.
        int cardType = adapter.getItemViewType(index);

        // A goal card is rebound at most once per day change. Updating lastDay stops
        // repeated resumes on the same day from rebinding it again.
        if (cardType == ListItem.TYPE_GOAL && lastDay != day) {
            adapter.notifyItemChanged(index);
            lastDay = day;
        }
    }

    /**
     * Adds space only below certain view types. Goal and challenge cards get the header spacing,
     * workout cards get the item spacing, and every other type gets no offset.
     */
    private static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int headerSpacing;
        private final int itemSpacing;

        public SpacingItemDecoration(int headerSpacing, int itemSpacing) {
            this.headerSpacing = headerSpacing;
            this.itemSpacing = itemSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Spacing is chosen from the view type at the child's layout position, so cards
            // inserted later, such as the ad or report card, get the spacing for their own type.
            int position = parent.getChildLayoutPosition(view);
            int childViewType = parent.getAdapter().getItemViewType(position);
            parent.getAdapter().getItemCount();

            if (childViewType == ListItem.TYPE_GOAL || childViewType == ListItem.TYPE_CHALLENGE) {
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = headerSpacing;
            } else if (childViewType == ListItem.TYPE_WORKOUT) {
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = itemSpacing;
            } else {
                outRect.top = 0;
                outRect.left = 0;
                outRect.bottom = 0;
                outRect.right = 0;
            }
        }
    }
}
