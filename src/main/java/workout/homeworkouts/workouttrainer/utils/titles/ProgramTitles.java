/*
 * Maps each workout program slot to the string resource id used as its title. Every resolve method
 * overrides a hook of TitleProvider and forwards to the get method of the same name. That getter
 * returns an R.string id boxed as Integer, handed back as Object, so whoever reads the result gets
 * a resource id rather than text. The two layers let a subclass replace one title by overriding a
 * single get method. No getter reads the Context or any field, so the results are constant and
 * calls can come in any order.
 */
package workout.homeworkouts.workouttrainer.utils.titles;

import android.content.Context;

import cn.dazhongtiyu.R;

public class ProgramTitles extends TitleProvider {
    /**
     * The declared return is Object, but the forwarded get method is typed Integer, so even a
     * subclass override of the getter still yields an Integer resource id here.
     */
    @Override
    protected Object resolveTwentyOneDaysTitle3(Context context) {
        return getTwentyOneDaysTitle3(context);
    }

    @Override
    protected Object resolveStretchTitle10(Context context) {
        return getStretchTitle10(context);
    }

    @Override
    protected Object resolveStretchTitle9(Context context) {
        return getStretchTitle9(context);
    }

    @Override
    protected Object resolveStretchTitle8(Context context) {
        return getStretchTitle8(context);
    }

    @Override
    protected Object resolveStretchTitle7(Context context) {
        return getStretchTitle7(context);
    }

    @Override
    protected Object resolveStretchTitle6(Context context) {
        return getStretchTitle6(context);
    }

    @Override
    protected Object resolveStretchTitle5(Context context) {
        return getStretchTitle5(context);
    }

    @Override
    protected Object resolveStretchTitle4(Context context) {
        return getStretchTitle4(context);
    }

    @Override
    protected Object resolveStretchTitle3(Context context) {
        return getStretchTitle3(context);
    }

    @Override
    protected Object resolveStretchTitle2(Context context) {
        return getStretchTitle2(context);
    }

    @Override
    protected Object resolveStretchTitle1(Context context) {
        return getStretchTitle1(context);
    }

    /**
     * This variant, the unnumbered one and variants 3 and 4 all resolve to the same
     * twenty_one_days_challenge id, so the text shown does not tell them apart.
     */
    @Override
    protected Object resolveTwentyOneDaysTitle2(Context context) {
        return getTwentyOneDaysTitle2(context);
    }

    @Override
    protected Object resolveLowerBody3Title(Context context) {
        return getLowerBody3Title(context);
    }

    @Override
    protected Object resolveLowerBody2Title(Context context) {
        return getLowerBody2Title(context);
    }

    @Override
    protected Object resolveLowerBody1Title(Context context) {
        return getLowerBody1Title(context);
    }

    @Override
    protected Object resolveUpperBody2Title(Context context) {
        return getUpperBody2Title(context);
    }

    @Override
    protected Object resolveUpperBody1Title(Context context) {
        return getUpperBody1Title(context);
    }

    @Override
    protected Object resolveAbs1Title(Context context) {
        return getAbs1Title(context);
    }

    @Override
    protected Object resolveFullBody4Title(Context context) {
        return getFullBody4Title(context);
    }

    @Override
    protected Object resolveFullBody3Title(Context context) {
        return getFullBody3Title(context);
    }

    @Override
    protected Object resolveFullBody2Title(Context context) {
        return getFullBody2Title(context);
    }

    @Override
    protected Object resolveFullBody1Title(Context context) {
        return getFullBody1Title(context);
    }

    @Override
    protected Object resolveTwentyOneDaysTitle(Context context) {
        return getTwentyOneDaysTitle(context);
    }

    @Override
    protected Object resolveWarmUpTitle(Context context) {
        return getWarmUpTitle(context);
    }

    @Override
    protected Object resolveTwentyOneDaysTitle4(Context context) {
        return getTwentyOneDaysTitle4(context);
    }

    @Override
    protected Object resolveStretchBeforeSleepTitle(Context context) {
        return getStretchBeforeSleepTitle(context);
    }


    /**
     * No getter here uses the Context argument. Because it is in the signature, an overriding
     * subclass can read resources when it builds a title.
     */
    protected Integer getWarmUpTitle(Context context) {
        return R.string.warm_up;
    }

    protected Integer getTwentyOneDaysTitle(Context context) {
        return R.string.twenty_one_days_challenge;
    }

    /**
     * The full-body getters map number for number onto the distinct strings full_body_1 to
     * full_body_4, unlike the stretch and twenty-one-day groups, where the number does not change
     * the id.
     */
    protected Integer getFullBody1Title(Context context) {
        return R.string.full_body_1;
    }

    protected Integer getFullBody2Title(Context context) {
        return R.string.full_body_2;
    }

    protected Integer getFullBody3Title(Context context) {
        return R.string.full_body_3;
    }

    protected Integer getFullBody4Title(Context context) {
        return R.string.full_body_4;
    }

    protected Integer getAbs1Title(Context context) {
        return R.string.abs_1;
    }

    /**
     * Upper and lower body follow the full-body pattern, with one distinct string per numbered
     * slot: two upper and three lower.
     */
    protected Integer getUpperBody1Title(Context context) {
        return R.string.upper_body_1;
    }

    protected Integer getUpperBody2Title(Context context) {
        return R.string.upper_body_2;
    }

    protected Integer getLowerBody1Title(Context context) {
        return R.string.lower_body_1;
    }

    protected Integer getLowerBody2Title(Context context) {
        return R.string.lower_body_2;
    }

    protected Integer getLowerBody3Title(Context context) {
        return R.string.lower_body_3;
    }

    protected Integer getTwentyOneDaysTitle2(Context context) {
        return R.string.twenty_one_days_challenge;
    }

    /**
     * All ten numbered stretch getters return the same stretch id, so every stretch slot shows
     * identical text. To give one slot its own title, override or edit just that getter.
     */
    protected Integer getStretchTitle1(Context context) {
        return R.string.stretch;
    }

    protected Integer getStretchTitle2(Context context) {
        return R.string.stretch;
    }

    protected Integer getStretchTitle3(Context context) {
        return R.string.stretch;
    }

    protected Integer getStretchTitle4(Context context) {
        return R.string.stretch;
    }

    protected Integer getStretchTitle5(Context context) {
        return R.string.stretch;
    }

    protected Integer getStretchTitle6(Context context) {
        return R.string.stretch;
    }

    protected Integer getStretchTitle7(Context context) {
        return R.string.stretch;
    }

    protected Integer getStretchTitle8(Context context) {
        return R.string.stretch;
    }

    protected Integer getStretchTitle9(Context context) {
        return R.string.stretch;
    }

    protected Integer getStretchTitle10(Context context) {
        return R.string.stretch;
    }

    protected Integer getTwentyOneDaysTitle3(Context context) {
        return R.string.twenty_one_days_challenge;
    }

    /**
     * The before-sleep stretch is the only stretch slot with its own string rather than the shared
     * stretch id.
     */
    protected Integer getStretchBeforeSleepTitle(Context context) {
        return R.string.stretch_before_sleep;
    }

    /**
     * This is the same id as the other three twenty-one-day getters, so code that compares the
     * returned ids cannot tell these slots apart.
     */
    protected Integer getTwentyOneDaysTitle4(Context context) {
        return R.string.twenty_one_days_challenge;
    }
}
