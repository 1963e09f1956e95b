/*
 * Pause screen shown over a running workout. onCreateView inflates the layout and wires the
 * buttons, then requests the banner through BaseAdFragment and a native ad through PauseAdManager.
 * It also animates the bottom control bar into view. Previous, play and next each log the tap,
 * start hiding the bar through hideBottomLayout(), and then notify the PauseListener set by the
 * host, if any. The sound button opens the sound settings dialog, and a delayed Handler message
 * finishes hiding the bar.
 */
package workout.homeworkouts.workouttrainer.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.ads.PauseAdManager;
import workout.homeworkouts.workouttrainer.data.Prefs;
import workout.homeworkouts.workouttrainer.dialog.SoundSettingsDialog;
import workout.homeworkouts.workouttrainer.dialog.weightsetdialog.DensityUtils;
import workout.homeworkouts.workouttrainer.utils.EventLogger;
import workout.homeworkouts.workouttrainer.utils.EventTracker;
import workout.homeworkouts.workouttrainer.utils.FontManager;
import workout.homeworkouts.workouttrainer.utils.LanguageUtils;

public class PauseFragment extends BaseAdFragment {
    private View rootView;
    private Activity activity;
    private ImageView soundButton;
    private TextView pauseTip;
    private ViewGroup pauseLayout;
    private LinearLayout nativeAdContainer;
    private RelativeLayout bottomLayout;
    private ImageView previousButton;
    private ImageView playButton;
    private ImageView nextButton;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so the
     * delayed hide runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 20 ends the shrink animation by hiding the bottom bar.
            if (msg.what == 20 && bottomLayout != null) {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Set by the host through setListener(). While it is null, the buttons still log and hide the
     * bar but notify no one.
     */
    PauseListener listener;

    public void setListener(PauseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here so the language can be applied before any view exists. onCreateView later
        // replaces it with getActivity().
        this.activity=activity;

        if (activity != null) {
            // Applies the stored language index, or -1 when none is stored, before any view is
            // inflated.
            LanguageUtils.setLanguage(activity, Prefs.getInt(activity, "langage_index", -1));
        }
    }

    @Override
    protected String getScreenName() {
        return "FragmentPause";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        EventTracker.logScreen(activity, "暂停界面");

        // Inflating with a null parent means the XML layout_ attributes of the root are not
        // applied to it.
        rootView = inflater.inflate(R.layout.fragment_pause, null);
        bindViews(rootView);
        setupListeners();
        loadBannerAd(activity, rootView);

        // Needs bottomLayout, so it must follow bindViews(). It animates only if the bar is not
        // already visible.
        showBottomLayout();
        PauseAdManager.getInstance().loadNativeAd(activity, nativeAdContainer);
        return rootView;
    }

    private void bindViews(View rootView) {
        soundButton = (ImageView) rootView.findViewById(R.id.btn_sound);
        pauseTip = (TextView) rootView.findViewById(R.id.pause_tip);
        pauseLayout = (ViewGroup) rootView.findViewById(R.id.pause_layout);
        nativeAdContainer = (LinearLayout) rootView.findViewById(R.id.native_ad_layout);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.pause_bottom_layout);
        previousButton = (ImageView) rootView.findViewById(R.id.btn_previous);
        playButton = (ImageView) rootView.findViewById(R.id.btn_play);
        nextButton = (ImageView) rootView.findViewById(R.id.btn_next);
    }

    private void setupListeners() {
        // On screens 480 px tall or less, pause_layout gets weight 3. The cast requires the parent
        // of pause_layout to be a LinearLayout.
        if(DensityUtils.getScreenSize(activity).y <= 480) {
            (((LinearLayout.LayoutParams)pauseLayout.getLayoutParams())).weight = 3;
        }

        // The custom font, when enabled, is applied only to the pause tip.
        if (FontManager.getInstance().isCustomFontEnabled(activity)) {
            pauseTip.setTypeface(FontManager.getInstance().getTypeface(activity));
        }

        if (rootView != null) {
            // Swallow clicks so they don't reach the views behind the pause screen
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent(activity, "暂停界面", "点击Sound Option");
                EventLogger.getInstance().log("暂停界面-点击Sound Option");
                try {
                    new SoundSettingsDialog(activity).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent(activity, "暂停界面", "点击pervious");
                EventLogger.getInstance().log("暂停界面-点击pervious");
                // The bar starts hiding before the host is told, and the same order holds for play
                // and next.
                hideBottomLayout();

                if (listener != null) {
                    listener.onPreviousClicked();
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent(activity, "暂停界面", "点击play");
                EventLogger.getInstance().log("暂停界面-点击play");

                hideBottomLayout();

                if (listener != null) {
                    listener.onPlayClicked();
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEvent(activity, "暂停界面", "点击next");
                EventLogger.getInstance().log("暂停界面-点击next");
                hideBottomLayout();

                if (listener != null) {
                    listener.onNextClicked();
                }
            }
        });
    }

    /**
     * Only forwards to the base class, with the same early returns.
     */
    @Override
    public void loadBannerAd(Activity a, View rootView) {
        super.loadBannerAd(a, rootView);
    }

    /**
     * A visible bar shrinks to half size around its centre over 200 ms, and message 20 hides it
     * after 150 ms. In any other state the bar is set to GONE without animation.
     */
    private void hideBottomLayout() {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200L);

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleAnimation);

            bottomLayout.startAnimation(animationSet);

            handler.sendEmptyMessageDelayed(20, 150L);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Grows a bar that is not visible from zero to full size around its centre over 200 ms. The
     * bar is set VISIBLE right after the animation starts, so it shows while it scales up. An
     * already visible bar is left alone.
     */
    private void showBottomLayout() {
        if (bottomLayout.getVisibility() != View.VISIBLE) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(200L);

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleAnimation);

            bottomLayout.startAnimation(animationSet);

            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delegates so that the base class still pauses the banner and logs.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        Log.e("-pausefragment-", "--onDestroyView--");
        super.onDestroyView();
    }

    /**
     * Callbacks to the host for the three transport buttons. Each one fires after the bar has
     * started hiding.
     */
    public interface PauseListener {
        void onPreviousClicked();

        void onNextClicked();

        void onPlayClicked();
    }
}
