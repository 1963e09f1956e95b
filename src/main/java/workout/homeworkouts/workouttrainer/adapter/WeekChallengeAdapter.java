/*
 * Draws a challenge as one row per week, followed by one footer row. Each week row is rebuilt on
 * every bind into a snaking grid of day views joined by progress lines, with a cup at the end of
 * the week. The day range for each week is worked out from totalDays and weekCount. The current
 * day read from ChallengeDays decides which days, lines, connectors and cups are green. Taps on
 * day views go to the adapter's own onClick, which passes the tapped day's absolute index to
 * OnDayClickListener.
 */
package workout.homeworkouts.workouttrainer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.adapter.holder.SpacerViewHolder;
import workout.homeworkouts.workouttrainer.adapter.holder.WeekViewHolder;
import workout.homeworkouts.workouttrainer.data.ChallengeDays;

/**
 * The adapter is itself the click listener for every day view it creates. It tells day views apart
 * from other views by their ids.
 */
public class WeekChallengeAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context context;
    private final int weekCount;
    private final int columnCount;
    /**
     * Zero-based index of the day in progress across the whole challenge; days below it are drawn
     * as finished. Because it is read only once here, new progress shows only after a new adapter
     * is built.
     */
    private final int currentDay;
    private final int totalDays;
    private final OnDayClickListener listener;

    public WeekChallengeAdapter(Context context, int weekCount, int columnCount, OnDayClickListener listener) {
        this.context = context;
        this.weekCount = weekCount;
        this.columnCount = columnCount;
        this.currentDay = ChallengeDays.getCurrentDay(context);
        this.totalDays = ChallengeDays.getTotalDays();
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is a week row; any other type gets the footer layout.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.week_challenge_item, parent, false);
            return new WeekViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.instruction_footer_view, parent, false);
            return new SpacerViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder needs no binding, so only week rows are filled in.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            bindWeekRow((WeekViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // The extra position after the last week holds the footer.
        return weekCount + 1;
    }

    private void bindWeekRow(WeekViewHolder viewHolder, int position) {
        LinearLayout daysLayout = viewHolder.daysLayout;
        // A recycled holder still holds the day views of the week it showed before, so the rows
        // are cleared and built again.
        daysLayout.removeAllViews();
        int startDay;
        // Each week gets totalDays / weekCount days, and the last week also takes the remainder.
        // With 30 days over 4 weeks, weeks 0 to 2 start at days 0, 7 and 14 with 7 days each. The
        // last week gets 7 + 2 = 9 days, starting at day 30 - 9 = 21.
        int weekTotalDays = totalDays / weekCount;
        startDay = position * weekTotalDays;
        if (position == (weekCount - 1)) {
            if (totalDays % weekCount != 0) {
                weekTotalDays = weekTotalDays + totalDays % weekCount;
                startDay = totalDays - weekTotalDays;
            }
        }
        // endDay is inclusive, so the week covers startDay through endDay.
        int endDay = startDay + weekTotalDays - 1;

        // 处理周ICON
        if (currentDay >= startDay) {
            // A week counts as reached once the current day has reached its first day, whether or
            // not the week is finished.
            viewHolder.weekIcon.setImageResource(R.drawable.ic_flash_green);
            viewHolder.weekProgressLine.setBackgroundColor(context.getResources().getColor(R.color.green_30A46C));
        } else {
            viewHolder.weekIcon.setImageResource(R.drawable.ic_flash_gray);
            viewHolder.weekProgressLine.setBackgroundColor(context.getResources().getColor(R.color.gray_C5C6CC));
        }

        // 处理周标题
        viewHolder.currentWeekText.setText(context.getResources().getString(R.string.week, position + 1));

        // 处理周标题
        if (startDay <= currentDay && currentDay <= endDay) {
            viewHolder.currentWeekText.setTextColor(context.getResources().getColor(R.color.green_30A46C));
            // 当天周完成天数
            viewHolder.weekProgressText.setVisibility(View.VISIBLE);
            // The count includes the current day: with startDay 7 and currentDay 9, the text reads
            // 3/7.
            int finishedDay = currentDay - startDay + 1;
            SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(finishedDay));
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.green_30A46C));
            builder.setSpan(greenSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            builder.setSpan(boldSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The colour and bold spans were set before this append and are exclusive at both
            // ends, so "/" and the total stay plain.
            builder.append("/");
            builder.append(String.valueOf(weekTotalDays));
            viewHolder.weekProgressText.setText(builder);
        } else {
            viewHolder.currentWeekText.setTextColor(context.getResources().getColor(R.color.gray_C5C6CC));
            viewHolder.weekProgressText.setVisibility(View.GONE);
        }

        // 处理最后一周的进度条
        if (position == weekCount - 1) {
            // No connector is drawn below the last week.
            viewHolder.weekProgressLine.setVisibility(View.INVISIBLE);
        } else {
            // A recycled holder may come from the last week.
            viewHolder.weekProgressLine.setVisibility(View.VISIBLE);
        }

        // 处理列的横线和天数
        int offset = 0;     //相对每周第几天的offset
        // Each pass builds one horizontal line of days. Even lines run left to right and odd lines
        // run right to left, so the days snake down the grid. offset holds the week-relative index
        // of the first day on the current line.
        for (int i = 0; i < columnCount; i++) {
            // The first line takes any days left over. With 9 days in 2 columns, the first line
            // gets 4 + 1 = 5 days and the second gets 4.
            int columnTotalDays = weekTotalDays / columnCount;
            if (i == 0 && weekTotalDays % columnCount != 0) {
                columnTotalDays = columnTotalDays + weekTotalDays % columnCount;
            }
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // 不同的行来判断offset
            if (i % 2 == 0) {
                // Views are added in day order, so the lowest day sits on the left.
                for (int j = 0; j < columnTotalDays; j++) {
                    int dayOffset = offset + j;
                    int curDay = startDay + dayOffset;
                    addDayView(rowLayout, dayOffset, curDay);
                    // 添加横线
                    if (j < columnTotalDays - 1) {
                        // This line joins this day to the next one and is coloured by the earlier
                        // day. There is no line after the last day of the line.
                        addProgressLine(rowLayout, curDay);
                    }

                    // 添加杯子
                    if (i == columnCount - 1 && j == columnTotalDays - 1) {
                        // On the final line, the week's last day gets one more line and then the
                        // cup, so the cup ends the path.
                        addProgressLine(rowLayout, curDay);
                        addCupView(rowLayout, curDay);
                    }
                }
            } else {
                // Days are added from the highest offset down, so the line reads right to left and
                // carries on from the line above.
                for (int j = columnTotalDays - 1; j >= 0; j--) {
                    int dayOffset = offset + j;
                    int curDay = startDay + dayOffset;

                    // 添加杯子 (翻转添加才会在最后一个view上)
                    if (i == columnCount - 1 && j == columnTotalDays - 1) {
                        // The first pass of this loop is the week's last day, so the cup and its
                        // line are added first and end up leftmost, at the end of the snake.
                        addCupView(rowLayout, curDay);
                        addProgressLine(rowLayout, curDay);
                    }

                    addDayView(rowLayout, dayOffset, curDay);

                    // 添加横线 (排除最后一个)
                    if (j > 0) {
                        // The line to the right of day j connects it to day j - 1. Colouring it by
                        // j - 1 makes it match even lines, where each line takes the colour of the
                        // earlier day it joins.
                        curDay -= 1;
                        addProgressLine(rowLayout, curDay);
                    }
                }
            }
            // 最后一格的结束位置
            offset = offset + columnTotalDays;
            // Lines and vertical connectors are added to daysLayout one after another, so their
            // order here is their top-to-bottom order.
            daysLayout.addView(rowLayout);

            // 添加竖线
            if (i < columnCount - 1) {
                View verticalLineView = new View(context);
                LinearLayout.LayoutParams verticalLayoutParams = new LinearLayout.LayoutParams(
                        context.getResources().getDimensionPixelSize(R.dimen.vertical_line_width),
                        context.getResources().getDimensionPixelSize(R.dimen.vertical_line_height));
                int verticalLineMargin = context.getResources().getDimensionPixelSize(R.dimen.vertical_line_horizontal_space);
                // 判断这行是正向还是反向，决定竖线添加的位置
                if (i % 2 == 0) {
                    // 竖线在右边
                    verticalLayoutParams.gravity = Gravity.RIGHT;
                    // After a left-to-right line the connector sits under its right end, where the
                    // path turns.
                    verticalLayoutParams.rightMargin = verticalLineMargin;
                } else {
                    // 向左和竖线靠齐
                    verticalLayoutParams.gravity = Gravity.LEFT;
                    // After a right-to-left line the connector sits under its left end.
                    verticalLayoutParams.leftMargin = verticalLineMargin;
                }
                // The first day of the next line, so the connector turns green once that day is
                // reached.
                int curDay = startDay + offset;
                if (currentDay >= curDay) {
                    verticalLineView.setBackgroundResource(R.color.green_30A46C);
                } else {
                    verticalLineView.setBackgroundResource(R.color.gray_C5C6CC);
                }
                verticalLineView.setLayoutParams(verticalLayoutParams);
                daysLayout.addView(verticalLineView);
            }
        }
    }

    private void addCupView(LinearLayout rowLayout, int curDay) {
        ImageView cupView = new ImageView(context);
        LinearLayout.LayoutParams cupLayoutParams = new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.cup_width),
                context.getResources().getDimensionPixelSize(R.dimen.cup_height));
        cupLayoutParams.gravity = Gravity.CENTER;
        cupView.setLayoutParams(cupLayoutParams);
        // The cup shows as finished only once the current day is past the week's last day.
        if (currentDay > curDay) {
            cupView.setImageResource(R.drawable.ic_cup_finished);
        } else {
            cupView.setImageResource(R.drawable.ic_cup_unfinished);
        }
        rowLayout.addView(cupView);
    }

    private void addProgressLine(LinearLayout rowLayout, int curDay) {
        // 添加横线
        View progressLineView = new View(context);
        // Zero width with weight 1 lets every line in a row share the width left by the fixed-size
        // day and cup views equally.
        LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(0,
                context.getResources().getDimensionPixelSize(R.dimen.progress_line_height));
        progressLayoutParams.weight = 1;
        progressLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        progressLineView.setLayoutParams(progressLayoutParams);
        // Green means the day that starts this line is already done.
        if (curDay < currentDay) {
            progressLineView.setBackgroundResource(R.color.green_30A46C);
        } else {
            progressLineView.setBackgroundResource(R.color.gray_C5C6CC);
        }
        rowLayout.addView(progressLineView);
    }

    /**
     * offset is the day's position within the week and is shown starting from 1. curDay is the
     * absolute index stored as the tag, which onClick reports.
     */
    private void addDayView(LinearLayout rowLayout, int offset, int curDay) {
        int widthHeight = context.getResources().getDimensionPixelSize(R.dimen.day_background_size);
        if (curDay < currentDay) {
            ImageView dayView = new ImageView(context);
            // Both kinds of day view get a known id so onClick can tell them from other views.
            dayView.setId(R.id.day_finished_image);
            dayView.setLayoutParams(new LinearLayout.LayoutParams(widthHeight, widthHeight));
            dayView.setImageResource(R.drawable.ic_day_finished_green);
            dayView.setTag(curDay);
            dayView.setOnClickListener(this);
            rowLayout.addView(dayView);
        } else {
            TextView dayTextView = new TextView(context);
            dayTextView.setId(R.id.day_unfinished_text);
            dayTextView.setLayoutParams(new LinearLayout.LayoutParams(widthHeight, widthHeight));
            dayTextView.setText(String.valueOf(offset + 1));
            dayTextView.setTag(curDay);
            dayTextView.setTypeface(Typeface.SANS_SERIF);
            dayTextView.setGravity(Gravity.CENTER);
            dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // The current day is not finished yet, so it keeps its number but gets a green ring.
            if (curDay == currentDay) {
                dayTextView.setTextColor(context.getResources().getColor(R.color.green_30A46C));
                dayTextView.setBackgroundResource(R.drawable.oval_green_stroke);
            } else {
                dayTextView.setTextColor(context.getResources().getColor(R.color.gray_C5C6CC));
                dayTextView.setBackgroundResource(R.drawable.oval_gray_stroke);
            }
            dayTextView.setOnClickListener(this);
            rowLayout.addView(dayTextView);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the day views built in addDayView carry these ids.
        if (view.getId() == R.id.day_finished_image || view.getId() == R.id.day_unfinished_text) {
            if (listener != null) {
                // The tag is the Integer curDay set in addDayView, unboxed here. If there is no
                // listener, the tap is ignored.
                int curDay = (int) view.getTag();
                listener.onDayClicked(curDay);
            }
        }
    }

    public interface OnDayClickListener {
        void onDayClicked(int day);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to weekCount - 1 are weeks; position weekCount is the footer.
        if (position < weekCount) {
            return 0;
        } else {
            return 1;
        }
    }
}
