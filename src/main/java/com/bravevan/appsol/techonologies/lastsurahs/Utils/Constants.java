package com.bravevan.appsol.techonologies.lastsurahs.Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.TextView;

import com.bravevan.appsol.techonologies.lastsurahs.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class Constants {
    // Intent extras of SuraActivity and the fragments.
    public static final String SURAH_ID = "surah_id";
    public static final String SURAH_NAME = "surah_name";
    public static final String SURAH_ORIGIN = "surah_origin";
    public static final String SURAH_T_AYATS = "surah_t_ayats";
    // Preference, set from the server's settings: a banner (true) or a small native ad (false).
    public static final String IsBannerAd = "IsBannerAd";

    public static boolean IsNetworkConnectionAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sizes the banner as an adaptive banner as wide as the screen, then loads it.
     */
    public static void loadBanner(AdView adView, Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fills layout unified_ad: the small ad's views plus the body.
     */
    public static void populateUnifiedNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        populateUnifiedNativeAdViewSmall(ad, adView);
    }

    /**
     * Fills layout unified_ad_small with the ad's headline and call to action, then hands the ad
     * to the view.
     */
    public static void populateUnifiedNativeAdViewSmall(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        adView.setNativeAd(ad);
    }
}
