// Stand-in for the maker's TTS library (com.zj.lib.tts), which no registry here serves:
// one phrase that the voice provider hands to the library to be spoken.
package com.zj.lib.tts;

public class VoiceItem {
    public final String text;

    public VoiceItem(String text) {
        this.text = text;
    }
}
