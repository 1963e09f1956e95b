// Stand-in for the maker's ad library (com.zjsoft), which no registry here serves: ad services are
// not rebuilt, so every ad load answers "no fill" and the app's own no-ad paths run.
package com.zjsoft.baseadlib.ads;

import com.zjsoft.baseadlib.ads.listener.AdPlacement;

import java.util.ArrayList;

/**
 * The ordered entries to try for one ad slot, with the listener that hears the result.
 */
public class AdList extends ArrayList<AdEntry> {

    private final AdPlacement adPlacement;

    public AdList(AdPlacement adPlacement) {
        this.adPlacement = adPlacement;
    }

    public AdPlacement getAdPlacement() {
        return adPlacement;
    }
}
