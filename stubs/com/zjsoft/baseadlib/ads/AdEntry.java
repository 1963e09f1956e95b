// Stand-in for the maker's ad library (com.zjsoft), which no registry here serves: ad services are
// not rebuilt, so every ad load answers "no fill" and the app's own no-ad paths run.
package com.zjsoft.baseadlib.ads;

/**
 * One entry of an ad list: the network's ad type, a price tier ("n", "h", "r") and the request.
 */
public class AdEntry {

    private final String type;
    private final String tier;
    private final AdRequest request;

    public AdEntry(String type, String tier, AdRequest request) {
        this.type = type;
        this.tier = tier;
        this.request = request;
    }

    @Override
    public String toString() {
        return type + "/" + tier + " " + request;
    }
}
