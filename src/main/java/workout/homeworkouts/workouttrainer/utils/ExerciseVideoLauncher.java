package workout.homeworkouts.workouttrainer.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.utils.titles.ExerciseNames;

/**
 * 打开动作的视频: a YouTube search for the exercise's name, in whatever app takes the link.
 */
public class ExerciseVideoLauncher {
    private static ExerciseVideoLauncher instance;

    public static synchronized ExerciseVideoLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new ExerciseVideoLauncher();
        }
        return instance;
    }

    /**
     * @param index the exercise index in the list that {@code type} runs now (see ExerciseNames)
     */
    public void openVideo(Context context, int index, int type) {
        String[] names = new ExerciseNames().getNames(context, type);
        if (index < 0 || index >= names.length) {
            return;
        }
        Uri uri = Uri.parse("https://www.youtube.com/results?search_query="
                + Uri.encode(names[index] + " exercise"));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_video_app, Toast.LENGTH_SHORT).show();
        }
    }
}
