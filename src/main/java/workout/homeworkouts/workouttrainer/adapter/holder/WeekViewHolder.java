/*
 * Caches the icon, week text, progress text, progress line and day container of a week row. It
 * sets up no click handling, so the code that binds it decides all behavior.
 */
package workout.homeworkouts.workouttrainer.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dazhongtiyu.R;

public class WeekViewHolder extends RecyclerView.ViewHolder {
    public final ImageView weekIcon;
    public final TextView currentWeekText;
    public final TextView weekProgressText;
    public final View weekProgressLine;
    /**
     * Container for the per-day views, found once here so binding can add or update its children
     * without searching again.
     */
    public final LinearLayout daysLayout;

    public WeekViewHolder(View itemView) {
        super(itemView);
        weekIcon = (ImageView) itemView.findViewById(R.id.week_icon);
        currentWeekText = (TextView) itemView.findViewById(R.id.current_week_text);
        weekProgressText = (TextView) itemView.findViewById(R.id.week_progress_text);
        weekProgressLine = itemView.findViewById(R.id.week_progress_line);
        daysLayout= (LinearLayout) itemView.findViewById(R.id.days_layout);
    }
}
