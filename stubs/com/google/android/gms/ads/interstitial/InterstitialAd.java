// Stand-in for Google Mobile Ads (not served here): an ad service that never fills.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        AdLoadCallback.answerNoFill(callback);
    }

    public abstract void show(Activity activity);
}
