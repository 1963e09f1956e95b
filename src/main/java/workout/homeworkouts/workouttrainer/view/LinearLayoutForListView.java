/*
 * Shows every row of a BaseAdapter as a plain child view of this LinearLayout, for use inside a
 * scrolling parent; setAdapter builds all rows at once.
 */
package workout.homeworkouts.workouttrainer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 放在 ScrollView 里的"列表"：adapter 的每一行都直接加成子 view，自己不滚动
 */
public class LinearLayoutForListView extends LinearLayout {

    public LinearLayoutForListView(Context context) {
        super(context);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Clearing first lets setAdapter be called again with new data without stacking the old
        // rows under the new ones.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for each row, since nothing
            // is recycled here.
            addView(adapter.getView(i, null, this));
        }
    }
}
