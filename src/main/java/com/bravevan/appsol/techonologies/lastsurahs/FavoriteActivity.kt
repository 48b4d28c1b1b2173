/*
 * Shows the user's saved favorites in a vertical list and fills an ad slot on the same screen.
 * onCreate sets up the ad first. When the network check passes, a stored boolean preference
 * chooses between an adaptive banner and a small native ad; with no connection the ad container is
 * hidden. It then reads favorites from the SQLiteManager singleton into a RecyclerView and hides
 * the empty-state text once at least one exists. The native ad is kept in a field so it can be
 * replaced or destroyed, and a companion flag lets onResume show one interstitial.
 */
package com.bravevan.appsol.techonologies.lastsurahs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravevan.appsol.techonologies.lastsurahs.Adapters.FavoriteAdapter
import com.bravevan.appsol.techonologies.lastsurahs.Utils.AdClass
import com.bravevan.appsol.techonologies.lastsurahs.Utils.Constants
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SQLiteManager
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
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class FavoriteActivity : AppCompatActivity() {
    /**
     * Holds the native ad currently shown, so that a newer ad can release it and onDestroy can
     * free it; it stays null in the banner path or when no native ad arrives.
     */
    private var nativeAd: UnifiedNativeAd? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite)
        val rvFav = findViewById<RecyclerView>(R.id.rvFav)
        val context: Context = this@FavoriteActivity
        val sqLiteManager = SQLiteManager.getInstance(context)
        try {
            // Shows a banner or a native ad depending on the stored preference
            val background: Runnable = object : Runnable {
                override fun run() {
                    val containerShimmerBanner = findViewById<FrameLayout>(R.id.adView)
                    if (Constants.IsNetworkConnectionAvailable(this@FavoriteActivity)) {
                        // The IsBannerAd preference picks a banner or a small native ad.
                        val isBanner = SharedPrefManager.getBooleanPrefVal(this@FavoriteActivity, Constants.IsBannerAd)
                        if (isBanner) {
                            // The initialization completion callback is empty, so the banner is
                            // added and loaded right after this call without waiting for
                            // initialization to finish.
                            MobileAds.initialize(this@FavoriteActivity,object : OnInitializationCompleteListener {
                                    override fun onInitializationComplete(initializationStatus: InitializationStatus) {}
                                })
                            val adView = AdView(this@FavoriteActivity)
                            adView.adUnitId = getString(R.string.adaptive_banner_ad_unit_id)
                            // The banner is added to the container without clearing it first,
                            // unlike the native path below.
                            containerShimmerBanner.addView(adView)
                            Constants.loadBanner(adView, this@FavoriteActivity)
                        } else {
                            val builder = AdLoader.Builder(this@FavoriteActivity,resources.getString(R.string.native_advanced_unit_id))
                            builder.forUnifiedNativeAd { unifiedNativeAd ->
                                    nativeAd?.destroy()
                                    nativeAd = unifiedNativeAd
                                    val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                    // The view is inflated with no parent;
                                    // populateUnifiedNativeAdViewSmall fills it before it is
                                    // attached to the container.
                                    val adView = inflater.inflate(R.layout.unified_ad_small,null) as UnifiedNativeAdView
                                    Constants.populateUnifiedNativeAdViewSmall(unifiedNativeAd, adView)
                                    // Clearing the container first leaves exactly one ad view in
                                    // it, even if this callback runs again.
                                    containerShimmerBanner.removeAllViews()
                                    containerShimmerBanner.addView(adView)
                                }
                            // Video creatives start with sound on.
                            val videoOptions = VideoOptions.Builder().setStartMuted(false).build()
                            val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
                            builder.withNativeAdOptions(adOptions)
                            val adLoader = builder.withAdListener(object : AdListener() {
                                        // A failed load is ignored, so the container keeps
                                        // whatever it held before.
                                        override fun onAdFailedToLoad(errorCode: Int) {}
                                    })
                                    .build()
                            adLoader.loadAd(AdRequest.Builder().build())
                        }
                    } else {
                        // With no connection the ad slot collapses and takes no space in the
                        // layout.
                        containerShimmerBanner.visibility = View.GONE
                    }
                }
            }
            // run() executes the Runnable on the calling thread, so all of the ad setup above
            // happens synchronously on the main thread inside onCreate. The surrounding catch
            // discards any exception from it, so the favorites list below is still built.
            Thread(background).run()
        } catch (e: Exception) {
        }
        // Favorites are read once here and copied into a mutable ArrayList, which is handed to the
        // adapter.
        val favorites = ArrayList(sqLiteManager.getFavorites())
        val layoutManager = LinearLayoutManager(context)
        rvFav.layoutManager = layoutManager
        val adapter = FavoriteAdapter(favorites, context)
        rvFav.adapter = adapter
        // The empty-state text is hidden only when at least one favorite exists; with zero
        // favorites it keeps the visibility the layout gives it.
        if (favorites.size > 0) {
            val emptyView = findViewById<TextView>(R.id.empty)
            emptyView.visibility = View.GONE
        }
    }

    /**
     * Closes the screen; the View parameter gives it the signature used by layout click
     * attributes.
     */
    fun onBack(view: View) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the native ad held in the field; the safe call makes this a no-op when none was
        // loaded.
        nativeAd?.destroy()
    }

    override fun onResume() {
        super.onResume()
        // The flag works once: it is cleared right after the interstitial is requested, so later
        // resumes show nothing until something sets it to true again.
        if (isAd) {
            AdClass.getDefaultInstance(this).showInterstitialAd()
            isAd = false
        }
    }

    companion object {
        /**
         * The flag lives on the companion, so every instance shares it and it outlives any single
         * instance of this activity within the process.
         */
        var isAd: Boolean = false
    }
}
