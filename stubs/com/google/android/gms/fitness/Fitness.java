// Stand-in for Google Play services (com.google.android.gms), a sign-in cloud service that no registry
// here serves and that is not rebuilt: the entry point of Google Fit.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

public final class Fitness {
    /** SESSIONS_API. */
    public static final Api f = new Api("Fitness.SESSIONS_API");
    /** HISTORY_API. */
    public static final Api h = new Api("Fitness.HISTORY_API");
    public static final Api CONFIG_API = new Api("Fitness.CONFIG_API");

    /** SessionsApi. */
    public static final SessionsApi g_3 = new SessionsApi();
    /** HistoryApi. */
    public static final HistoryApi i = new HistoryApi();
    public static final ConfigApi ConfigApi = new ConfigApi();

    private Fitness() {
    }
}
