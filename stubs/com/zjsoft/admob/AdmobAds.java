// Stand-in for the maker's ad library (com.zjsoft), which no registry here serves: ad services are
// not rebuilt, so every ad load answers "no fill" and the app's own no-ad paths run.
package com.zjsoft.admob;

/**
 * Ad types of the AdMob adapter, as given to AdEntry.
 */
public class AdmobAds {

    public static final String BANNER = "admob.banner";
    public static final String NATIVE = "admob.native";
    public static final String NATIVE_BANNER = "admob.native_banner";
    public static final String CARD = "admob.card";
}
