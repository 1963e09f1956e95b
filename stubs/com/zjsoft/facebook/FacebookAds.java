// Stand-in for the maker's ad library (com.zjsoft), which no registry here serves: ad services are
// not rebuilt, so every ad load answers "no fill" and the app's own no-ad paths run.
package com.zjsoft.facebook;

/**
 * Ad types of the Facebook adapter, as given to AdEntry.
 */
public class FacebookAds {

    public static final String BANNER = "facebook.banner";
    public static final String NATIVE = "facebook.native";
    public static final String NATIVE_BANNER = "facebook.native_banner";
    public static final String CARD = "facebook.card";
}
