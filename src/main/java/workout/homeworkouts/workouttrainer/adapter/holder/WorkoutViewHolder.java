/*
 * Caches the views of a workout card: title area, image, progress bar and text, start button and
 * new-label. Taps on the image and on the start button both go to one callback with no arguments.
 * The callback carries no position or view, so whoever assigns it must already tie it to the right
 * item.
 */
package workout.homeworkouts.workouttrainer.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dazhongtiyu.R;

public class WorkoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View titleLayout;
    public final TextView title;
    public final TextView subTitle;
    public final TextView description;
    public final ImageView image;
    public final TextView dayLeftText;
    public final ProgressBar progressBar;
    public final TextView progressText;
    public final Button startButton;
    public final View progressLayout;
    public final View newLabel;

    public WorkoutViewHolder(View itemView) {
        super(itemView);
        titleLayout = itemView.findViewById(R.id.title_layout);
        title = (TextView) itemView.findViewById(R.id.title);
        subTitle = (TextView) itemView.findViewById(R.id.sub_title);
        description = (TextView) itemView.findViewById(R.id.description);
        image = (ImageView) itemView.findViewById(R.id.image_workout);
        // The holder itself handles image taps, and start button taps below, in a single onClick.
        image.setOnClickListener(this);

        dayLeftText = (TextView) itemView.findViewById(R.id.tv_day_left);
        progressText = (TextView) itemView.findViewById(R.id.tv_progress);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progress);

        startButton = (Button) itemView.findViewById(R.id.button_start);
        startButton.setOnClickListener(this);
        progressLayout = itemView.findViewById(R.id.progress_layout);
        newLabel = itemView.findViewById(R.id.label_new);
    }

    public WorkoutClickListener callback;

    @Override
    public void onClick(View v) {
        // Only the image and start button ids pass this check, and they are the only views given
        // this listener, so both taps lead to the same callback.
        if (v.getId() == R.id.image_workout || v.getId() == R.id.button_start) {
            // With no callback assigned, a tap does nothing.
            if (callback != null) {
                callback.onClicked();
            }
        }
    }

    /**
     * Unlike the other holders' listeners, this one receives neither a position nor a view.
     */
    public interface WorkoutClickListener {
        void onClicked();
    }
}
