/*
 * Holds an invisible spacer row and sets its card's top margin to zero when the holder is built.
 */
package workout.homeworkouts.workouttrainer.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.dazhongtiyu.R;

public class SpacerViewHolder extends RecyclerView.ViewHolder {
    public SpacerViewHolder(View itemView) {
        super(itemView);

        View card = itemView.findViewById(R.id.card_invisible);
        // The cast holds only if the card's parent is a LinearLayout; otherwise construction
        // throws ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) card.getLayoutParams();
        lp.topMargin = 0;
    }
}
