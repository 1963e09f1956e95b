// Stand-in for Google Play services (com.google.android.gms), a sign-in cloud service that no registry
// here serves and that is not rebuilt: the config API.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class ConfigApi {
    /** There is no access to revoke without sign-in, so it just succeeds. */
    public PendingResult<Status> disableFit(GoogleApiClient client) {
        return new PendingResult<>(new Status(Status.SUCCESS));
    }
}
