// Stand-in for Google Play services (com.google.android.gms), a sign-in cloud service that no registry
// here serves and that is not rebuilt: delivery of callbacks on the main thread, as the library does.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

final class MainThread {
    private MainThread() {
    }

    /** Runs at once on the main thread, otherwise posts to it. */
    static void run(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
