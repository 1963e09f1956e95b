// Stand-in for the maker's ad library (com.zjsoft), which no registry here serves: ad services are
// not rebuilt, so every ad load answers "no fill" and the app's own no-ad paths run.
package com.zjsoft.baseadlib.ads;

/**
 * Why an ad did not load.
 */
public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError: " + message;
    }
}
