/*
 * Maps a program id to its title through one abstract hook per program. A subclass supplies every
 * hook, and getTitleRes picks one with a switch on the id. Hooks return Object, so callers cast
 * the result, as the running-list title code does with Integer. Any id the switch does not list
 * reaches the full body 1 hook.
 */
package workout.homeworkouts.workouttrainer.utils.titles;

import android.content.Context;

/**
 * Titles of the programs by id, each through its own hook. A hook returns the title as an
 * Integer string resource id.
 * <p>
 * Ids: 0-3 full body 1-4, 4 abs, 5-6 upper body 1-2, 7-9 lower body 1-3, 10 warm-up,
 * 11-20 stretch 1-10, 21 and 23-25 the 21 days challenge 1-4, 22 stretch before sleep.
 */
public abstract class TitleProvider {

    /**
     * Hook for id 0, and also for every id the switch does not list.
     */
    protected abstract Object resolveFullBody1Title(Context context);

    protected abstract Object resolveFullBody2Title(Context context);

    protected abstract Object resolveFullBody3Title(Context context);

    protected abstract Object resolveFullBody4Title(Context context);

    protected abstract Object resolveAbs1Title(Context context);

    protected abstract Object resolveUpperBody1Title(Context context);

    protected abstract Object resolveUpperBody2Title(Context context);

    protected abstract Object resolveLowerBody1Title(Context context);

    protected abstract Object resolveLowerBody2Title(Context context);

    protected abstract Object resolveLowerBody3Title(Context context);

    /**
     * Id 10, the same number as ProgramData.WARM_UP.
     */
    protected abstract Object resolveWarmUpTitle(Context context);

    /**
     * Id 11, the same number as ProgramData.STRETCH. The nine hooks after it cover ids 12 to 20.
     */
    protected abstract Object resolveStretchTitle1(Context context);

    protected abstract Object resolveStretchTitle2(Context context);

    protected abstract Object resolveStretchTitle3(Context context);

    protected abstract Object resolveStretchTitle4(Context context);

    protected abstract Object resolveStretchTitle5(Context context);

    protected abstract Object resolveStretchTitle6(Context context);

    protected abstract Object resolveStretchTitle7(Context context);

    protected abstract Object resolveStretchTitle8(Context context);

    protected abstract Object resolveStretchTitle9(Context context);

    protected abstract Object resolveStretchTitle10(Context context);

    /**
     * Id 21, the same number as ProgramData.CHALLENGE, whose exercise list depends on the selected
     * day.
     */
    protected abstract Object resolveTwentyOneDaysTitle(Context context);

    /**
     * Id 22 sits between the first challenge title and the later ones at 23 to 25.
     */
    protected abstract Object resolveStretchBeforeSleepTitle(Context context);

    protected abstract Object resolveTwentyOneDaysTitle2(Context context);

    protected abstract Object resolveTwentyOneDaysTitle3(Context context);

    protected abstract Object resolveTwentyOneDaysTitle4(Context context);

    /**
     * An unknown id gets the first full body title, as the recent-workout cards do.
     */
    public Object getTitleRes(Context context, int id) {
        // Case 0 is not listed. It reaches the default, which calls the full body 1 hook, so 0 and
        // unknown ids share a title.
        switch (id) {
            case 1: return resolveFullBody2Title(context);
            case 2: return resolveFullBody3Title(context);
            case 3: return resolveFullBody4Title(context);
            case 4: return resolveAbs1Title(context);
            case 5: return resolveUpperBody1Title(context);
            case 6: return resolveUpperBody2Title(context);
            case 7: return resolveLowerBody1Title(context);
            case 8: return resolveLowerBody2Title(context);
            case 9: return resolveLowerBody3Title(context);
            case 10: return resolveWarmUpTitle(context);
            case 11: return resolveStretchTitle1(context);
            case 12: return resolveStretchTitle2(context);
            case 13: return resolveStretchTitle3(context);
            case 14: return resolveStretchTitle4(context);
            case 15: return resolveStretchTitle5(context);
            case 16: return resolveStretchTitle6(context);
            case 17: return resolveStretchTitle7(context);
            case 18: return resolveStretchTitle8(context);
            case 19: return resolveStretchTitle9(context);
            case 20: return resolveStretchTitle10(context);
            // 21 and 23 to 25 are the four challenge titles; 22 is stretch before sleep.
            case 21: return resolveTwentyOneDaysTitle(context);
            case 22: return resolveStretchBeforeSleepTitle(context);
            case 23: return resolveTwentyOneDaysTitle2(context);
            case 24: return resolveTwentyOneDaysTitle3(context);
            case 25: return resolveTwentyOneDaysTitle4(context);
            // Covers 0, negatives and anything above 25. No error is raised for an unknown id.
            default: return resolveFullBody1Title(context);
        }
    }
}
