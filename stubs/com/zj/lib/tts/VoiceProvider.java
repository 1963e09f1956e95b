// Stand-in for the maker's TTS library (com.zj.lib.tts), which no registry here serves:
// the provider of the phrases the app speaks, asked when the library is set up.
package com.zj.lib.tts;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

public interface VoiceProvider {
    ArrayList<VoiceItem> getVoiceItems(Context context, boolean isEnglish, Resources resources);
}
