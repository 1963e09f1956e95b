/*
 * Shows the workout tab as a mixed list of ListItem objects. Each item's getViewType picks a
 * layout and a holder type. Binding then branches on the holder's class and casts the item to the
 * model type that goes with it, so an item's view type must match its model class. The listeners
 * passed to the constructor are handed to holders as they are bound. The weekly goal row is built
 * from Prefs and the logged workouts, the stats row from stored totals, and the challenge card
 * from ChallengeDays progress.
 */
package workout.homeworkouts.workouttrainer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dazhongtiyu.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import workout.homeworkouts.workouttrainer.adapter.holder.AddGoalViewHolder;
import workout.homeworkouts.workouttrainer.adapter.holder.ItemViewHolder;
import workout.homeworkouts.workouttrainer.adapter.holder.LastWorkoutViewHolder;
import workout.homeworkouts.workouttrainer.adapter.holder.SpacerViewHolder;
import workout.homeworkouts.workouttrainer.adapter.holder.StatsViewHolder;
import workout.homeworkouts.workouttrainer.adapter.holder.TitleViewHolder;
import workout.homeworkouts.workouttrainer.adapter.holder.WeekGoalViewHolder;
import workout.homeworkouts.workouttrainer.adapter.holder.WorkoutViewHolder;
import workout.homeworkouts.workouttrainer.data.ChallengeDays;
import workout.homeworkouts.workouttrainer.data.DateUtils;
import workout.homeworkouts.workouttrainer.data.DayLog;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.model.AdItem;
import workout.homeworkouts.workouttrainer.model.ChallengeItem;
import workout.homeworkouts.workouttrainer.model.ListItem;
import workout.homeworkouts.workouttrainer.model.ReportItem;
import workout.homeworkouts.workouttrainer.model.SectionHeaderItem;
import workout.homeworkouts.workouttrainer.model.WorkoutCardItem;
import workout.homeworkouts.workouttrainer.model.WorkoutRecord;
import workout.homeworkouts.workouttrainer.utils.ProUtils;
import workout.homeworkouts.workouttrainer.view.GoalDayView;

