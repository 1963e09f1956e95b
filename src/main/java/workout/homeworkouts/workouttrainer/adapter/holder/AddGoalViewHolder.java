/*
 * Holds the add-goal button of a list row; its click handler reads clickListener at click time, so
 * a listener set or replaced after construction still takes effect.
 */
package workout.homeworkouts.workouttrainer.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.dazhongtiyu.R;

public class AddGoalViewHolder extends RecyclerView.ViewHolder {
    public TextView addGoalButton;
    public AddGoalViewHolder(View itemView) {
        super(itemView);
        addGoalButton = (TextView) itemView.findViewById(R.id.btn_add_goal);
        addGoalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Stays null until assigned, and while null a tap on the button does nothing.
     */
    public View.OnClickListener clickListener;

}
