package workout.homeworkouts.workouttrainer.ads;

/**
 * 全屏广告的回调
 */
public class AdCallbacks {

    /** 广告被关掉后调用，页面在这里继续往下走。 */
    public interface AdClosedListener {
        void onAdClosed();
    }
}
