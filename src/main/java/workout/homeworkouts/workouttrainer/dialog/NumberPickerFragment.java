/*
 * Lets the user step an integer up or down within bounds in a dialog and reports the final value.
 * A caller calls setup and setListener before showing; onCreateView then finds the views, applies
 * the custom font when enabled, fills in title, value and unit, and wires the buttons. The minus
 * and plus buttons change the value field by one and refresh the number text, and Set passes the
 * current value to the listener before dismissing. Bounds are checked only when stepping, so a
 * starting value outside min to max is shown as given.
 */
package workout.homeworkouts.workouttrainer.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.utils.FontManager;

public class NumberPickerFragment extends DialogFragment {

    private Activity activity;
    private String title;
    private String unit;
    private int min;
    private int max;
    /**
     * Current value; changed in place by the step buttons and read by the Set button.
     */
    private int value;
    private NumberPickerFragment.OnNumberSetListener listener;

    private TextView titleView;
    private TextView numberView;
    private TextView unitView;
    private TextView cancelButton;
    private TextView setButton;
    private ImageButton subButton;
    private ImageButton addButton;

    /**
     * Stores the configuration only; it must run before onCreateView, which reads these fields
     * once. If min exceeds max, neither step button can move the value.
     */
    public void setup(String title, String unit, int min, int max, int value) {
        this.title  = title;
        this.unit   = unit;
        this.min    = min;
        this.max    = max;
        this.value  = value;
    }

    public void setListener(NumberPickerFragment.OnNumberSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Kept for the FontManager calls in setupViews.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_set_number, null);

        // Order matters: the views must be found before setupViews fills them in; prepareViews has
        // no body.
        initViews(view);
        prepareViews();
        setupViews();

        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_material_background_light);
        // requestFeature must precede setting the dialog's content, which the DialogFragment does
        // after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle only takes effect when called before the dialog is created, hence onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.v7_alert_dialog_theme);
    }

    private void initViews(View rootView) {
        titleView = (TextView)rootView.findViewById(R.id.title);
        numberView = (TextView)rootView.findViewById(R.id.number);
        unitView = (TextView)rootView.findViewById(R.id.unit);
        cancelButton = (TextView)rootView.findViewById(R.id.btn_cancel);
        setButton = (TextView)rootView.findViewById(R.id.btn_set);
        subButton = (ImageButton)rootView.findViewById(R.id.btn_sub);
        addButton = (ImageButton)rootView.findViewById(R.id.btn_add);
    }

    private void prepareViews() {

    }

    private void setupViews() {
        // The same typeface goes on the five text views; the two image buttons are left as they
        // are.
        if (FontManager.getInstance().isCustomFontEnabled(activity)) {
            titleView.setTypeface(FontManager.getInstance().getTypeface(activity));
            numberView.setTypeface(FontManager.getInstance().getTypeface(activity));
            unitView.setTypeface(FontManager.getInstance().getTypeface(activity));
            cancelButton.setTypeface(FontManager.getInstance().getTypeface(activity));
            setButton.setTypeface(FontManager.getInstance().getTypeface(activity));
        }

        titleView.setText(title);
        // Concatenating with an empty string turns the int into its decimal text, e.g. 12 becomes
        // "12".
        numberView.setText(value + "");
        unitView.setText(unit);

        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at min: with min 1 and value 2, one tap gives 1 and further taps change
                // nothing.
                if (value > min) {
                    value --;
                    numberView.setText(value + "");
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at max: with max 10 and value 9, one tap gives 10 and further taps change
                // nothing.
                if (value < max) {
                    value ++;
                    numberView.setText(value + "");
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });

        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the value even when it was never changed from the one given to setup.
                if (listener != null)
                    listener.onNumberSet(value);

                dismissSafely();
            }
        });
    }

    /**
     * Any exception from dismiss() is printed and swallowed.
     */
    private void dismissSafely() {
        try {
            dismiss();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the value shown when Set was pressed.
     */
    public interface OnNumberSetListener {
        void onNumberSet(int number);
    }
}
