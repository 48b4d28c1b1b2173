/*
 * Runs the start screen: it types out the splash text, plays a sound when sound is on, and keeps
 * the start button disabled until a native ad loads, the ad fails, or a timeout passes. With no
 * network the button is enabled at once and no ad is requested. The button leads to MainActivity,
 * and finish and onDestroy share the work of stopping and releasing the player and the ad.
 */
package com.bravevan.appsol.techonologies.lastsurahs;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bravevan.appsol.techonologies.lastsurahs.Utils.Constants;
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SharedPrefManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import in.codeshuffle.typewriterview.TypeWriterView;

public class PreSplashActivity extends AppCompatActivity {

    private MediaPlayer player;
    private UnifiedNativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_splash);

        TypeWriterView splashText = findViewById(R.id.splashText);
        splashText.setDelay(55);
        splashText.setWithMusic(false);
        // Re-animates the text the layout already holds, using the delay set above.
        splashText.animateText(splashText.getText().toString());

        player = MediaPlayer.create(this, R.raw.bismillah);
        // create() returns the player already prepared, so playback depends on the sound setting
        // now.
        if(SharedPrefManager.isSoundOn(this)) player.start();

        final FrameLayout adContainerView = findViewById(R.id.banner_container);
        if (Constants.IsNetworkConnectionAvailable(this)) {
            AdLoader.Builder builder = new AdLoader.Builder(this, getResources()
                    .getString(R.string.native_advanced_unit_id));

            // If a second ad arrives, the previous one is destroyed before the field is replaced,
            // so only one ad is held at a time.
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                    onDone();
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    nativeAd = ad;
                    // Inflated with a null parent because the view is added to the container by
                    // hand below; removeAllViews first keeps just one ad view on screen.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.unified_ad, null);
                    Constants.populateUnifiedNativeAdView(ad, adView);
                    adContainerView.removeAllViews();
                    adContainerView.addView(adView);
                }
            });
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(false)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);


            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    onDone();
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
            // Fallback so the button unlocks after 1000 * 6 = 6000 ms even if the loader never
            // reports back; onDone may then run twice, which only re-enables a button that is
            // already enabled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDone();
                }
            }, 1000 * 6);
        }else{
            onDone();
        }
    }

    /**
     * Enables the button and restores full opacity; this is the only place in the activity that
     * ends the waiting state.
     */
    private void onDone(){
        Button btnStart = findViewById(R.id.btnStart);
        btnStart.setEnabled(true);
        btnStart.setAlpha(1.0f);
    }

    /**
     * Takes a View, the shape of a click handler; finishing here keeps the splash off the back
     * stack, and the player is released through finish().
     */
    public void startClick(View view) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void finish() {
        // Stops the sound and releases the player before leaving. Nulling the field makes a repeated
        // finish() skip this block.
        if(player != null) {
            player.stop();
            player.release();
            player = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys any ad still held; the player check covers an exit that did not pass through
        // finish().
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Pausing first silences the sound right away; the player is still released in finish or
        // onDestroy.
        if(player != null && player.isPlaying()) {
            player.pause();
        }
        super.onBackPressed();
    }
}
