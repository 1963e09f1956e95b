/*
 * Maps a language index to a Locale, applies and stores it under "langage_index", and answers
 * questions about the current language: display name, right-to-left direction, English, Chinese,
 * and a short day-month date format. setLanguage and getLocale carry identical index tables that
 * line up with languageNames, so all three must be changed together. An unset preference reads as
 * -1, which getLocale maps to the default locale.
 */
package workout.homeworkouts.workouttrainer.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.data.Prefs;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LanguageUtils {
    /**
     * Position i names the language that case i of setLanguage and getLocale selects; e.g. 6 is
     * "简体中文" and maps to Locale.SIMPLIFIED_CHINESE.
     */
    public static String[] languageNames = new String[]{"English", "Português", "Русский", "العربية", "Deutsch",
            "繁體中文", "简体中文", "Français", "Español", "Italiano", "한국어", "日本語", "Polski", "Türkçe", "Nederlands", "Indonesia"};


    /**
     * Indices 0 to 15 pick a fixed locale; anything else, such as -1, falls back to
     * Locale.getDefault() but is still stored as given.
     */
    public static Locale setLanguage(Context mCon, int index) {


        Locale newLocale;
        switch (index) {
            case 1:
                newLocale = new Locale("pt");
                break;
            case 2:
                newLocale = new Locale("ru");
                break;
            case 3:
                newLocale = new Locale("ar");
                break;
            case 4:
                newLocale = Locale.GERMANY;
                break;
            case 5:
                newLocale = Locale.TAIWAN;
                break;
            case 6:
                newLocale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 7:
                newLocale = Locale.FRENCH;
                break;
            case 8:
                newLocale = new Locale("es");
                break;
            case 9:
                newLocale = Locale.ITALY;
                break;
            case 10:
                newLocale = Locale.KOREA;
                break;
            case 11:
                newLocale = new Locale("ja");
                break;
            case 12:
                newLocale = new Locale("pl");
                break;
            case 13:
                newLocale = new Locale("tr");
                break;
            case 14:
                newLocale = new Locale("nl");
                break;
            case 15:
                newLocale = new Locale("in", "ID");
                break;
            case 0:
                newLocale = Locale.ENGLISH;
                break;
            default:
                newLocale = Locale.getDefault();
                break;
        }

        // The resources' own Configuration is changed in place and pushed back through
        // updateConfiguration with null display metrics, so strings read through these resources
        // afterwards resolve against newLocale.
        Configuration mConfiguration = mCon.getResources().getConfiguration();
        mConfiguration.locale = newLocale;
        Prefs.putInt(mCon, "langage_index", index);
        mCon.getResources().updateConfiguration(mConfiguration,
                null);
        return newLocale;
    }

    /**
     * -1 means no choice was stored and yields the default_text string; any other stored value is
     * used directly as an array index, so it must lie in 0 to 15.
     */
    public static String getLanguageName(Context context) {
        int pos = Prefs.getInt(context, "langage_index", -1);
        if (pos != -1) {
            return LanguageUtils.languageNames[pos];
        } else
            return context.getResources().getString(R.string.default_text);
    }

    /**
     * Judges direction from the stored index, not the live configuration: e.g. index 3 gives "ar"
     * and returns true, while -1 tests the default locale's language.
     */
    public static boolean isRtlLanguage(Context context) {
        int index = Prefs.getInt(context, "langage_index", -1);
        Locale locale = getLocale(index);
        String language = locale.getLanguage();
        language = language.toLowerCase();
        return language.equals("ar") ||
                language.equals("iw") ||
                language.equals("fa") ||
                language.equals("ur");
    }

    /**
     * Same index table as setLanguage, but it neither applies nor stores the locale, so both
     * switches must change together.
     */
    private static Locale getLocale(int index) {
        Locale locale;

        switch (index) {
            case 1:
                locale = new Locale("pt");
                break;
            case 2:
                locale = new Locale("ru");
                break;
            case 3:
                locale = new Locale("ar");
                break;
            case 4:
                locale = Locale.GERMANY;
                break;
            case 5:
                locale = Locale.TAIWAN;
                break;
            case 6:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 7:
                locale = Locale.FRENCH;
                break;
            case 8:
                locale = new Locale("es");
                break;
            case 9:
                locale = Locale.ITALY;
                break;
            case 10:
                locale = Locale.KOREA;
                break;
            case 11:
                locale = new Locale("ja");
                break;
            case 12:
                locale = new Locale("pl");
                break;
            case 13:
                locale = new Locale("tr");
                break;
            case 14:
                locale = new Locale("nl");
                break;
            case 15:
                locale = new Locale("in","ID");
                break;
            case 0:
                locale = Locale.ENGLISH;
                break;
            default:
                locale = Locale.getDefault();
                break;
        }

        return locale;
    }

    /**
     * Picks a day-and-month pattern from the language code alone, except for Portuguese, which
     * also checks the country. Each test compares a different code, so at most one branch applies
     * and unknown languages keep "MMM d". Example: Locale.GERMANY has language "de" and gets "d.
     * MMM"; Locale.KOREA gets "M월 d일", where the Korean characters are copied literally since only
     * ASCII letters are pattern letters.
     */
    public static SimpleDateFormat getDateFormat(Context context, Locale locale) {
        String language = locale.getLanguage();
        String pattern = "MMM d";

        if (language.equals("en")) {
            pattern = "MMM d";
        }
        if (language.equals("fr")) {
            pattern = "d MMM";
        }
        if (language.equals("it")) {
            pattern = "d MMM";
        }
        if (language.equals("de")) {
            pattern = "d. MMM";
        }
        if (language.equals("es")) {
            pattern = "d MMM";
        }
        if (language.equals("ko")) {
            pattern = "M월 d일";
        }
        if (language.equals("ja")) {
            pattern = "M月d日";
        }
        if (language.equals("th")) {
            pattern = "d MMM";
        }
        if (language.equals("zh")) {
            pattern = "M月d日";
        }
        if (language.equals("ar")) {
            pattern = "d MMM";
        }
        if (language.equals("ru")) {
            pattern = "d MMM";
        }
        if (language.equals("in")) {
            pattern = "d MMM";
        }
        if (language.equals("tr")) {
            pattern = "d MMM";
        }
        // Portugal (country "PT") gets "d/MM"; any other country, including the empty country of
        // new Locale("pt") from setLanguage, gets "d 'de' MMM", whose quotes keep "de" literal.
        if (language.equals("pt")) {
            // Country
            if ((locale.getCountry() + "").equals("PT")) {
                pattern = "d/MM";
            } else {
                pattern = "d 'de' MMM";
            }
        }
        if (language.equals("el")) {
            pattern = "d MMM";
        }
        if (language.equals("sr")) {
            pattern = "d. MMM";
        }
        if (language.equals("bg")) {
            pattern = "d.MM";
        }
        if (language.equals("uk")) {
            pattern = "d MMM";
        }
        if (language.equals("fa")) {
            pattern = "d MMM";
        }
        if (language.equals("nl")) {
            pattern = "d MMM";
        }
        if (language.equals("pl")) {
            pattern = "d.MM";
        }
        if (language.equals("sk")) {
            pattern = "d. M";
        }
        if (language.equals("da")) {
            pattern = "d. MMM";
        }
        if (language.equals("hu")) {
            pattern = "MMM d.";
        }
        if (language.equals("ro")) {
            pattern = "d MMM";
        }
        if (language.equals("my")) {
            pattern = "d MMM";
        }
        if (language.equals("sq")) {
            pattern = "d MMM";
        }
        if (language.equals("vi")) {
            pattern = "d MMM";
        }
        if (language.equals("mk")) {
            pattern = "d MMM";
        }
        if (language.equals("hr")) {
            pattern = "d. MMM";
        }
        if (language.equals("hi")) {
            pattern = "d MMM";
        }
        if (language.equals("iw")) {
            pattern = "d MMM";
        }
        if (language.equals("ur")) {
            pattern = "d MMM";
        }
        if (language.equals("sv")) {
            pattern = "d MMM";
        }
        if (language.equals("cs")) {
            pattern = "d. M.";
        }
        if (language.equals("nb")) {
            pattern = "d. MMM";
        }
        if (language.equals("fi")) {
            pattern = "d. MMM";
        }

        // The locale is passed so that month names from MMM come out in that language; a new
        // formatter is built on each call.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern,
                locale);
        return sdf;
    }

    /**
     * With no stored choice (-1) the configuration's language decides, e.g. "en" returns true; a
     * stored 0 returns true; any other stored index returns false.
     */
    public static boolean isEnglish(Context context) {
        int index = Prefs.getInt(context, "langage_index", -1);
        if (index == -1) {
            String locale = context.getResources().getConfiguration().locale.getLanguage();
            if (!TextUtils.isEmpty(locale) && locale.startsWith("en")) {
                return true;
            }
        }

        if (index == 0) {
            return true;
        }

        return false;
    }

    /**
     * Reads the live configuration rather than the stored index; after setLanguage with 5 or 6 the
     * language is "zh" and this returns true.
     */
    public static boolean isChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage().toLowerCase();
        return language.equals("zh");

    }
}
