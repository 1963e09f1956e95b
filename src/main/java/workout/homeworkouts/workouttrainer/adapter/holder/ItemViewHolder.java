/*
 * Keeps the row's container layout, found once at construction so binding code need not search the
 * view tree again.
 */
package workout.homeworkouts.workouttrainer.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.dazhongtiyu.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout itemLayout;

    public ItemViewHolder(View itemView) {
        super(itemView);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.view_item);
    }
}
