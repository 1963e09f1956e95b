// Stand-in for Google Play services (com.google.android.gms), a sign-in cloud service that no registry
// here serves and that is not rebuilt: the result of a call. The stand-in's calls finish at once, so the result is already there.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await(long time, TimeUnit unit) {
        return result;
    }

    /** The callback gets the result on the main thread. */
    public void setResultCallback(final ResultCallback<? super R> callback) {
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
