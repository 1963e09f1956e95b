/*
 * Caches the image, texts and new-label of a recent-workout row, and turns a tap anywhere on the
 * row into a position callback.
 */
package workout.homeworkouts.workouttrainer.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dazhongtiyu.R;

public class LastWorkoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public final ImageView lastWorkoutImage;
    public final TextView title;
    public final TextView description;
    public final TextView equipmentText;
    public final View newLabel;
    public LastWorkoutViewHolder(View itemView) {
        super(itemView);
        lastWorkoutImage = (ImageView) itemView.findViewById(R.id.image_last_workout);
        title = (TextView) itemView.findViewById(R.id.title);
        description = (TextView) itemView.findViewById(R.id.description);
        equipmentText = (TextView) itemView.findViewById(R.id.equipment_needed_text);
        newLabel = itemView.findViewById(R.id.label_new);
        // The holder itself handles taps on the whole row and reports them through the listener
        // field, which is set after construction.
        itemView.setOnClickListener(this);
    }

    public LastWorkoutClickListener listener;

    public interface LastWorkoutClickListener {
        void onItemClicked(int position);
    }

    @Override
    public void onClick(View v) {
        // getLayoutPosition gives the row's place in the current layout, which can differ from the
        // adapter position while updates are pending; with no listener set, the tap is ignored.
        if (listener != null) {
            listener.onItemClicked(getLayoutPosition());
        }
    }
}
