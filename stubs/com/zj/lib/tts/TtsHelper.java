// Stand-in for the maker's TTS library (com.zj.lib.tts), which no registry here serves:
// speaks through android.speech.tts.TextToSpeech and keeps its mute switches in preferences.
package com.zj.lib.tts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TtsHelper {
    private static TtsHelper instance;

    private TextToSpeech tts;
    private boolean ready;
    private boolean failed;

    public static synchronized TtsHelper getInstance() {
        if (instance == null) {
            instance = new TtsHelper();
        }
        return instance;
    }

    /**
     * Starts the engine in the given language and asks the provider for the phrases to speak.
     */
    public void init(Context context, VoiceProvider provider, final Locale locale, String appName,
                     Class<? extends Activity> settingActivity, String trackingId) {
        final Context appContext = context.getApplicationContext();
        provider.getVoiceItems(context, Locale.ENGLISH.getLanguage().equals(locale.getLanguage()), context.getResources());
        if (tts != null) {
            tts.shutdown();
        }
        ready = false;
        failed = false;
        tts = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.SUCCESS || tts == null) {
                    failed = true;
                    return;
                }
                int result = tts.setLanguage(locale);
                ready = result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED;
                prefs(appContext).edit()
                        .putString("language", locale.toString())
                        .putString("engine", tts.getDefaultEngine())
                        .putString("voice_language", ready ? locale.toString() : "")
                        .apply();
            }
        });
    }

    /**
     * Speaks the text unless all sound or the voice is muted; flush drops what is still queued.
     */
    public void speak(Context context, String text, boolean flush) {
        if (tts == null || !ready || isMuted(context) || isVoiceMuted(context)) {
            return;
        }
        tts.speak(text, flush ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, text);
    }

    /**
     * False once the engine failed to start.
     */
    public boolean isAvailable(Context context) {
        return !failed;
    }

    public static boolean isMuted(Context context) {
        return prefs(context).getBoolean("mute_all", false);
    }

    public static void setMuted(Context context, boolean muted) {
        prefs(context).edit().putBoolean("mute_all", muted).apply();
    }

    public boolean isVoiceMuted(Context context) {
        return prefs(context).getBoolean("voice_muted", false);
    }

    public void setVoiceMuted(Context context, boolean muted) {
        prefs(context).edit().putBoolean("voice_muted", muted).apply();
        if (muted && tts != null) {
            tts.stop();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(TtsConfig.PREFS, Context.MODE_PRIVATE);
    }
}
