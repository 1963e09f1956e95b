/*
 * Caches the completion and total-days texts of a weekly goal row, and sends its two tap targets,
 * an edit area and the goal layout, to two separate listeners.
 */
package workout.homeworkouts.workouttrainer.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dazhongtiyu.R;

public class WeekGoalViewHolder extends RecyclerView.ViewHolder {
    public final TextView completeText;
    public final TextView totalDaysText;
    public final LinearLayout weekGoalLayout;
    public WeekGoalViewHolder(View itemView) {
        super(itemView);
        weekGoalLayout = (LinearLayout) itemView.findViewById(R.id.ly_week_goal);
        completeText = (TextView) itemView.findViewById(R.id.tv_complete);
        totalDaysText = (TextView) itemView.findViewById(R.id.tv_total_days);
        // The edit area is not kept in a field; it is looked up only to attach this forwarding
        // handler.
        itemView.findViewById(R.id.ly_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editClickListener != null) {
                    editClickListener.onClick(v);
                }
            }
        });
        // A tap on the goal layout goes to goalClickListener, apart from the edit area's handler.
        weekGoalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goalClickListener != null) {
                    goalClickListener.onClick(v);
                }
            }
        });
    }
    /**
     * Either listener may stay null, and then taps on its area are ignored.
     */
    public View.OnClickListener editClickListener;
    public View.OnClickListener goalClickListener;
}
