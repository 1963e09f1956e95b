/*
 * Shows the exercise the user is doing now. The saved "current_task" position is turned into an
 * exercise index, and that index picks the title, the frame animation and the seconds value.
 * onCreateView logs screen events, binds and sizes the views, starts the animation, wires the taps
 * and then starts the timer inherited from BaseTaskFragment. Each updateProgress call reads
 * "left_counts" from Prefs and keeps the shown count from rising. Taps pause the hosting
 * ExerciseActivity and the animator, and onHidden resumes both; the context is cast to
 * ExerciseActivity, so another host would fail on a tap.
 */
package workout.homeworkouts.workouttrainer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dazhongtiyu.R;
import workout.homeworkouts.workouttrainer.ExerciseActivity;
import workout.homeworkouts.workouttrainer.InstructionActivity;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.dialog.SoundSettingsDialog;
import workout.homeworkouts.workouttrainer.model.Exercise;
import workout.homeworkouts.workouttrainer.model.ExerciseInstruction;
import workout.homeworkouts.workouttrainer.utils.ActionAnimator;
import workout.homeworkouts.workouttrainer.utils.EventLogger;
import workout.homeworkouts.workouttrainer.utils.EventTracker;
import workout.homeworkouts.workouttrainer.utils.ExerciseVideoLauncher;
import workout.homeworkouts.workouttrainer.utils.FontManager;
import workout.homeworkouts.workouttrainer.utils.titles.ExerciseFrameLoader;
import workout.homeworkouts.workouttrainer.utils.titles.ExerciseNameLoader;
import workout.homeworkouts.workouttrainer.utils.titles.ExerciseNames;
import workout.homeworkouts.workouttrainer.utils.titles.ExerciseValues;

