/*
 * Rest screen shown between exercises. It shows the current task's exercise name and a dimmed
 * frame animation, plus a countdown ring fed by the stored left_counts value. It relies on the
 * context, countdownRing and isPaused fields and the startTimer() method that it inherits from
 * BaseTaskFragment. A tap anywhere, or on the video or description button, pauses the workout
 * through the host ExerciseActivity. onHidden() syncs the ring to the stored counts and restarts
 * the timer and animation. On the last task, the result ad is shown at most once while AppSettings
 * has not marked it shown.
 */
package workout.homeworkouts.workouttrainer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.ExerciseActivity;
import workout.homeworkouts.workouttrainer.InstructionActivity;
import workout.homeworkouts.workouttrainer.ads.ResultAdManager;
import workout.homeworkouts.workouttrainer.data.AppSettings;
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
import workout.homeworkouts.workouttrainer.utils.titles.ExerciseNames;
import workout.homeworkouts.workouttrainer.view.CountdownRingView;

public class RestFragment extends BaseTaskFragment {
    private View rootView;
    private TextView restTip;
    private TextView taskText;
    private ImageView actionImage;
    private ImageView videoButton;
    private ImageView descriptionButton;
    private LinearLayout countContainer;
    private TextView exerciseValue;
    private ImageView soundButton;

    private ActionAnimator imageAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set first, because every later step reads it.
        context = getActivity();

        EventTracker.logScreen(context, "休息界面");

        rootView = inflater.inflate(R.layout.fragment_rest, null);
        bindViews(rootView);
        setupViews();

