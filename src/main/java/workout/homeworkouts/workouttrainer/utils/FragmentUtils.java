package workout.homeworkouts.workouttrainer.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 把 fragment 放进容器
 */
public class FragmentUtils {

    /**
     * A fragment already added (kept by the manager across a recreate) stays as it is; any other
     * replaces what the container holds.
     */
    public static void showFragment(FragmentManager manager, int containerId, Fragment fragment, String tag) {
        if (fragment.isAdded()) {
            return;
        }
        manager.beginTransaction()
                .replace(containerId, fragment, tag)
                .commitAllowingStateLoss();
    }
}
