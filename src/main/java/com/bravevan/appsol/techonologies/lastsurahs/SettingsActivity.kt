/*
 * Shows the settings screen: it toggles the splash sound preference, opens the font screen, and
 * offers share, store, rating and privacy-policy links. onCreate also fills the adView frame with
 * a banner or a native ad, chosen by a stored flag, or hides the frame when no network is
 * available. The latest native ad is kept in nativeAd so it can be destroyed when it is replaced
 * or when the activity is destroyed. The link actions catch failures to start their target
 * activity.
 */
package com.bravevan.appsol.techonologies.lastsurahs

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bravevan.appsol.techonologies.lastsurahs.Utils.AdClass
import com.bravevan.appsol.techonologies.lastsurahs.Utils.Constants
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SharedPrefManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class SettingsActivity : AppCompatActivity() {
    /**
     * Holds the native ad currently shown. The load callback destroys it when a new ad replaces
     * it, and onDestroy destroys it again.
     */
    var nativeAd: UnifiedNativeAd? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        val sound = findViewById<Switch>(R.id.splash_sound)
        sound.isChecked = SharedPrefManager.isSoundOn(this)
        // Checking isPressed ignores changes not made by the user's touch, such as the initial
        // isChecked assignment above. Only a real toggle saves the preference and shows an
        // interstitial.
        sound.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                AdClass.getDefaultInstance(this@SettingsActivity).showInterstitialAd()
                SharedPrefManager.setSound(this@SettingsActivity, isChecked)
                sound.isChecked = isChecked
            }
        }
        try {
            val thread = Thread {
                val layout = findViewById<FrameLayout>(R.id.adView)
                if (Constants.IsNetworkConnectionAvailable(this@SettingsActivity)) {
                    // The stored IsBannerAd flag picks between an adaptive banner and a small
                    // native ad in the same frame.
                    val isBanner = SharedPrefManager.getBooleanPrefVal(
                            this@SettingsActivity, Constants.IsBannerAd
                    )
                    if (isBanner) {
                        MobileAds.initialize(
                                this@SettingsActivity,
                                OnInitializationCompleteListener {})
                        val adView = AdView(this@SettingsActivity)
                        adView.adUnitId = getString(R.string.adaptive_banner_ad_unit_id)
                        layout.addView(adView)
                        Constants.loadBanner(adView, this@SettingsActivity)
                    } else {
                        val builder = AdLoader.Builder(
                                this@SettingsActivity, resources.getString(R.string.native_advanced_unit_id))
                        // Each loaded ad destroys the previous one and clears the frame before
                        // adding its own view, so the frame holds at most one native ad.
                        builder.forUnifiedNativeAd { unifiedNativeAd ->
                            if (nativeAd != null) {
                                nativeAd!!.destroy()
                            }
                            nativeAd = unifiedNativeAd
                            val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                            val adView = inflater.inflate(R.layout.unified_ad_small, null) as UnifiedNativeAdView
                            Constants.populateUnifiedNativeAdViewSmall(unifiedNativeAd, adView)
                            layout.removeAllViews()
                            layout.addView(adView)
                        }
                        // Native video ads start with sound on.
                        val videoOptions = VideoOptions.Builder()
                                .setStartMuted(false)
                                .build()
                        val adOptions = NativeAdOptions.Builder()
                                .setVideoOptions(videoOptions)
                                .build()
                        builder.withNativeAdOptions(adOptions)
                        val adLoader = builder.withAdListener(object : AdListener() {
                            // Load failures are ignored, which leaves the frame empty.
                            override fun onAdFailedToLoad(errorCode: Int) {
                            }
                        }).build()
                        adLoader.loadAd(AdRequest.Builder().build())
                    }
                } else {
                    // Without a connection, the frame is hidden so it takes no space.
                    layout.visibility = View.GONE
                }
            }
            // run() executes the block directly on the calling main thread rather than starting a
            // new one. The view and ad calls inside therefore run on the UI thread, and the outer
            // catch sees their exceptions.
            thread.run()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Shares a recommendation message built below. The chooser lets the user pick an app, and any
     * failure is ignored.
     */
    fun shareAppClick(view: View) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "Last 10 Surah")
            var shareMessage = "\nLet me recommend you this application\n\n"
            shareMessage = """
                ${shareMessage}https://play.google.com/store/apps/details?id=com.last10.surah.quran.reading.listening
                
                
                """.trimIndent()
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            startActivity(Intent.createChooser(intent, "choose one"))
        } catch (ignored: Exception) {
        }
    }

    fun privacyPolicyClick(view: View) {
        try {
            val i = Intent("android.intent.action.VIEW",
                    Uri.parse("https://app-publisher.example/privacy-policy.html"))
            startActivity(i)
        } catch (ignored: Exception) {
        }
    }

    fun moreAppClick(view: View) {
        // Tries the market: scheme for this package first. If no app handles it, the same store
        // page opens as a web link.
        val appId = packageName
        try {
            val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appId"))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=$appId"))
            startActivity(intent)
        }
    }

    fun rateUsClick(view: View) {
        // Unlike moreAppClick, there is no web fallback here; a missing market app only shows a
        // toast.
        val uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                    this,
                    " unable to find market app",
                    Toast.LENGTH_LONG).show()
        }
    }

    fun onBackMain(view: View) {
        finish()
    }

    /**
     * Releases the last native ad held in nativeAd.
     */
    override fun onDestroy() {
        super.onDestroy()
        nativeAd?.destroy()
    }

    fun fontClick(view: View) {
        startActivity(Intent(this, FontActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

}
