package workout.homeworkouts.workouttrainer.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 应用商店
 */
public class AppRater {

    /**
     * Opens a market:// or Play web address in the Play Store app. Without the Play Store,
     * startActivity throws ActivityNotFoundException and the caller falls back.
     */
    public static Intent getStoreIntent(Context context, String url) {
        String marketUrl = url;
        int query = url.indexOf("?");
        if (!url.startsWith("market://") && query != -1) {
            marketUrl = "market://details" + url.substring(query);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
        intent.setPackage("com.android.vending");
        return intent;
    }
}
