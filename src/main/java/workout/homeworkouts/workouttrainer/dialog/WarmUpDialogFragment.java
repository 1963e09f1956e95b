/*
 * Shows one of two sets of texts, warm-up or stretch, chosen by exerciseType, and reports the
 * user's answer to the host activity. The listener is taken from the activity in onAttach when it
 * implements OnWarmUpActionListener; otherwise the buttons only dismiss. The type is written to
 * the instance state and read back in onCreateView, so a recreated dialog keeps the same wording.
 * Skip and apply notify the listener and dismiss, a cancellation reports onDismissed, and onStart
 * widens the window.
 */
package workout.homeworkouts.workouttrainer.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.dazhongtiyu.R;

public class WarmUpDialogFragment extends DialogFragment {
    private OnWarmUpActionListener listener;

    /**
     * Defaults to 0, which selects the warm-up texts; it must be set before the view is created.
     */
    private int exerciseType = 0;

    public void setExerciseType(int type) {
        this.exerciseType = type;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only the activity is checked; when it does not implement the interface the listener
        // stays null and no callback fires.
        if (activity instanceof OnWarmUpActionListener)
            listener = (OnWarmUpActionListener)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.v7_alert_dialog_theme);
    }

    /**
     * Called when the dialog is cancelled, e.g. by back or a touch outside; the buttons close it
     * through dismiss, which does not reach this method.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (listener != null)
            listener.onDismissed();
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // Widens the window to full width after super.onStart(). A failure is only logged.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_material_background_light);
        // requestFeature must come before the dialog's content is set, which happens after
        // onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_warm_up, null);

        TextView titleView = (TextView)view.findViewById(R.id.title);
        TextView descView = (TextView)view.findViewById(R.id.description);
        View cancelButton = view.findViewById(R.id.button_cancel);
        View applyButton = view.findViewById(R.id.button_apply);
        TextView applyText = (TextView)view.findViewById(R.id.text_apply);

        // Restores the type after recreation. The key must match the one written in onSaveInstanceState().
        if (savedInstanceState != null)
            exerciseType = savedInstanceState.getInt("key_type", exerciseType);

        // Example: type 1 shows the stretch texts; 0, 2 or any other value shows the warm-up
        // texts.
        if (exerciseType != 1) {
            titleView.setText(R.string.warm_up_dialg_title2);
            descView.setText(R.string.warm_up_dialg_description);
            applyText.setText(R.string.warm_up_dialg_btn_apply);
        } else {
            titleView.setText(R.string.stretch_dialg_title2);
            descView.setText(R.string.stretch_dialg_description);
            applyText.setText(R.string.stretch_dialg_btn_apply);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before the dialog is dismissed.
                if (listener != null)
                    listener.onSkipClicked();

                dismissSafely();
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onApplyClicked();

                dismissSafely();
            }
        });

        return view;
    }

    private void dismissSafely() {
        try {
            dismiss();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("key_type", exerciseType);
    }

    /**
     * callback of warm up fragment
     */
    public interface OnWarmUpActionListener {
        /**
         * Sent before the cancel button dismisses the dialog.
         */
        void onSkipClicked();
        /**
         * Sent before the apply button dismisses the dialog.
         */
        void onApplyClicked();
        /**
         * Sent only on cancellation such as back or a touch outside, never after either button.
         */
        void onDismissed();
    }
}
