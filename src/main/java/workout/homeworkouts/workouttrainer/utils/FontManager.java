/*
 * Picks the system condensed sans-serif face and applies it to an activity's text. apply first
 * checks the app locale: it takes the locale's language name, written in that language, and tests
 * the Unicode block of its first character. Only the Latin, Greek and Cyrillic blocks enable the
 * face. When enabled, apply walks the decor view tree and sets the face on each TextView.
 */
package workout.homeworkouts.workouttrainer.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

/**
 * 界面字体：用系统的窄体字，拉丁、希腊、西里尔文字以外的语言用默认字体
 */
public class FontManager {
    private static FontManager instance;

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /** True when the app's language is written in a script the condensed face covers. */
    public boolean isCustomFontEnabled(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // The language's own name shows its script. A Russian locale gives a Cyrillic name, so the
        // face is used; a Japanese one gives a CJK name, so it is not.
        String name = locale.getDisplayLanguage(locale);
        // An empty name gives no character to test, so the face is used.
        if (name.length() == 0) {
            return true;
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(name.charAt(0));
        return block == Character.UnicodeBlock.BASIC_LATIN
                || block == Character.UnicodeBlock.LATIN_1_SUPPLEMENT
                || block == Character.UnicodeBlock.LATIN_EXTENDED_A
                || block == Character.UnicodeBlock.LATIN_EXTENDED_B
                || block == Character.UnicodeBlock.GREEK
                || block == Character.UnicodeBlock.CYRILLIC;
    }

    public Typeface getTypeface(Context context) {
        // Both getters create the face by family name on each call; the context argument plays no
        // part.
        return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }

    /** 数字用粗体 */
    public Typeface getDigitTypeface(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }

    /** Puts the face on every text of the activity's screen, keeping each one's style. */
    public void apply(Activity activity) {
        if (isCustomFontEnabled(activity)) {
            apply(activity.getWindow().getDecorView(), getTypeface(activity));
        }
    }

    private void apply(View view, Typeface typeface) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            Typeface old = text.getTypeface();
            // The old style is passed on, so a bold or italic view stays bold or italic. A view
            // with no typeface gets NORMAL.
            text.setTypeface(typeface, old == null ? Typeface.NORMAL : old.getStyle());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The recursion reaches nested layouts. Views added after this walk keep their own
            // face.
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), typeface);
            }
        }
    }
}
