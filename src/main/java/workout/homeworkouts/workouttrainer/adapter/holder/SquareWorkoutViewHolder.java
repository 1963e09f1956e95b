/*
 * Caches the views of a square workout tile, including separate minute and day areas, and reports
 * a tap on the whole tile to an optional listener as a layout position.
 */
package workout.homeworkouts.workouttrainer.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dazhongtiyu.R;

public class SquareWorkoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView squareImage;
    public final TextView title;
    public final TextView description;
    /**
     * minuteLayout and dayLayout are kept as plain views, so binding code can show or hide each
     * area as a whole.
     */
    public final View minuteLayout;
    public final View dayLayout;
    public final TextView dayText;

    public SquareWorkoutViewHolder(View itemView) {
        super(itemView);
        squareImage = (ImageView) itemView.findViewById(R.id.image_square_workout);
        title = (TextView) itemView.findViewById(R.id.title);
        description = (TextView) itemView.findViewById(R.id.description);
        minuteLayout = itemView.findViewById(R.id.layout_minute);
        dayLayout = itemView.findViewById(R.id.layout_day);
        dayText = (TextView) itemView.findViewById(R.id.day_text);
        itemView.setOnClickListener(this);
    }

    /**
     * Assigned after construction; while it is null, taps on the tile are ignored.
     */
    public SquareItemClickListener listener;

    public interface SquareItemClickListener {
        void onItemClicked(int position);
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so replacing it on rebind takes effect from the next
        // tap.
        if (listener != null) {
            listener.onItemClicked(getLayoutPosition());
        }
    }
}
