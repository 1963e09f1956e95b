/*
 * Turns a horizontal RecyclerView of DateAdapter day cells into a date picker that keeps the
 * selected day at a fixed offset and selects either by tap or by scroll. When a drag ends and the
 * list goes idle, updateSelectedDate takes the middle fully visible day, capped at maxDate, jumps
 * it into place and selects it. A tap selects the tapped day unless that day lies after maxDate.
 * The setters forward the range and max date to the adapter and redraw the list, and the adapter
 * calls the listener from setSelectedDateChangeListener on each change.
 */
package workout.homeworkouts.workouttrainer.dialog.weightsetdialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.dazhongtiyu.R;

import org.joda.time.LocalDate;

public class HorizontalDatePicker extends LinearLayout {
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * The picker's own copy of the limit, used for taps and snapping; setMaxDate keeps it in step
     * with the adapter's copy, which is used for coloring.
     */
    private LocalDate maxDate;

    public HorizontalDatePicker(Context context) {
        super(context);
        this.maxDate = new LocalDate();
        init();
    }

    public HorizontalDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.maxDate = new LocalDate();
        init();
    }

    public HorizontalDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.maxDate = new LocalDate();
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.horizontal_date_picker, this, true);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        DateAdapter dateAdapter = new DateAdapter(getContext());
        recyclerView.setAdapter(dateAdapter);

        // Not measured yet, so the same 250dp strip width as scrollToCenter is taken.
        int dx = DensityUtils.dpToPx(getContext(), 250.0F) / 2;
        // The adapter's default selection is today, so the strip opens with today at the offset.
        int center = dateAdapter.positionOf(dateAdapter.getSelectedDate());
        layoutManager.scrollToPositionWithOffset(center, dx);

        // Only the change to the idle state has an effect; dragging is only logged and onScrolled
        // does nothing.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Log.d("HorizontalDatePicker", "Scroll state dragging");
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.d("HorizontalDatePicker", "Scroll state idle");
                    updateSelectedDate(recyclerView);
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
        ItemClickSupport.attach(recyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        DateAdapter adapter = (DateAdapter)recyclerView.getAdapter();
                        // Days after maxDate ignore taps entirely, with no selection and no
                        // scroll.
                        if (adapter.dateAt(position).isAfter(maxDate)) {
                            return;
                        }
                        adapter.setSelectedDate(adapter.dateAt(position));
                        recyclerView.removeOnScrollListener(scrollListener);
                        Log.d("HorizontalDatePicker", "Click:" + position);
                        scrollToCenter(recyclerView, position);
                        recyclerView.addOnScrollListener(scrollListener);
                    }
                });
    }

    /**
     * Places newCenter half of a fixed 250dp width from the start edge, not half of the view's
     * measured width. The scroll listener is removed before the jump and added back afterwards; it
     * must be added back, or later drags stop selecting days.
     */
    private void scrollToCenter(RecyclerView recyclerView, int newCenter) {
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        int width = DensityUtils.dpToPx(getContext(), 250.0F);
        this.recyclerView.removeOnScrollListener(scrollListener);
        layoutManager.scrollToPositionWithOffset(newCenter, width / 2);
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    private void updateSelectedDate(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        DateAdapter dateAdapter = (DateAdapter)recyclerView.getAdapter();
        int firstVisibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition();
        Log.e("HorizontalDatePicker", "First:" + firstVisibleItemPos + "Last:" + lastVisibleItemPos);

        // Takes the middle of the fully visible items, rounding an odd span down. First 10 and
        // last 16 give center 13; first 10 and last 15 give a distance of 4 and a center of 12.
        // The result is then capped at maxDate's position, so scrolling past maxDate selects
        // maxDate.
        int distance = lastVisibleItemPos - firstVisibleItemPos;
        if ((distance & 1) != 0) {
            distance--;
        }
        int newCenter = firstVisibleItemPos + distance / 2;
        newCenter = Math.min(newCenter, dateAdapter.positionOf(maxDate));
        scrollToCenter(recyclerView, newCenter);

        Log.e("HorizontalDatePicker", "NewCenter:" + newCenter);
        // The adapter fires the listener only if the centered day differs from the current
        // selection.
        dateAdapter.setSelectedDate(dateAdapter.dateAt(newCenter));
    }

    /**
     * Changing startDate shifts every position; the selection and the scroll offset are not moved
     * here.
     */
    public void setStartDate(LocalDate startDate) {
        DateAdapter dateAdapter = (DateAdapter)recyclerView.getAdapter();
        dateAdapter.setStartDate(startDate);
        dateAdapter.notifyDataSetChanged();
    }

    public void setEndDate(LocalDate endDate) {
        DateAdapter dateAdapter = (DateAdapter)recyclerView.getAdapter();
        dateAdapter.setEndDate(endDate);
        dateAdapter.notifyDataSetChanged();
    }

    public void setMaxDate(LocalDate maxDate) {
        this.maxDate = maxDate;
        DateAdapter dateAdapter = (DateAdapter)recyclerView.getAdapter();
        dateAdapter.setMaxDate(maxDate);
        dateAdapter.notifyDataSetChanged();
    }

    /**
     * Selects through the adapter, which notifies the listener only on a change, then jumps the
     * day into place even when it was already selected.
     */
    public void setSelectedDate(LocalDate localDate) {
        DateAdapter dateAdapter = (DateAdapter)recyclerView.getAdapter();
        dateAdapter.setSelectedDate(localDate);

        int center = dateAdapter.positionOf(dateAdapter.getSelectedDate());

        scrollToCenter(recyclerView, center);
    }

    public void setSelectedDateChangeListener(DateAdapter.OnSelectedDateChangeListener listener) {
        DateAdapter dateAdapter = (DateAdapter) recyclerView.getAdapter();
        dateAdapter.setOnDateSelectedListener(listener);
    }

    /**
     * Sets both ends of the range before a single redraw.
     */
    public void setDateRange(LocalDate startDate, LocalDate endDate) {
        DateAdapter dateAdapter = (DateAdapter)recyclerView.getAdapter();
        dateAdapter.setStartDate(startDate);
        dateAdapter.setEndDate(endDate);
        dateAdapter.notifyDataSetChanged();
    }
}
