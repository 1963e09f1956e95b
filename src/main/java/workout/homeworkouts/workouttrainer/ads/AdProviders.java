/*
 * Builds ordered lists of ad entries. Each entry pairs an ad source and format with a short tag
 * and a request holding an id and optional extras; PauseAdManager, for one, wraps such a list in
 * an AdList. A static list is filled once when the class loads, while the other methods build a
 * new list from the ids passed on each call. Both getAdsForWorkout overloads share buildAds, which
 * decides which native entries appear and whether they get a custom layout. getAdsByIds builds
 * banner entries instead.
 */
package workout.homeworkouts.workouttrainer.ads;

import android.content.Context;
import android.text.TextUtils;

import cn.dazhongtiyu.R;

import com.zjsoft.baseadlib.ads.AdEntry;
import com.zjsoft.baseadlib.ads.AdRequest;
import com.zjsoft.fallback.FallbackAds;

import java.util.ArrayList;
import java.util.List;

public class AdProviders {

    /**
     * Shared and mutable: getAds returns this very object, so a change made by one caller is seen
     * by every later caller.
     */
    private static final List<AdEntry> ADS = new ArrayList<>();

    static {
        // A fallback card with an empty request id opens this list and another closes it, with the
        // network, Facebook and AdMob entries between them.
        ADS.add(new com.zjsoft.baseadlib.ads.AdEntry(FallbackAds.CARD, "n", new com.zjsoft.baseadlib.ads.AdRequest("")));
        ADS.add(new com.zjsoft.baseadlib.ads.AdEntry(com.zjsoft.network.NetworkAds.CARD, "n", new com.zjsoft.baseadlib.ads.AdRequest("YOUR_NETWORK_AD_ID_1")));
        com.zjsoft.baseadlib.ads.AdRequest pauseAdRequest;
        pauseAdRequest = new com.zjsoft.baseadlib.ads.AdRequest(
                "YOUR_FACEBOOK_PLACEMENT_ID_1");
        // In the static list, only this Facebook native banner request carries a layout_id extra.
        pauseAdRequest.getExtras().putInt("layout_id", R.layout.ad_native_banner_facebook);
        ADS.add(new com.zjsoft.baseadlib.ads.AdEntry(com.zjsoft.facebook.FacebookAds.NATIVE_BANNER, "h", pauseAdRequest));
        ADS.add(new com.zjsoft.baseadlib.ads.AdEntry(com.zjsoft.admob.AdmobAds.NATIVE_BANNER, "h", new com.zjsoft.baseadlib.ads.AdRequest("YOUR_ADMOB_AD_UNIT_ID_1")));
        ADS.add(new com.zjsoft.baseadlib.ads.AdEntry(com.zjsoft.admob.AdmobAds.NATIVE_BANNER, "r", new com.zjsoft.baseadlib.ads.AdRequest("YOUR_ADMOB_AD_UNIT_ID_2")));
        ADS.add(new com.zjsoft.baseadlib.ads.AdEntry(com.zjsoft.facebook.FacebookAds.CARD, "h", new com.zjsoft.baseadlib.ads.AdRequest("YOUR_FACEBOOK_PLACEMENT_ID_2")));
        ADS.add(new com.zjsoft.baseadlib.ads.AdEntry(com.zjsoft.admob.AdmobAds.CARD, "h", new com.zjsoft.baseadlib.ads.AdRequest("YOUR_ADMOB_AD_UNIT_ID_3")));
        ADS.add(new com.zjsoft.baseadlib.ads.AdEntry(com.zjsoft.admob.AdmobAds.CARD, "r", new com.zjsoft.baseadlib.ads.AdRequest("YOUR_ADMOB_AD_UNIT_ID_4")));
        ADS.add(new com.zjsoft.baseadlib.ads.AdEntry(FallbackAds.CARD, "n", new com.zjsoft.baseadlib.ads.AdRequest("")));
    }

    public static List<AdEntry> getAds() {
        return ADS;
    }

    /**
     * Passes 0 as layoutId, so none of the requests buildAds creates gets a layout extra.
     */
    public static List<AdEntry> getAdsForWorkout(Context context, String fbNativeId, String admobBannerId,String admobRectangle,String pauseTag) {
        return buildAds(context, 150412, fbNativeId, admobBannerId, admobRectangle,pauseTag,0);
    }

