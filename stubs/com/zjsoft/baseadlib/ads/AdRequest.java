// Stand-in for the maker's ad library (com.zjsoft), which no registry here serves: ad services are
// not rebuilt, so every ad load answers "no fill" and the app's own no-ad paths run.
package com.zjsoft.baseadlib.ads;

import android.os.Bundle;

/**
 * One ad unit id with its extras (for example "layout_id", "adx_id").
 */
public class AdRequest {

    private final String unitId;
    private final Bundle extras = new Bundle();

    public AdRequest(String unitId) {
        this.unitId = unitId;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return unitId + " " + extras;
    }
}
