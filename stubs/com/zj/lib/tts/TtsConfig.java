// Stand-in for the maker's TTS library (com.zj.lib.tts), which no registry here serves:
// the language and engine that TtsHelper.init chose, for diagnostics.
package com.zj.lib.tts;

import android.content.Context;

public class TtsConfig {
    static final String PREFS = "tts_settings";

    public static String getLanguage(Context context) {
        return prefs(context, "language");
    }

    public static String getSelectedEngine(Context context) {
        return prefs(context, "engine");
    }

    public static String getSelectedLanguage(Context context) {
        return prefs(context, "voice_language");
    }

    private static String prefs(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
