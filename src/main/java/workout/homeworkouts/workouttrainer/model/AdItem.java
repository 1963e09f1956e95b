/*
 * A TYPE_AD list entry that owns a vertical LinearLayout, created once with the item and handed
 * out by getAdLayout as the container for its ad.
 */
package workout.homeworkouts.workouttrainer.model;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 列表里的原生广告位
 */
public class AdItem extends ListItem {
    private final LinearLayout adLayout;

    public AdItem(Context context) {
        super(-1, TYPE_AD);
        adLayout = new LinearLayout(context);
        adLayout.setOrientation(LinearLayout.VERTICAL);
    }

    public LinearLayout getAdLayout() {
        return adLayout;
    }
}
