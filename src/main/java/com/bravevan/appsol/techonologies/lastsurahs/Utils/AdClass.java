package com.bravevan.appsol.techonologies.lastsurahs.Utils;

import android.app.Activity;
import android.content.Context;

import com.bravevan.appsol.techonologies.lastsurahs.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The app's one interstitial: shown over the screen that asks for it, once one has loaded.
 */
public class AdClass {
    private static AdClass instance;
    private Context context;
    private InterstitialAd interstitialAd;

    public static synchronized AdClass getDefaultInstance(Context context) {
        if (instance == null) {
            instance = new AdClass();
        }
        instance.context = context;
        return instance;
    }

    /**
     * Shows the loaded interstitial, if any, over the current screen, then loads the next one.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && context instanceof Activity) {
            interstitialAd.show((Activity) context);
            interstitialAd = null;
        }
        if (interstitialAd == null) {
            InterstitialAd.load(context, context.getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                        }
                    });
        }
    }
}
