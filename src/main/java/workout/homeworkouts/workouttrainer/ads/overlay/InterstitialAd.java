package workout.homeworkouts.workouttrainer.ads.overlay;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import workout.homeworkouts.workouttrainer.ads.AdCallbacks;

/**
 * 盖在页面上的全屏广告：广告铺满页面，右上角有关闭按钮，关掉后通知 listener
 */
public class InterstitialAd {

    private final View adView;
    private final AdCallbacks.AdClosedListener listener;
    private FrameLayout overlay;

    public InterstitialAd(View adView, AdCallbacks.AdClosedListener listener) {
        this.adView = adView;
        this.listener = listener;
    }

    public void show(final Activity activity) {
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.BLACK);
        // 吃掉点击，不让下面的页面收到
        overlay.setClickable(true);
        overlay.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        ImageView closeButton = new ImageView(activity);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(activity);
            }
        });
        overlay.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void close(Activity activity) {
        if (overlay == null) {
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
