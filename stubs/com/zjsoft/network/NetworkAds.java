// Stand-in for the maker's ad library (com.zjsoft), which no registry here serves: ad services are
// not rebuilt, so every ad load answers "no fill" and the app's own no-ad paths run.
package com.zjsoft.network;

/**
 * Ad types of the network adapter, as given to AdEntry.
 */
public class NetworkAds {

    public static final String BANNER = "network.banner";
    public static final String NATIVE = "network.native";
    public static final String CARD = "network.card";
}