public class WorkoutTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Every position maps to one entry; getItemCount and getItemViewType both read this list.
     */
    private ArrayList<ListItem> items;
    private View.OnClickListener addGoalListener;
    private View.OnClickListener goalListener;
    private View.OnClickListener sectionListener;
    private LastWorkoutViewHolder.LastWorkoutClickListener rectWorkoutListener;
    private WorkoutViewHolder.WorkoutClickListener challengeListener;
    /**
     * Read once at construction: while true, challenge cards show progress instead of the
     * description and start button.
     */
    private boolean showProgressBar;

    public WorkoutTabAdapter(Context context, ArrayList<ListItem> items,
                             LastWorkoutViewHolder.LastWorkoutClickListener rectWorkoutListener,
                             WorkoutViewHolder.WorkoutClickListener challengeListener,
                             View.OnClickListener addGoalListener,
                             View.OnClickListener goalListener,
                             View.OnClickListener sectionListener) {
        this.context = context;
        // The adapter keeps its own list, so later changes to the caller's list do not show up
        // here.
        this.items = new ArrayList<>(items);
        Collections.copy(this.items, items);
        this.rectWorkoutListener = rectWorkoutListener;
        this.addGoalListener = addGoalListener;
        this.goalListener = goalListener;
        this.sectionListener = sectionListener;
        this.challengeListener = challengeListener;
        this.showProgressBar = ChallengeDays.isChallengeStarted(context);
    }

    /**
     * Unlike the constructor, this keeps the caller's list itself, so later changes to that list
     * affect the adapter.
     */
    public void setItems(ArrayList<ListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Acts only when the first item is a ReportItem, then rebinds just that position.
     */
    public void updateGoalProgress(int complete) {
        ListItem firstItem = getItem(0);
        if (firstItem != null && firstItem instanceof ReportItem) {
            ((ReportItem) firstItem).update(complete);
            notifyItemChanged(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own layout and holder; onBindViewHolder relies on the holder
        // class to decide how to bind.
        if (viewType == ListItem.TYPE_GOAL) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_goal, parent, false);
            return new WeekGoalViewHolder(v);
        } else if (viewType == ListItem.TYPE_ADD_GOAL) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_add_goal, parent, false);
            return new AddGoalViewHolder(v);
        } else if (viewType == ListItem.TYPE_REPORT) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_report, parent, false);
            return new StatsViewHolder(v);
        } else if (viewType == ListItem.TYPE_AD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_native_ads, parent, false);
            return new ItemViewHolder(v);
        } else if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_space, parent, false);
            return new SpacerViewHolder(v);
        } else if (viewType == ListItem.TYPE_SECTION) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_section_header, parent, false);
            return new TitleViewHolder(v);
        } else if (viewType == ListItem.TYPE_CHALLENGE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_challenge_workout, parent, false);
            return new WorkoutViewHolder(v);
        }

        // Any view type not matched above gets the recent-workout card.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_rect_workout, parent, false);
        return new LastWorkoutViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Items are fetched for every position, even those that need no item.
        ListItem item = getItem(position);
        if (holder instanceof WeekGoalViewHolder) {
            WeekGoalViewHolder goalViewHolder = (WeekGoalViewHolder) holder;
            int firstDayOfWeek = Prefs.getStartDayOfWeek(context);
            // -1 means no first day of week is stored, so Sunday is used instead.
            if(firstDayOfWeek == -1){
                firstDayOfWeek = Calendar.SUNDAY;
            }
            // Gets the day starts of the week holding today, starting on the chosen first day of
            // the week.
            long[] goalTime = ProUtils.getWeekDays(DateUtils.toDayStart(System.currentTimeMillis()), firstDayOfWeek);

            int width = context.getResources().getDisplayMetrics().widthPixels;
            // One dot per day, sized from the screen width: a 1080 px wide screen gives (int)(1080
            // / 9.666667) = 111 px dots with 37 px gaps.
            int dotSize = (int) (width / 9.666667f);

            // Recycled holders keep the dots from their last bind, so the row is cleared first.
            goalViewHolder.weekGoalLayout.removeAllViews();
            // One query covers the whole week; each day is then checked by its day key.
            Map<String, WorkoutRecord> recordMap = DayLog.getRecordsBetween(context,
                    goalTime[0], goalTime[goalTime.length - 1]);
            int complete = 0;
            for (int i = 0; i < goalTime.length; i++) {
                View middleSpace = new View(context);
                middleSpace.setLayoutParams(new LinearLayout.LayoutParams(dotSize / 3, 1));
                goalViewHolder.weekGoalLayout.addView(middleSpace);
                long time = goalTime[i];
                String key = DateUtils.toDayKey(time);
                // A day counts as done if any record is logged under its key.
                boolean finished = recordMap.containsKey(key);
                if (finished) {
                    complete++;
                }
                GoalDayView dotView = new GoalDayView(context, dotSize, dotSize, time, finished);
                goalViewHolder.weekGoalLayout.addView(dotView);
            }
            // A gap before each dot plus this final gap gives n + 1 gaps for n dots.
            View endSpace = new View(context);
            endSpace.setLayoutParams(new LinearLayout.LayoutParams(dotSize / 3, 1));
            goalViewHolder.weekGoalLayout.addView(endSpace);

            goalViewHolder.completeText.setText(String.valueOf(complete));
            // The weekly target comes from the "exercise_goal" preference and is 4 when unset.
            goalViewHolder.totalDaysText.setText(String.valueOf(Prefs.getInt(context, "exercise_goal", 4)));

            // The edit action uses goalListener, while a tap on the goal row uses the shared
            // sectionListener.
            goalViewHolder.editClickListener = goalListener;
            goalViewHolder.goalClickListener = sectionListener;
        } else if (holder instanceof AddGoalViewHolder) {
            AddGoalViewHolder goalViewHolder = (AddGoalViewHolder) holder;
            goalViewHolder.clickListener = addGoalListener;
        } else if (holder instanceof StatsViewHolder) {
            StatsViewHolder statsViewHolder = (StatsViewHolder) holder;
            statsViewHolder.caloriesText.setText(String.valueOf(((ReportItem) item).getCalories()));
            // The stored total is divided by 1000 and then by 60, both with integer division, so
            // 119999 gives 1.
            long totalTime = Prefs.getLong(context, "total_exercise_time", 0L) / 1000 / 60;

            // A negative stored total is shown as 0.
            if (totalTime < 0) {
                totalTime = 0;
            }
            statsViewHolder.timeText.setText(String.valueOf(totalTime));
            // Only values above 1 use the plural label, so both 0 and 1 read as singular.
            if (totalTime > 1) {
                statsViewHolder.timeLabel.setText(R.string.minutes);
            } else {
                statsViewHolder.timeLabel.setText(R.string.minute);
            }

            // The workout count uses the same singular and plural rule as the minutes.
            int totalWorkout = Prefs.getInt(context, "total_workout", 0);
            statsViewHolder.workoutsText.setText(String.valueOf(totalWorkout));
            if (totalWorkout > 1) {
                statsViewHolder.workoutText.setText(R.string.workouts);
            } else {
                statsViewHolder.workoutText.setText(R.string.workout);
            }
            statsViewHolder.clickListener = sectionListener;
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // The ad layout is one view owned by the AdItem. A view can have only one parent, so
            // any parent it is still in is cleared before it is added here.
            LinearLayout nativeAdLayout = ((AdItem) item).getAdLayout();
            if(nativeAdLayout.getParent() != null){
                ((ViewGroup) nativeAdLayout.getParent()).removeAllViews();
            }
            viewHolder.itemLayout.addView(nativeAdLayout);
        } else if (holder instanceof SpacerViewHolder) {
            //nothing now
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            SectionHeaderItem header = (SectionHeaderItem) item;
            viewHolder.title.setText(header.getTitle());
        } else if (holder instanceof WorkoutViewHolder) {
            WorkoutViewHolder viewHolder = (WorkoutViewHolder) holder;
            ChallengeItem challengeItem = (ChallengeItem) item;

            // 标题
            String title = challengeItem.getTitle();
            viewHolder.title.setText(title);
            // Titles of 20 or more characters on narrow screens drop to 24sp; every other title
            // uses 26sp.
            if (com.zj.lib.recipes.ScreenUtils.isNarrowScreen(context) && title.length() >= 20) {
                viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            } else {
                viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            }

            // 标题描述
            String subTitle = challengeItem.getSubtitle();
            // The subtitle can hold HTML markup, which is rendered here.
            viewHolder.subTitle.setText(Html.fromHtml(subTitle));

            // 描述文字
            String description = challengeItem.getDescription();
            viewHolder.description.setText(description);

            int leftPadding;
            int topPadding;
            // Both branches set all three visibilities, so a recycled holder never keeps the state
            // from its last card.
            if (showProgressBar) {
                leftPadding = context.getResources().getDimensionPixelSize(R.dimen.week_challenge_title_left_spacing_with_progress_bar);
                topPadding = context.getResources().getDimensionPixelSize(R.dimen.week_challenge_title_top_spacing_with_progress_bar);
                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                viewHolder.description.setVisibility(View.GONE);
                viewHolder.startButton.setVisibility(View.GONE);
                bindProgressStats(viewHolder.dayLeftText, viewHolder.progressText, viewHolder.progressBar);
            } else {
                leftPadding = context.getResources().getDimensionPixelSize(R.dimen.week_challenge_title_left_spacing_no_progress_bar);
                topPadding = context.getResources().getDimensionPixelSize(R.dimen.week_challenge_title_top_spacing_no_progress_bar);
                viewHolder.progressLayout.setVisibility(View.GONE);
                viewHolder.description.setVisibility(View.VISIBLE);
                viewHolder.startButton.setVisibility(View.VISIBLE);
            }
            // Only the left and top padding change; the right and bottom padding stay as the
            // layout set them.
            viewHolder.titleLayout.setPadding(leftPadding, topPadding, viewHolder.titleLayout.getPaddingRight(), viewHolder.titleLayout.getPaddingBottom());

            int resId = challengeItem.getImageRes();
            Glide.with(context).load(resId).into(viewHolder.image);
            viewHolder.callback = challengeListener;
            // The "new" label depends on the item's key as recorded in Prefs.
            if (Prefs.isNewItem(context, challengeItem.getKey())) {
                viewHolder.newLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newLabel.setVisibility(View.GONE);
            }
        } else {
            // Any holder not matched above is a recent-workout card and must be paired with a
            // WorkoutCardItem.
            LastWorkoutViewHolder viewHolder = (LastWorkoutViewHolder) holder;
            WorkoutCardItem workoutCardItem = (WorkoutCardItem) item;

            int resId = workoutCardItem.getImageRes();
            Glide.with(context).load(resId).into(viewHolder.lastWorkoutImage);
            viewHolder.title.setText(workoutCardItem.getTitle());
            viewHolder.description.setText(workoutCardItem.getDescription());

            // INVISIBLE keeps the equipment label's space, so cards line up whether or not it
            // shows.
            if(workoutCardItem.needsEquipment()){
                viewHolder.equipmentText.setVisibility(View.VISIBLE);
            }else {
                viewHolder.equipmentText.setVisibility(View.INVISIBLE);
            }

            String key = workoutCardItem.getKey();
            if (Prefs.isNewItem(context, key)) {
                viewHolder.newLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newLabel.setVisibility(View.GONE);
            }

            viewHolder.listener = rectWorkoutListener;
        }
    }

    /**
     * Fills the progress row: days left with a bold number, the percentage with a bold number and
     * a plain "%", and a bar measured in days.
     */
    private void bindProgressStats(TextView dayLeftText, TextView progressPercentText, ProgressBar progressBar) {
        // left day
        int daysLeft = ChallengeDays.getDaysRemaining(context);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.valueOf(daysLeft));
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(" ");
        // Only counts above 1 use the plural label.
        if (daysLeft > 1) {
            spannableStringBuilder.append(context.getResources().getString(R.string.td_days_left));
        } else {
            spannableStringBuilder.append(context.getResources().getString(R.string.td_day_left));
        }
        dayLeftText.setText(spannableStringBuilder);

        // progress percent
        int percent = ChallengeDays.getProgressPercent(context);
        SpannableStringBuilder progressBuilder = new SpannableStringBuilder(String.valueOf(percent));
        progressBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, progressBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressBuilder.append("%");
        progressPercentText.setText(progressBuilder);

        // The bar's maximum is the challenge length in days, and its progress is the current day
        // index.
        progressBar.setMax(ChallengeDays.getTotalDays());
        progressBar.setProgress(ChallengeDays.getCurrentDay(context));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item reports its own view type, which is what onCreateViewHolder receives.
        ListItem listItem = items.get(position);
        return listItem.getViewType();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Returns the adapter's own list, so callers that change it must notify the adapter
     * themselves.
     */
    public ArrayList<ListItem> getItems() {
        return items;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    private ListItem getItem(int position) {
        return items.get(position);
    }
}