    /**
     * Like the overload above, but forwards layoutId; any non-zero value is stored as the
     * layout_id extra of every request.
     */
    public static List<AdEntry> getAdsForWorkout(Context context, String fbNativeId, String admobBannerId,String admobRectangle,String pauseTag,int layoutId) {
        return buildAds(context, 150412, fbNativeId, admobBannerId, admobRectangle,pauseTag,layoutId);
    }

    // Every request gets the custom native layout when one is given; the Facebook entry only when its id is set.
    private static List<AdEntry> buildAds(Context context, int rateAppConfig, String fbNativeId, String admobBannerId,String admobRectangle,String pauseTag,int layoutId) {
        List<AdEntry> list = new ArrayList<>();
        AdRequest networkRequest = new AdRequest("YOUR_NETWORK_AD_ID_2");
        if(layoutId != 0){
            networkRequest.getExtras().putInt("layout_id", layoutId);
        }
        // The network native entry always comes first, whatever ids are passed.
        list.add(new com.zjsoft.baseadlib.ads.AdEntry(com.zjsoft.network.NetworkAds.NATIVE, "n", networkRequest));
        // TextUtils.isEmpty is true for null as well as for an empty string; either one drops the
        // Facebook entry, so an empty fbNativeId gives four entries instead of five.
        if (!TextUtils.isEmpty(fbNativeId)) {
            AdRequest facebookRequest = new AdRequest(fbNativeId);
            if(layoutId != 0) {
                facebookRequest.getExtras().putInt("layout_id", layoutId);
            }
            list.add(new com.zjsoft.baseadlib.ads.AdEntry(com.zjsoft.facebook.FacebookAds.NATIVE, "h", facebookRequest));
        }
        // The AdMob banner and rectangle ids are used as given, without an emptiness check, and
        // both become native entries, tagged h and r.
        AdRequest admobBanner = new AdRequest(admobBannerId);
        if(layoutId != 0) {
            admobBanner.getExtras().putInt("layout_id", layoutId);
        }
        list.add(new com.zjsoft.baseadlib.ads.AdEntry(com.zjsoft.admob.AdmobAds.NATIVE, "h", admobBanner));
        AdRequest admobRectanl = new AdRequest(admobRectangle);
        if(layoutId != 0) {
            admobRectanl.getExtras().putInt("layout_id", layoutId);
        }
        list.add(new com.zjsoft.baseadlib.ads.AdEntry(com.zjsoft.admob.AdmobAds.NATIVE, "r", admobRectanl));
        AdRequest empty = new AdRequest("");
        if(layoutId != 0) {
            empty.getExtras().putInt("layout_id", layoutId);
        }
        // The list always ends with a fallback native request that has an empty id.
        list.add(new com.zjsoft.baseadlib.ads.AdEntry(FallbackAds.NATIVE, "n", empty));
        return list;
    }


    /**
     * Returns four banner entries in this order: AdMob with admobBannerId, AdMob with
     * admobRectangle, Facebook, then network.
     */
    public static List<AdEntry> getAdsByIds(String admobBannerId, String admobRectangle, String facebookBannerId) {
        List<AdEntry> list = new ArrayList<>();
        AdRequest admobRequest = new com.zjsoft.baseadlib.ads.AdRequest(admobBannerId);
        // admobBannerId must not be null, since equals is called on it; only a match with this one
        // unit id adds an adx_id extra.
        if(admobBannerId.equals("YOUR_ADMOB_AD_UNIT_ID_5")){
            admobRequest.getExtras().putString("adx_id","YOUR_ADX_AD_UNIT_ID");
        }
        list.add(new com.zjsoft.baseadlib.ads.AdEntry(com.zjsoft.admob.AdmobAds.BANNER, "h", admobRequest));

        list.add(new com.zjsoft.baseadlib.ads.AdEntry(com.zjsoft.admob.AdmobAds.BANNER, "r", new com.zjsoft.baseadlib.ads.AdRequest(admobRectangle)));
        list.add(new com.zjsoft.baseadlib.ads.AdEntry(com.zjsoft.facebook.FacebookAds.BANNER, "h", new com.zjsoft.baseadlib.ads.AdRequest(facebookBannerId)));
        list.add(new com.zjsoft.baseadlib.ads.AdEntry(com.zjsoft.network.NetworkAds.BANNER, "n", new com.zjsoft.baseadlib.ads.AdRequest("YOUR_NETWORK_AD_ID_3")));
        return list;
    }
}
