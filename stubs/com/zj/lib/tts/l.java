// Stand-in for the maker's TTS library (com.zj.lib.tts), which no registry here serves:
// one phrase that the voice provider hands to the library to be spoken.
package com.zj.lib.tts;

public class l {
    public final String text;

    public l(String text) {
        this.text = text;
    }
}
