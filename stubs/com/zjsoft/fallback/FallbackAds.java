// Stand-in for the maker's ad library (com.zjsoft), which no registry here serves: ad services are
// not rebuilt, so every ad load answers "no fill" and the app's own no-ad paths run.
package com.zjsoft.fallback;

/**
 * Ad types of the fallback adapter (the last entry of a list), as given to AdEntry.
 */
public class FallbackAds {

    public static final String NATIVE = "fallback.native";
    public static final String CARD = "fallback.card";
}
