/*
 * Caches the text views of a stats summary row and forwards taps on its root layout to a listener
 * that can be set or replaced after construction.
 */
package workout.homeworkouts.workouttrainer.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dazhongtiyu.R;

public class StatsViewHolder extends RecyclerView.ViewHolder {
    public TextView timeLabel;
    public TextView workoutText;
    public TextView caloriesText;
    public TextView timeText;
    public TextView workoutsText;

    public StatsViewHolder(View itemView) {
        super(itemView);
        workoutsText = (TextView) itemView.findViewById(R.id.tv_workouts);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        caloriesText = (TextView) itemView.findViewById(R.id.tv_calories);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ly_root);
        // rootLayout has to be assigned before this line because the handler is attached to it;
        // the handler looks up clickListener anew on each tap.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        workoutText = (TextView) itemView.findViewById(R.id.tv_workout_text);
        timeLabel = (TextView) itemView.findViewById(R.id.tv_time_text);
    }

    public LinearLayout rootLayout;
    /**
     * Stays null until assigned; while it is null, taps on the root layout do nothing.
     */
    public View.OnClickListener clickListener;
}
