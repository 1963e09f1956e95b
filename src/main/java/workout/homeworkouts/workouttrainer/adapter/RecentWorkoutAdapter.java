/*
 * Binds recent workouts into square cards in a RecyclerView. Glide loads each card's image,
 * center-cropped. A type 21 workout shows a challenge-day label, and any other type shows its
 * description in the minute area. Every card gets the same click listener at bind time.
 */
package workout.homeworkouts.workouttrainer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dazhongtiyu.R;

import com.bumptech.glide.Glide;

import java.util.List;

import workout.homeworkouts.workouttrainer.adapter.holder.SquareWorkoutViewHolder;
import workout.homeworkouts.workouttrainer.data.ChallengeDays;
import workout.homeworkouts.workouttrainer.model.RecentWorkout;

public class RecentWorkoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<RecentWorkout> items;
    private final SquareWorkoutViewHolder.SquareItemClickListener listener;

    public RecentWorkoutAdapter(Context context, List<RecentWorkout> items,
                                SquareWorkoutViewHolder.SquareItemClickListener listener) {
        this.context = context;
        // The list is held by reference, so the caller must notify the adapter after changing it.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false applies the parent's layout params without
        // adding the view; RecyclerView attaches it later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_workout_item, parent, false);
        return new SquareWorkoutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecentWorkout item = getItem(position);
        SquareWorkoutViewHolder viewHolder = (SquareWorkoutViewHolder) holder;
        Glide.with(context)
                .load(item.getImageResId())
                .centerCrop()
                .into(viewHolder.squareImage);
        viewHolder.title.setText(item.getTitle());
        // Type 21 is the day-based challenge, which shows the current day instead of minutes
        if (item.getType() == 21) {
            viewHolder.minuteLayout.setVisibility(View.GONE);
            viewHolder.dayLayout.setVisibility(View.VISIBLE);
            // The day comes from ChallengeDays at bind time, not from the item. It is clamped
            // before it becomes a label, so every type 21 card shows the same day.
            int currentDay = ChallengeDays.getCurrentDay(context);
            int currentStartDay = ChallengeDays.clampDay(currentDay);
            String strDay = ChallengeDays.getDayLabel(context, currentStartDay);
            viewHolder.dayText.setText(strDay);
        } else {
            viewHolder.minuteLayout.setVisibility(View.VISIBLE);
            viewHolder.dayLayout.setVisibility(View.GONE);
            viewHolder.description.setText(item.getDescription());
        }
        // Set on every bind because recycled holders are reused for other items.
        viewHolder.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public RecentWorkout getItem(int position) {
        return items.get(position);
    }
}
