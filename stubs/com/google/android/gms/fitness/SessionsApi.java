// Stand-in for Google Play services (com.google.android.gms), a sign-in cloud service that no registry
// here serves and that is not rebuilt: the sessions API; inserted sessions are kept in memory.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.request.SessionInsertRequest;

public class SessionsApi {
    public PendingResult<Status> insertSession(GoogleApiClient client, SessionInsertRequest request) {
        FitnessStore.addSession(request);
        return new PendingResult<>(new Status(Status.SUCCESS));
    }
}
