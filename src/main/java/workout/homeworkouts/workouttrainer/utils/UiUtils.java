/*
 * Static view and window helpers: a random int, toggling the fullscreen flag, TextView text that
 * treats null as empty, and a localized day label.
 */
package workout.homeworkouts.workouttrainer.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import cn.dazhongtiyu.R;

import java.util.Random;

public class UiUtils {


    /**
     * bound must be positive; returns 0 to bound-1 from a new Random on each call.
     */
    public static int randomInt(int bound) {
        return new Random().nextInt(bound);
    }

    // true clears FLAG_FULLSCREEN, false sets it
    public static void setStatusBarVisible(Activity activity, boolean visible) {
        // The bit operations change only FLAG_FULLSCREEN and keep other flags; setAttributes
        // applies the change, and any exception is printed and ignored.
        try {
            if (visible) {
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attrs);
            } else {
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attrs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTextOrEmpty(TextView textView, String text) {
        if (text == null || TextUtils.isEmpty(text)) {
            textView.setText("");
            return;
        }

        textView.setText(text);
    }

    /**
     * -1 gives "". For Ukrainian, 1 and 10 to 85 use dayx1 and 2 to 9 use dayx2, e.g. 3 gives
     * dayx2 with "3"; other values such as 0 or 86 stay "". Other languages use dayx for every
     * day.
     */
    public static String getDayLabel(Context context, int day) {
        String label = "";
        if (day == -1) {
            return "";
        }
        try {
            if (TextUtils.equals(context.getResources().getConfiguration().locale.getLanguage(), "uk")) {
                if (day == 1 || (day >= 10 && day <= 85)) {
                    label = context.getString(R.string.dayx1, day + "");
                } else if (day >= 2 && day <= 9) {
                    label = context.getString(R.string.dayx2, day + "");
                }
            } else {
                label = context.getString(R.string.dayx, day + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return label;
    }
}