public class FragmentTask extends BaseTaskFragment {
    private View rootView;
    private TextView titleText, timeLabel, timeValue, exerciseLabel, exerciseValue, roundLabel, roundValue;
    private ImageView actionImage;
    private ProgressBar progressBar;
    private TextView progressText;
    private ImageView videoButton, descriptionButton, soundButton;
    private LinearLayout statusLayout;
    private ActionAnimator actionAnimator;
    /**
     * Starts at Integer.MAX_VALUE so the first updateProgress accepts whatever count is stored;
     * after that it holds the last count shown, which the clamp keeps from rising.
     */
    int previousLeftCounts = Integer.MAX_VALUE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // taskOrder is the position within the workout; getExerciseIndex maps it to the index used
        // for the name, frame and seconds arrays. The same pair of reads is repeated in every
        // method that needs them.
        int taskOrder = Prefs.getInt(context, "current_task", 0);
        int taskNumber = Prefs.getExerciseIndex(context, taskOrder);
        int workoutUid = Prefs.getWorkoutType(context);
        ExerciseNameLoader nameLoader = new ExerciseNameLoader();
        String workoutName = (String) nameLoader.loadTitle(context, workoutUid);
        EventTracker.logScreen(getActivity(), "运动界面:" + workoutName + "_" + taskNumber);
        EventTracker.logEvent(getActivity(), "动作次数统计-按分类-" + workoutName, String.valueOf(taskNumber));
        EventTracker.logEvent(getActivity(), "动作次数统计-总-" + workoutName + taskNumber, "");
        // Inflated without a parent, so the layout's root params are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.fragment_task, null);
        bindViews(rootView);
        setupActionImage();
        setupListeners();
        // Called only after the views are bound and the progress bar has its max and first value.
        startTimer();
        // Very small screens have no room for the bottom view
        if (context.getResources().getDisplayMetrics().heightPixels <= 320) {
            // adContainer comes from the base class and may be null, hence the check.
            if (adContainer != null) adContainer.setVisibility(View.GONE);
        }
        return rootView;
    }

    private void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.frag_task_text);
        actionImage = (ImageView) view.findViewById(R.id.action_image);

        videoButton = (ImageView) view.findViewById(R.id.btn_video);
        descriptionButton = (ImageView) view.findViewById(R.id.btn_description);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_action);
        progressText = (TextView) view.findViewById(R.id.tv_action_progress);
        statusLayout = (LinearLayout) view.findViewById(R.id.status_layout);

        exerciseLabel = (TextView) view.findViewById(R.id.exercise);
        exerciseValue = (TextView) view.findViewById(R.id.exercise_value);
        roundLabel = (TextView) view.findViewById(R.id.round);
        roundValue = (TextView) view.findViewById(R.id.round_value);
        timeLabel = (TextView) view.findViewById(R.id.time);
        timeValue = (TextView) view.findViewById(R.id.time_value);

        soundButton = (ImageView) view.findViewById(R.id.btn_sound);
    }

    private void setupActionImage() {
        float dpi = context.getResources().getDisplayMetrics().density;
        // Usable height leaves out 25dp, e.g. 50 px at density 2.
        int viewHeight = context.getResources().getDisplayMetrics().heightPixels - (int) (25 * dpi);
        ViewGroup.LayoutParams params = actionImage.getLayoutParams();
        // Height is 4.5/13 of the usable height times the zoom dimension in pixels. For example,
        // 1920 px at density 3 gives 1845, then 638 if the dimension is 1.0; width keeps a 480:420
        // ratio, so 638 × 480 / 420 gives 729.
        params.height = (int) (viewHeight * 4.5f / 13.0f * context.getResources().getDimension(R.dimen.fragment_pause_view_zoom_in_factor));
        params.width = (int) (params.height * 480f / 420f);
        actionImage.setLayoutParams(params);

        int workoutUid = Prefs.getWorkoutType(context);
        int taskOrder = Prefs.getInt(context, "current_task", 0);
        int taskNumber = Prefs.getExerciseIndex(context, taskOrder);
        // Loading frames can run out of memory; the error is printed and actionAnimator stays
        // null, which is why every later use checks for null.
        try {
            ExerciseFrameLoader loader = new ExerciseFrameLoader(taskNumber);
            Exercise frames = loader.load(context, workoutUid);
            actionAnimator = new ActionAnimator(context, actionImage, frames, params.width, params.height);
            actionAnimator.start();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // The bar's max is the exercise's total count, 30 if none is stored; the text shows the
        // count with a trailing double quote.
        int totalCounts = Prefs.getInt(context, "total_counts", 30);
        progressBar.setMax(totalCounts);
        progressText.setText(totalCounts + "\"");
    }

    @Override
    public void updateProgress() {
        // The base class runs first, then the stored remaining count is read, 0 if absent.
        super.updateProgress();
        int progress = Prefs.getInt(context, "left_counts", 0);
        // The remaining count shown never goes back up
        if (progress > previousLeftCounts) {
            // e.g. shown 12, stored 15: the bar stays at 12.
            progress = previousLeftCounts;
        }
        progressBar.setProgress(progress);
        progressText.setText(progress + "\"");
        previousLeftCounts = progress;
    }

    private void setupListeners() {
        if (FontManager.getInstance().isCustomFontEnabled(context))
            titleText.setTypeface(FontManager.getInstance().getTypeface(context));
        int taskOrder = Prefs.getInt(context, "current_task", 0);
        int taskNumber = Prefs.getExerciseIndex(context, taskOrder);
        int workoutUid = Prefs.getWorkoutType(context);
        ExerciseNames names = new ExerciseNames();
        String[] taskNames = names.getNames(context, workoutUid);
        // taskNumber must be a valid index into the workout's name array, or this throws.
        titleText.setText(taskNames[taskNumber]);


        //OnClickActions
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent(context, "运动界面", "点击view");
                EventLogger.getInstance().log("运动界面-点击view");
                pauseExercise();
            }
        });
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent(context, "运动界面", "点击watchvideo");
                EventLogger.getInstance().log("运动界面-点击watchvideo");

                EventTracker.logEvent(context, "checklist", "youtube视频点击数 From 运动界面");

                // Pausing first keeps the timer from running while the video is open.
                pauseExercise();
                int taskOrder = Prefs.getInt(context, "current_task", 0);
                int taskNumber = Prefs.getExerciseIndex(context, taskOrder);
                int workoutUid = Prefs.getWorkoutType(context);
                ExerciseVideoLauncher.getInstance(context).openVideo(context, taskNumber, workoutUid);
            }
        });
        descriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseExercise();
                EventTracker.logEvent(context, "运动界面", "点击description");
                EventLogger.getInstance().log("运动界面-点击description");
                int workoutUid = Prefs.getWorkoutType(context);
                int taskOrder = Prefs.getInt(context, "current_task", 0);
                int taskNumber = Prefs.getExerciseIndex(context, taskOrder);
                ExerciseInstruction instruction = ExerciseInstruction.create(context, workoutUid, false);
                // The instruction screen is opened at the workout position taskOrder, not at the
                // exercise index.
                InstructionActivity.startAtInstruction(context, instruction, taskOrder);
            }
        });

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent(context, "运动界面", "点击Sound Option");
                // Any exception from building or showing the dialog is printed, and the tap then
                // has no other effect.
                try {
                    new SoundSettingsDialog(getActivity()).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The custom typeface, if enabled, goes to all six counter labels and values.
        if (FontManager.getInstance().isCustomFontEnabled(context)) {
            exerciseLabel.setTypeface(FontManager.getInstance().getTypeface(context));
            exerciseValue.setTypeface(FontManager.getInstance().getTypeface(context));
            roundLabel.setTypeface(FontManager.getInstance().getTypeface(context));
            roundValue.setTypeface(FontManager.getInstance().getTypeface(context));
            timeLabel.setTypeface(FontManager.getInstance().getTypeface(context));
            timeValue.setTypeface(FontManager.getInstance().getTypeface(context));
        }

        // Labels are upper-cased with the default locale.
        timeLabel.setText(getString(R.string.seconds).toUpperCase());
        exerciseLabel.setText(getString(R.string.exercise).toUpperCase());
        roundLabel.setText(getString(R.string.round).toUpperCase());
        // Counters and the first progress value are filled before onCreateView starts the timer.
        bindRoundInfo();
        updateProgress();
    }

    /**
     * Sets the base-class isPaused flag, asks the activity to pause, then freezes the animation if
     * it was created.
     */
    public void pauseExercise() {
        isPaused = true;
        ((ExerciseActivity) context).pauseWorkout(true);
        if (actionAnimator != null)
            actionAnimator.setPaused(true);
    }

    @Override
    public void onHidden() {
        // Undoes pauseExercise(): it clears the flag, restarts the timer and resumes the
        // animation.
        isPaused = false;
        startTimer();
        if (actionAnimator != null)
            actionAnimator.setPaused(false);
    }

    @Override
    public void onDestroy() {
        // The animator is released before super.onDestroy() runs.
        if (actionAnimator != null)
            actionAnimator.release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the animation is resumed here; isPaused and the timer are left as they are, so a
        // workout paused by a tap stays paused after the app returns.
        if (actionAnimator != null) {
            actionAnimator.setPaused(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Freezes only the animation while the fragment is not in the foreground.
        if (actionAnimator != null) {
            actionAnimator.setPaused(true);
        }
    }

    @Override
    protected String getScreenName() {
        // Fixed name handed to the base class.
        return "FragmentTask";
    }

    private void bindRoundInfo() {
        // Reads the round total, the 0-based current round, the exercise count (13 if none is
        // stored) and the current position.
        int roundCount = Prefs.getRoundCount(context);
        int currentRound = Prefs.getInt(context, "current_round", 0);
        int exerciseCount = Prefs.getInt(context, "current_total_task", 13);
        int taskOrder = Prefs.getInt(context, "current_task", 0);
        int taskNumber = Prefs.getExerciseIndex(context, taskOrder);

        // The stored round is 0-based, so round 0 of 3 reads "1/3".
        String roundInfo = (currentRound + 1) + "/" + roundCount;
        // Shows "-/-" when the round count is hidden or never set, whatever the stored numbers
        // are.
        if (Prefs.isRoundCountHidden(context) || Prefs.isRoundCountUnset(context)) roundInfo = "-/-";
        roundValue.setText(roundInfo);

        int workoutUid = Prefs.getWorkoutType(context);
        ExerciseValues values = new ExerciseValues();
        int[] seconds = values.getValues(context, workoutUid);
        // The seconds array is indexed by exercise index, like the names.
        timeValue.setText(String.valueOf(seconds[taskNumber]));
        // Shows the 1-based position over the exercise count, e.g. taskOrder 4 of 13 gives "5/13".
        exerciseValue.setText((taskOrder + 1) + "/" + String.valueOf(exerciseCount));
    }


}
