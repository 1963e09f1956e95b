/*
 * Supplies the text-to-speech library with every phrase the app may speak. getVoiceItems() first
 * writes each spoken phrase into the shared AppSettings instance, taking it from the given
 * resources or from fixed English text, and gathers the exercise tips through collectTips().
 * buildVoiceItems() then reads those fields back, expands the round phrase for each round pair,
 * and adds the countdown digits. It returns one VoiceItem per distinct lowercase string.
 * getInstance() creates a single instance on first use and hands that same one out afterwards.
 */
package workout.homeworkouts.workouttrainer.data;

import android.content.Context;
import android.content.res.Resources;

import cn.dazhongtiyu.R;

import com.zj.lib.guidetips.ExercisesUtils;
import com.zj.lib.guidetips.GuideTip;
import com.zj.lib.tts.VoiceItem;
import com.zj.lib.tts.VoiceProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Singleton that refills the phrase fields in AppSettings and returns one VoiceItem per distinct
 * phrase.
 */
public class TtsVoiceProvider implements VoiceProvider {
    private static TtsVoiceProvider instance;

    public static TtsVoiceProvider getInstance() {
        if (instance == null) {
            instance = new TtsVoiceProvider();
        }
        return instance;
    }

    /**
     * Both branches fill the same eleven phrase fields plus the tips list, so buildVoiceItems()
     * finds a full set either way. isEnglish only picks fixed English text over the resources
     * argument.
     */
    @Override
    public ArrayList<VoiceItem> getVoiceItems(Context context, boolean isEnglish, Resources resources) {
        if (!isEnglish) {
            // Phrases come from the Resources object passed in, not from the context's own
            // resources, so they follow whatever locale that object carries.
            AppSettings.getInstance(context).readyGo = resources.getString(R.string.ready_go);
            AppSettings.getInstance(context).roundText = resources.getString(R.string.v_round);
            AppSettings.getInstance(context).haveRest = resources.getString(R.string.have_rest);
            AppSettings.getInstance(context).theNext = resources.getString(R.string.v_the_next);
            AppSettings.getInstance(context).startWith = resources.getString(R.string.v_start_with);
            AppSettings.getInstance(context).done = resources.getString(R.string.v_done);
            AppSettings.getInstance(context).go = resources.getString(R.string.v_go);
            AppSettings.getInstance(context).halfTime = resources.getString(R.string.v_half_time);
            AppSettings.getInstance(context).switchSide = resources.getString(R.string.switch_side);
            AppSettings.getInstance(context).testResultTip = resources.getString(R.string.test_result_tip);
            AppSettings.getInstance(context).doExercise = resources.getString(R.string.v_do_the_exercise);
            AppSettings.getInstance(context).tips = collectTips(context, false);
        } else {
            AppSettings.getInstance(context).readyGo = "Ready to go";
            // "1s" and "2s" are markers that buildVoiceItems() replaces with the round number and
            // the round total. For example, j=2 and i=3 give "round 2 of 3".
            AppSettings.getInstance(context).roundText = "round 1s of 2s";
            AppSettings.getInstance(context).haveRest = "Have a rest";
            AppSettings.getInstance(context).theNext = "the next";
            AppSettings.getInstance(context).startWith = "start with";
            AppSettings.getInstance(context).done = "well done congratulations";
            AppSettings.getInstance(context).go = "go";
            AppSettings.getInstance(context).halfTime = "half the time";
            AppSettings.getInstance(context).switchSide = "switch side";
            AppSettings.getInstance(context).testResultTip = "Did you hear the test voice?";
            AppSettings.getInstance(context).doExercise = "Do the exercise";
            AppSettings.getInstance(context).tips = collectTips(context, true);
        }
        return buildVoiceItems(context);
    }

    /**
     * Reads whatever phrase fields AppSettings holds now, so run getVoiceItems() first; a null field fails at
     * toLowerCase. Lowercasing means phrases that differ only in case become one entry. HashSet
     * order is not stable, so the list order can change between calls.
     */
    public ArrayList<VoiceItem> buildVoiceItems(Context context) {
        HashSet<String> textSet = new HashSet<>();
        // collectTips() has already lowercased the tips, so a tip equal to another phrase
        // collapses into one entry. A tip with null text adds "".
        textSet.addAll(AppSettings.getInstance(context).tips);
        textSet.add(AppSettings.getInstance(context).readyGo.toLowerCase());
        // Adds a round phrase for every pair with j ≤ i up to task_round, which defaults to 1. For
        // example, 3 rounds give 1 of 1, 1 of 2, 2 of 2, 1 of 3, 2 of 3 and 3 of 3, which is
        // i(i+1)/2 = 6 phrases. A value of 0 or less adds none.
        int taskRound = Prefs.getInt(context, "task_round", 1);
        for (int i = 1; i <= taskRound; i++) {
            for (int j = 1; j <= i; j++) {
                String roundPhrase = AppSettings.getInstance(context).roundText.replace("1s", String.valueOf(j)).replace("2s", String.valueOf(i)).toLowerCase();
                textSet.add(roundPhrase);
            }
        }
        textSet.add(AppSettings.getInstance(context).haveRest.toLowerCase());
        textSet.add(AppSettings.getInstance(context).theNext.toLowerCase());
        textSet.add(AppSettings.getInstance(context).startWith.toLowerCase());
        textSet.add(AppSettings.getInstance(context).go.toLowerCase());
        textSet.add(AppSettings.getInstance(context).done.toLowerCase());
        textSet.add(AppSettings.getInstance(context).halfTime.toLowerCase());
        textSet.add(AppSettings.getInstance(context).switchSide.toLowerCase());
        textSet.add(AppSettings.getInstance(context).testResultTip.toLowerCase());
        textSet.add(AppSettings.getInstance(context).doExercise.toLowerCase());
        // The countdown digits are added whatever the language, since they are plain numerals.
        textSet.add("3");
        textSet.add("2");
        textSet.add("1");
        ArrayList<VoiceItem> translationItems = new ArrayList<>();
        for (String text : textSet) {
            translationItems.add(new VoiceItem(text));
        }
        return translationItems;
    }

    /**
     * Uses the English tip map when loadEnglish is set, otherwise the tips field of
     * ExercisesUtils. A null map yields an empty list, null entries are skipped, and the result
     * follows the map's key iteration order.
     */
    private ArrayList<String> collectTips(Context context, boolean loadEnglish) {
        ArrayList<String> result = new ArrayList<>();
        Map<Integer, GuideTip> map;
        if (loadEnglish) {
            map = ExercisesUtils.getInstance(context).getEnglishTips(context);
        } else {
            map = ExercisesUtils.getInstance(context).tips;
        }
        if (map != null) {
            Iterator<Integer> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                GuideTip guideTips = map.get(iterator.next());
                if (guideTips != null) {
                    result.add(guideTips.text == null ? "" : guideTips.text.toLowerCase());
                }
            }
        }
        return result;
    }
}
