// Stand-in for Google Mobile Ads (not served here): an ad service that never fills.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Delivers a load's answer on the main thread, as the service does. */
    static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
