/*
 * Reports whether particular mail apps are installed by asking the PackageManager for their
 * package, through one lazily created shared instance.
 */
package workout.homeworkouts.workouttrainer.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 看看装了哪个邮件应用
 */
public class EmailAppChecker {
    private static EmailAppChecker instance;

    /**
     * synchronized, so first calls from two threads cannot build two instances.
     */
    public static synchronized EmailAppChecker getInstance() {
        if (instance == null) {
            instance = new EmailAppChecker();
        }
        return instance;
    }

    public boolean isGmailInstalled(Context context) {
        return isInstalled(context, "com.google.android.gm");
    }

    /** The stock Android mail app. */
    public boolean isEmailAppInstalled(Context context) {
        return isInstalled(context, "com.android.email");
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * becomes false. Flags 0 asks for no extra details.
     */
    private boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