        // On displays 320 px tall or less, the banner container is hidden. adContainer stays null
        // until loadBannerAd() has run, hence the check.
        if (context.getResources().getDisplayMetrics().heightPixels <= 320) {
            if (adContainer != null) {
                adContainer.setVisibility(ViewGroup.GONE);
            }
        }
        // The timer starts only after the views and the ring exist.
        startTimer();
        return rootView;
    }

    private void bindViews(View rootView) {
        restTip = (TextView) rootView.findViewById(R.id.rest_tip);
        taskText = (TextView) rootView.findViewById(R.id.frag_task_text);

        actionImage = (ImageView) rootView.findViewById(R.id.action_image);
        videoButton = (ImageView) rootView.findViewById(R.id.btn_video);
        descriptionButton = (ImageView) rootView.findViewById(R.id.btn_description);
        countContainer = (LinearLayout) rootView.findViewById(R.id.count_view);
        exerciseValue = (TextView) rootView.findViewById(R.id.exercise_value);
        soundButton = (ImageView) rootView.findViewById(R.id.btn_sound);
    }

    private void setupViews() {
        if (FontManager.getInstance().isCustomFontEnabled(context)) {
            restTip.setTypeface(FontManager.getInstance().getTypeface(context));
            taskText.setTypeface(FontManager.getInstance().getTypeface(context));
        }

        int workoutId = Prefs.getWorkoutType(context);
        // current_task defaults to 0. The exercise index is looked up for this task position
        // before the check below.
        int currentTask = Prefs.getInt(context, "current_task", 0);
        int taskExerciseIndex = Prefs.getExerciseIndex(context, currentTask);
        String[] titles = new ExerciseNames().getNames(context, workoutId);
        // A stored task past the end is pulled back to the last one and written back. For example,
        // 13 titles with task 15 becomes 12.
        if (currentTask >= titles.length) {
            currentTask = titles.length - 1;
            Prefs.putInt(context, "current_task", currentTask);
        }

        // Needs all three conditions: the ad not yet shown for this AppSettings instance, the last
        // task, and ads not removed. The flag is set right after the ad is shown so it does not
        // repeat.
        if (!AppSettings.getInstance(context).resultAdShown
                && currentTask == titles.length - 1
                && !Prefs.isAdsRemoved(context)) {
            ResultAdManager.getInstance().show(getActivity());
            AppSettings.getInstance(context).resultAdShown = true;
        }

        // The title is looked up by the exercise index stored for the task, not by the task
        // position itself.
        String title = titles[taskExerciseIndex];

        taskText.setText(title);

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventTracker.logEvent(context, "休息界面", "点击watchvideo");
                EventLogger.getInstance().log("休息界面-点击watchvideo");
                EventTracker.logEvent(context, "checklist", "youtube视频点击数 From 休息界面");

                // The workout is paused before the video opens. The task and workout are re-read
                // from Prefs at click time rather than captured.
                pauseExercise();

                int currentTask = Prefs.getInt(context, "current_task", 0);
                int exerciseId = Prefs.getExerciseIndex(context, currentTask);
                int workoutId = Prefs.getWorkoutType(context);

                ExerciseVideoLauncher.getInstance(context).openVideo(context, exerciseId, workoutId);
            }
        });

        descriptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseExercise();
                EventTracker.logEvent(context, "休息界面", "点击description");
                EventLogger.getInstance().log("休息界面-点击description");

                int currentTask = Prefs.getInt(context, "current_task", 0);
                Prefs.getExerciseIndex(context, currentTask);
                int workoutId = Prefs.getWorkoutType(context);

                ExerciseInstruction instruction = ExerciseInstruction.create(context, workoutId, false);
                // The instruction screen opens at the current task position.
                InstructionActivity.startAtInstruction(context, instruction, currentTask);
            }
        });

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent(context, "休息界面", "点击Sound Option");
                try {
                    new SoundSettingsDialog(getActivity()).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A tap anywhere on the rest screen pauses the workout.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.logEvent(context, "休息界面", "点击pause");
                EventLogger.getInstance().log("休息界面-点击pause");
                pauseExercise();
            }
        });

        // The image height is (screen height − 25 dp) * 4.5/13 * zoomIn, and the width keeps a
        // 480:420 ratio. For example, at 1920 px, density 3 and zoomIn 1.0: 1920 − 75 = 1845, the
        // height is 638 and the width is 729.
        float density = context.getResources().getDisplayMetrics().density;
        int cancelHeight = (int) (25 * density);
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels - cancelHeight;
        ViewGroup.LayoutParams layoutParams = actionImage.getLayoutParams();
        float zoomIn = context.getResources().getDimension(R.dimen.fragment_pause_view_zoom_in_factor);
        int actualImageHeight = (int) (maxHeight * 4.5f / 13.0f * zoomIn);

        layoutParams.height = actualImageHeight;
        layoutParams.width = (int) (actualImageHeight * 480.0f / 420.0f);
        actionImage.setLayoutParams(layoutParams);
        actionImage.setAlpha(0.6f);

        // If the frames run out of memory, the animation is skipped and imageAnimator stays null,
        // which every later use checks.
        try {
            Exercise exercise = new ExerciseFrameLoader(taskExerciseIndex).load(context, workoutId);
            imageAnimator = new ActionAnimator(context, actionImage, exercise, layoutParams.width, layoutParams.height);
            imageAnimator.start();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        float zoomOut = context.getResources().getDimension(R.dimen.fragment_pause_view_zoom_out_factor);
        // The ring size is maxHeight * 3/12 * zoomOut, so 1845 px with a factor of 1.0 gives 461.
        int circleViewSize = (int) ((maxHeight * 3.0f / 12.0f) * zoomOut);
        countdownRing = new CountdownRingView(context, circleViewSize);
        // The ring polls the stored left_counts, or gets 0 once context is null.
        countdownRing.setCountChangeListener(new CountdownRingView.CountSource() {
            @Override
            public int getCount() {
                if (context != null){
                    int counter = Prefs.getInt(context, "left_counts", 0);
                    return counter;
                }
                return 0;
            }
        });
        countdownRing.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        countContainer.addView(countdownRing);

        // The total defaults to 30, and the elapsed value is total minus left. For example, 30
        // with 12 left gives 18.
        int totalTime = Prefs.getInt(context, "total_counts", 30);
        countdownRing.setSpeed(totalTime);
        countdownRing.setElapsedSeconds(totalTime - Prefs.getInt(context, "left_counts", 0));

        int totalTask = Prefs.getInt(context, "current_total_task", 13);
        // Shows the one-based position over current_total_task, which defaults to 13. For example,
        // task index 4 shows "5/13".
        exerciseValue.setText((currentTask+1) + "/" + String.valueOf(totalTask));
    }

    @Override
    public void updateProgress() {
        super.updateProgress();

    }

    /**
     * Requires the host to be an ExerciseActivity, since the cast fails for any other activity.
     */
    public void pauseExercise() {
        isPaused = true;
        ((ExerciseActivity) context).pauseWorkout(true);
        if (imageAnimator != null) {
            imageAnimator.setPaused(true);
        }
    }

    /**
     * Resyncs the ring from the stored counts before restarting the timer, so it reflects any
     * change made while paused. It then resumes the frame animation.
     */
    @Override
    public void onHidden() {
        isPaused = false;

        if (countdownRing != null) {
            countdownRing.setElapsedSeconds(Prefs.getInt(context, "total_counts", 30) - Prefs.getInt(context, "left_counts", 0));
        }

        startTimer();

        if (imageAnimator != null) {
            imageAnimator.setPaused(false);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the ring and frees the animator before super.onDestroy().
        if (countContainer!=null) {
            countContainer.removeAllViews();
        }
        if (imageAnimator != null) {
            imageAnimator.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // onResume() resumes the frame animation after super, and onPause() pauses it after super.
        super.onResume();
        if (imageAnimator != null) {
            imageAnimator.setPaused(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (imageAnimator != null) {
            imageAnimator.setPaused(true);
        }
    }

    @Override
    protected String getScreenName() {
        return "FragmentRest";
    }
}
