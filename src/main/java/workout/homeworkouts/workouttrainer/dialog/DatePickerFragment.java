/*
 * Shows a date picker in an untitled dialog and reports the chosen day as epoch milliseconds at
 * local midnight. A caller sets the start date and listener before showing. onAttach keeps the
 * activity, onCreate applies the theme, and onCreateView inflates the layout and wires it through
 * initViews. Set hands the date to the listener when one exists, and both buttons then dismiss the
 * dialog.
 */
package workout.homeworkouts.workouttrainer.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import cn.dazhongtiyu.R;

import java.util.Calendar;

import workout.homeworkouts.workouttrainer.utils.AppInitializer;

public class DatePickerFragment extends DialogFragment {
    private DatePickerFragment.OnDateSetListener listener;

    /**
     * Epoch milliseconds for the date shown first; zero, the default when never set, makes the
     * picker open on the current date.
     */
    private long initialMillis;

    /**
     * Set in onAttach and passed to AppInitializer.setupDatePicker; it is null until the fragment
     * is attached.
     */
    protected Activity activity;

    protected DatePicker datePicker;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    /**
     * Must be called before the view is created, because initViews reads this value only once.
     */
    public void setInitialMillis(long init) {
        initialMillis = init;
    }

    public void setListener(DatePickerFragment.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.date_picker, null);

        initViews(view);

        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_material_background_light);
        // requestFeature has to run before the dialog's content is set, which for a DialogFragment
        // happens after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called in onCreate because setStyle only takes effect before the dialog itself is
        // created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.v7_alert_dialog_theme);
    }

    @SuppressLint("NewApi")
    protected void initViews(View rootView) {
        datePicker = (DatePicker)rootView.findViewById(R.id.date_pick);

        Button cancelBtn = (Button)rootView.findViewById(R.id.btn_cancel);
        Button setBtn = (Button)rootView.findViewById(R.id.btn_set);

        // setSaveFromParentEnabled exists from API 11; turning it off keeps the picker from
        // restoring its own saved state over the date set by init below.
        if (Build.VERSION.SDK_INT > 10)
            datePicker.setSaveFromParentEnabled(false);

        Calendar calendar = Calendar.getInstance();

        // Example: an initialMillis of 0 falls back to now, so the picker opens on today's year,
        // month and day.
        calendar.setTimeInMillis(initialMillis == 0 ? System.currentTimeMillis() : initialMillis);

        // The change listener does nothing; the date is read from the picker only when Set is
        // pressed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    }
                });

        AppInitializer.setupDatePicker(activity, datePicker);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });

        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Starts from now, overwrites year, month and day, then zeroes every time
                    // field, so choosing 5 March yields the milliseconds of local midnight at the
                    // start of 5 March.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR,  datePicker.getYear());
                    cal.set(Calendar.MONTH, datePicker.getMonth());
                    cal.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);

                    listener.onDateSet(cal.getTimeInMillis());
                }

                // The dialog closes even when no listener was set.
                dismissSafely();
            }
        });
    }

    /**
     * Any exception from dismiss() is printed and swallowed, so button handlers never crash.
     */
    private void dismissSafely() {
        try {
            dismiss();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives epoch milliseconds at local midnight of the chosen day.
     */
    public interface OnDateSetListener {
        void onDateSet(long date);
    }
}
