// Stand-in for the maker's coach-tips library (com.zj.lib.guidetips), which no registry here serves.
// It has no tips of its own, so the app's "no tips" branches run.
package com.zj.lib.guidetips;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExercisesUtils {
    private static ExercisesUtils instance;

    /** The tips in the app's language, by exercise id. */
    public Map<Integer, GuideTip> tips = new HashMap<>();

    public static synchronized ExercisesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ExercisesUtils();
        }
        return instance;
    }

    /** The tips in English, by exercise id. */
    public Map<Integer, GuideTip> getEnglishTips(Context context) {
        return new HashMap<>();
    }

    /** Every tip. */
    public List<GuideTip> getAllTips() {
        return new ArrayList<>(tips.values());
    }
}
