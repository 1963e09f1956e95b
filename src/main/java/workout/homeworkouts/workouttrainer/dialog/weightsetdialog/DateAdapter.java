/*
 * Supplies a RecyclerView with one cell per calendar day from startDate to endDate, both included,
 * each showing the day of month and either the short weekday or the today label. Positions and
 * dates convert both ways by counting days from startDate, so position 0 is startDate. One date is
 * selected at a time: setSelectedDate rebinds the old and new cells and reports the change to an
 * optional listener. Days after maxDate are drawn in a color of their own, and the selection color
 * takes precedence over it.
 */
package workout.homeworkouts.workouttrainer.dialog.weightsetdialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dazhongtiyu.R;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class DateAdapter extends RecyclerView.Adapter {
    public interface OnSelectedDateChangeListener {
        void onSelectedDateChanged(LocalDate oldValue, LocalDate newValue);
    }

    private Context context;
    private LocalDate startDate;
    private LocalDate endDate;
    private LocalDate selectedDate;
    private LocalDate maxDate;

    private DateAdapter.OnSelectedDateChangeListener listener;
    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView valueText;
        public TextView abbrText;

        public DateViewHolder(View itemView) {
            super(itemView);

            valueText = (TextView)itemView.findViewById(R.id.value_text);
            abbrText = (TextView)itemView.findViewById(R.id.abbr_text);
        }
    }

    /**
     * The default range runs from 1 January of the current year to 1 January of the next, with
     * today selected. In a non-leap year the two ends are 365 days apart, which gives 366 items.
     */
    public DateAdapter(Context context) {
        this(context, new LocalDate().withDayOfYear(1), new LocalDate().plusYears(1).withDayOfYear(1),
                new LocalDate());
    }

    public DateAdapter(Context context, LocalDate startDate, LocalDate endDate, LocalDate selectedDate) {
        this.context = context;
        this.startDate = startDate;
        this.endDate = endDate;
        this.selectedDate = selectedDate;
        // maxDate starts as today, so later days are drawn in the after-max color until setMaxDate
        // changes it.
        this.maxDate = new LocalDate();
    }

    public void setMaxDate(LocalDate maxDate) {
        this.maxDate = maxDate;
    }

    public void setOnDateSelectedListener(OnSelectedDateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The range setters only store the value. The caller must then call notifyDataSetChanged, as
     * HorizontalDatePicker does, because every day's position shifts with startDate.
     */
    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(LocalDate endDate) {
        this.endDate = endDate;
    }

    public LocalDate getSelectedDate() {
        return selectedDate;
    }

    /**
     * Does nothing when the date is unchanged, so the listener fires only on a real change. The
     * old position is taken before the field is replaced, because afterwards positionOf would
     * return the new one. A date outside the range gives a position below 0 or past the last item.
     */
    public void setSelectedDate(LocalDate selectedDate) {
        if (!this.selectedDate.isEqual(selectedDate)) {
            LocalDate oldValue = this.selectedDate;
            int oldIndex = positionOf(this.selectedDate);

            this.selectedDate = selectedDate;

            notifyItemChanged(oldIndex);
            notifyItemChanged(positionOf(this.selectedDate));

            if (listener != null) {
                listener.onSelectedDateChanged(oldValue, this.selectedDate);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDateViewHolder((DateViewHolder)holder, position);
    }

    public DateAdapter.DateViewHolder createDateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.date_item, parent, false);
        return new DateAdapter.DateViewHolder(rootView);
    }

    public void bindDateViewHolder(DateAdapter.DateViewHolder holder, int position) {
        // A position becomes a date by adding days to startDate; the today test uses the device's
        // current date at bind time.
        LocalDate currentDate = startDate.plusDays(position);
        holder.valueText.setText("" + currentDate.getDayOfMonth());

        if (currentDate.isEqual(new LocalDate())) {
            holder.abbrText.setText(context.getResources().getString(R.string.today));
        } else {
            holder.abbrText.setText(currentDate.dayOfWeek().
                    getAsShortText(context.getResources().getConfiguration().locale));
        }

        // The selection check comes first, so a selected day after maxDate still shows
        // colorPrimary.
        if (currentDate.isEqual(selectedDate)) {
            holder.valueText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.abbrText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else if (currentDate.isAfter(maxDate)) {
            holder.valueText.setTextColor(context.getResources().getColor(R.color.gray_d6));
            holder.abbrText.setTextColor(context.getResources().getColor(R.color.gray_d6));
        } else {
            holder.valueText.setTextColor(context.getResources().getColor(R.color.gray_6d));
            holder.abbrText.setTextColor(context.getResources().getColor(R.color.gray_6d));
        }
    }

    @Override
    public int getItemCount() {
        // One is added because both ends are shown: a start of 1 March and an end of 3 March are 2
        // days apart and give 3 items.
        return Days.daysBetween(startDate, endDate).getDays() + 1;
    }

    /**
     * Inverse of dateAt: positionOf(startDate.plusDays(n)) returns n.
     */
    public int positionOf(LocalDate date) {
        return Days.daysBetween(startDate, date).getDays();
    }

    public LocalDate dateAt(int position) {
        return startDate.plusDays(position);
    }
}
