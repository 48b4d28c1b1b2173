// Stand-in for Google Mobile Ads (not served here): an ad service that never fills.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
