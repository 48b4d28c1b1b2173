// Stand-in for Google Mobile Ads (not served here): an ad service that never fills.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** Every load of a full-screen ad ends here: no ad is ever filled. */
    public static void answerNoFill(AdLoadCallback<?> callback) {
        AdRequest.answer(() -> callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")));
    }
}
