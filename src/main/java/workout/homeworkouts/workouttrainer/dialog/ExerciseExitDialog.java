/*
 * Shows an exit confirmation during a workout with one tip line, and passes the user's choice to
 * the host activity. onCreateView builds the tip list, sizes the dialog from the screen and
 * inflates the layout. If inflation fails, it sends the ExerciseActivity back to main instead.
 * Continue and close only dismiss. Quit and Snooze set the exiting flag and call the host's
 * ExitDialogListener, and onDismiss reports onExitDismissed only while that flag is false. show
 * advances the shared static tip index when cycling is on, and show and dismiss act only when the
 * dialog is not already in the state they would set.
 */
package workout.homeworkouts.workouttrainer.dialog;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.AppConfig;
import workout.homeworkouts.workouttrainer.ExerciseActivity;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.utils.EventTracker;
import workout.homeworkouts.workouttrainer.utils.LanguageUtils;
import workout.homeworkouts.workouttrainer.utils.UiUtils;

public class ExerciseExitDialog extends DialogFragment implements View.OnClickListener {

    private int dialogHeight;
    private int dialogWidth;
    /**
     * String resource ids for the tip, filled in onCreateView: six for every language plus a
     * seventh only when the language is English.
     */
    private ArrayList<Integer> tipIds = new ArrayList<>();
    /**
     * Static, so it is shared by every instance; with AppConfig.cycleTips on it chooses the tip
     * instead of a random index, and show() advances it.
     */
    public static int exitTipIndex = 0;
    /** Set by Quit and Snooze, which end the workout: the dismiss that follows does not resume it. */
    private boolean exiting = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        tipIds.add(R.string.quit_text_1);
        tipIds.add(R.string.quit_text_2);
        tipIds.add(R.string.quit_text_3);
        tipIds.add(R.string.quit_text_4);
        tipIds.add(R.string.quit_text_5);
        tipIds.add(R.string.quit_text_6);
        if (LanguageUtils.isEnglish(getContext())){
            tipIds.add(R.string.quit_text_7_en);
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Default size is 7/8 of the width and 70% of the height, e.g. a 1080x1920 screen gives
        // 945x1344.
        dialogWidth = screenWidth * 7 / 8;
        dialogHeight = screenHeight * 70 / 100;

        // Screens 480 px wide or less get 90% each way instead, e.g. 480x800 gives 432x720.
        if (screenWidth <= 480) {
            dialogWidth = screenWidth * 9 / 10;
            dialogHeight = screenHeight * 90 / 100;
        }


        View rootView = null;

        try {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exercise_exit, container);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // With no view the workout is abandoned: the host, cast to ExerciseActivity, returns to
        // main. If that cast or call throws, control falls through and the null rootView is
        // returned anyway.
        if (rootView == null) {
            try {
                ((ExerciseActivity) getActivity()).returnToMain(0);
                return null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            final RelativeLayout ly_root = (RelativeLayout) rootView.findViewById(R.id.ly_root);
            final TextView tv_tip = (TextView)rootView.findViewById(R.id.tv_tip);
            int index = UiUtils.randomInt(tipIds.size());
            if ( AppConfig.cycleTips){
                index = exitTipIndex;
            }
            // The saved language index, or -1 when none is stored, is applied before getString
            // reads the tip text.
            LanguageUtils.setLanguage(getContext(), Prefs.getInt(getContext(), "langage_index", -1));
            tv_tip.setText(getString(tipIds.get(index)));
            ImageView iv_bg = (ImageView) rootView.findViewById(R.id.iv_bg);
            rootView.findViewById(R.id.iv_close).setOnClickListener(this);
            rootView.findViewById(R.id.btn_quit).setOnClickListener(this);
            rootView.findViewById(R.id.btn_continue).setOnClickListener(this);
            TextView tvSnoozeBtn = (TextView)rootView.findViewById(R.id.btn_snooze);
            // setFlags replaces the paint's whole flag set, so anti-aliasing is switched back on
            // just after.
            tvSnoozeBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvSnoozeBtn.getPaint().setAntiAlias(true);
            tvSnoozeBtn.setOnClickListener(this);

            try {
                iv_bg.setImageResource(R.drawable.bg_exit_dialog);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // The computed size is written into the root layout's existing params and takes effect
            // at its next layout pass.
            ly_root.getLayoutParams().width = dialogWidth;
            ly_root.getLayoutParams().height = dialogHeight;

            bindViews(rootView);
            checkAttached();

            getDialog().getWindow().setBackgroundDrawableResource(R.color.no_color);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        }

        return rootView;
    }

    private void bindViews(View rootView) {

    }

    public void checkAttached() {
        if (!isAdded()) {
            return;
        }
    }

    /**
     * Creates the dialog with an empty arguments bundle.
     */
    public static ExerciseExitDialog newInstance() {
        Bundle args = new Bundle();

        ExerciseExitDialog fragment = new ExerciseExitDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback runs only for a listener host and not after Quit or Snooze; super.onDismiss
        // always runs.
        if (!exiting && getActivity() != null && getActivity() instanceof ExitDialogListener) {
            ((ExitDialogListener) getActivity()).onExitDismissed();
        }

        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // exitTipIndex is advanced before the new dialog's onCreateView reads it. It runs 0,1,…,5
        // and wraps, e.g. from 5 it becomes 6 and resets to 0.
        if ( AppConfig.cycleTips){
            exitTipIndex += 1;
            if (exitTipIndex >= 6){
                exitTipIndex = 0;
            }
        }
        if (manager != null) {
            try {
                // only show when no dialog is already showing
                if (getDialog() == null || !getDialog().isShowing()) {
                    super.show(manager, tag);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void dismiss() {
        // Every dismiss goes through the state-loss variant, so it does not throw when the host
        // has already saved its state.
        dismissAllowingStateLoss();
    }

    /** Dismisses only while the dialog is showing. */
    @Override
    public void dismissAllowingStateLoss() {
        try {
            if (getDialog() != null && getDialog().isShowing()) {
                super.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while isAdded() is false.
        if (!isAdded()) {
            return;
        }

        // Each branch logs an analytics event. Only Continue and close dismiss here; Quit and
        // Snooze leave closing to the host.
        switch (view.getId()) {
            case R.id.btn_continue:
                com.zjsoft.analytics.Analytics.logEvent(getActivity(), "运动退出弹窗", "点击continue");
                dismiss();
                break;
            case R.id.btn_quit:
                EventTracker.logEvent(getActivity(), "运动退出弹窗", "点击quit");
                // Set before the host callback, so a dismiss that follows from onQuit skips
                // onExitDismissed.
                exiting = true;
                if (getActivity() != null && getActivity() instanceof ExitDialogListener) {
                    ((ExitDialogListener) getActivity()).onQuit();
                }
                break;
            case R.id.btn_snooze:
                EventTracker.logEvent(getActivity(), "运动退出弹窗", "点击snooze");
                exiting = true;
                if (getActivity() != null && getActivity() instanceof ExitDialogListener) {
                    ((ExitDialogListener) getActivity()).onSnooze();
                }
                // isAdded() passed above, so getActivity() is non-null here; the toast uses the
                // application context.
                Toast.makeText(getActivity().getApplicationContext(), R.string.snooze_reminder, Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_close:
                EventTracker.logEvent(getActivity(), "运动退出弹窗", "点击close");
                dismiss();
                break;
        }

    }


    /**
     * Implemented by the host activity. Every call site checks instanceof first, so a host without
     * it gets no callbacks.
     */
    public interface ExitDialogListener {
        void onQuit();

        void onSnooze();

        void onExitDismissed();
    }
}
