/*
 * Lets the user preview a fixed set of text sizes on a sample line, with the same network-gated
 * banner-or-native ad slot. onCreate first sets up the ad. It then builds six FontModel entries
 * from 14 to 24 in steps of 2 and marks the one whose size equals the stored font size as
 * selected. The selected size is applied to the sample TextView. The models go to a two-column
 * FontAdapter, whose click callback resizes the same sample to the tapped entry's size. The native
 * ad is held in a field so it can be destroyed with the activity.
 */
package com.bravevan.appsol.techonologies.lastsurahs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravevan.appsol.techonologies.lastsurahs.Adapters.FontAdapter
import com.bravevan.appsol.techonologies.lastsurahs.Adapters.ItemClick
import com.bravevan.appsol.techonologies.lastsurahs.ObjectModels.FontModel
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

class FontActivity : AppCompatActivity() {
    /**
     * Holds the current native ad, which is released when a new one arrives and destroyed in
     * onDestroy; it stays null in the banner path.
     */
    private var nativeAd: UnifiedNativeAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_font)
        val rvFont = findViewById<RecyclerView>(R.id.rv_font)
        try {
            // Shows a banner or a native ad depending on the stored preference
            val background: Runnable = object : Runnable {
                override fun run() {
                    val containerShimmerBanner = findViewById<FrameLayout>(R.id.adView)
                    if (Constants.IsNetworkConnectionAvailable(this@FontActivity)) {
                        val isBanner = SharedPrefManager.getBooleanPrefVal(this@FontActivity, Constants.IsBannerAd)
                        if (isBanner) {
                            // The completion lambda is empty, so loading the banner does not wait
                            // for initialization.
                            MobileAds.initialize(this@FontActivity) { }
                            val adView = AdView(this@FontActivity)
                            adView.adUnitId = getString(R.string.adaptive_banner_ad_unit_id)
                            containerShimmerBanner.addView(adView)
                            Constants.loadBanner(adView, this@FontActivity)
                        } else {
                            val builder = AdLoader.Builder(this@FontActivity, resources.getString(R.string.native_advanced_unit_id))
                            builder.forUnifiedNativeAd { unifiedNativeAd ->
                                nativeAd?.destroy()
                                nativeAd = unifiedNativeAd
                                val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                                val adView = inflater.inflate(R.layout.unified_ad_small, null) as UnifiedNativeAdView
                                Constants.populateUnifiedNativeAdViewSmall(unifiedNativeAd, adView)
                                // Clearing the container first means a repeated callback swaps the
                                // ad instead of stacking views.
                                containerShimmerBanner.removeAllViews()
                                containerShimmerBanner.addView(adView)
                            }
                            // Video ads start unmuted.
                            val videoOptions = VideoOptions.Builder().setStartMuted(false).build()
                            val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
                            builder.withNativeAdOptions(adOptions)
                            val adLoader = builder.withAdListener(object : AdListener() {
                                // Load failures are ignored and leave the container as it was.
                                override fun onAdFailedToLoad(errorCode: Int) {}
                            })
                                    .build()
                            adLoader.loadAd(AdRequest.Builder().build())
                        }
                    } else {
                        // When offline, the ad container is removed from the layout entirely.
                        containerShimmerBanner.visibility = View.GONE
                    }
                }
            }
            // run() runs the Runnable on the current thread rather than starting a new one, so the
            // ad setup finishes on the main thread before the font list is built. The catch
            // discards any exception it throws, so the rest of onCreate still runs.
            Thread(background).run()
        } catch (e: Exception) {
        }
        // Every model carries the same sample string, differs only in size, and starts unselected.
        val fontModels = ArrayList<FontModel>()
        val fontModel14 = FontModel("\u0671\u0644\u0646\u0651\u064e\u0627\u0633", 14, false)
        // getFontSize is read again for each candidate; since each check compares against a
        // different constant, at most one model ends up selected.
        if (SharedPrefManager.getFontSize(this@FontActivity) == 14) {
            fontModel14.isSelected = true
        }
        val fontModel16 = FontModel("\u0671\u0644\u0646\u0651\u064e\u0627\u0633", 16, false)
        if (SharedPrefManager.getFontSize(this@FontActivity) == 16) {
            fontModel16.isSelected = true
        }
        val fontModel18 = FontModel("\u0671\u0644\u0646\u0651\u064e\u0627\u0633", 18, false)
        if (SharedPrefManager.getFontSize(this@FontActivity) == 18) {
            fontModel18.isSelected = true
        }
        val fontModel20 = FontModel("\u0671\u0644\u0646\u0651\u064e\u0627\u0633", 20, false)
        if (SharedPrefManager.getFontSize(this@FontActivity) == 20) {
            fontModel20.isSelected = true
        }
        val fontModel22 = FontModel("\u0671\u0644\u0646\u0651\u064e\u0627\u0633", 22, false)
        if (SharedPrefManager.getFontSize(this@FontActivity) == 22) {
            fontModel22.isSelected = true
        }
        val fontModel24 = FontModel("\u0671\u0644\u0646\u0651\u064e\u0627\u0633", 24, false)
        if (SharedPrefManager.getFontSize(this@FontActivity) == 24) {
            fontModel24.isSelected = true
        }

        // Insertion order fixes the adapter positions, from position 0 at size 14 to position 5 at
        // size 24. The click callback relies on this order when it indexes fontModels.
        fontModels.add(fontModel14)
        fontModels.add(fontModel16)
        fontModels.add(fontModel18)
        fontModels.add(fontModel20)
        fontModels.add(fontModel22)
        fontModels.add(fontModel24)
        // Two columns lay the six sizes out in three rows.
        val gridLayoutManager = GridLayoutManager(this@FontActivity, 2)
        rvFont.layoutManager = gridLayoutManager
        val txtSample = findViewById<TextView>(R.id.txt_sample)
        // Applies the first selected size to the preview in sp. For example, a stored size of 18
        // sets textSize to 18f. If the stored size matches none of the six values, nothing is
        // selected and the sample keeps its layout size.
        for (item in fontModels){
            if (item.isSelected){
                txtSample.textSize = item.size.toFloat()
                break
            }
        }
        // This callback only resizes the preview using the tapped position; it does not change
        // isSelected or the stored font size itself.
        val adapter = FontAdapter(fontModels, this@FontActivity, object : ItemClick { override fun onClick(position: Int) {
                txtSample.textSize = fontModels[position].size.toFloat()
            }
        })
        rvFont.adapter = adapter
    }

    /**
     * Finishes the screen; the View parameter gives it the signature used by layout click
     * attributes.
     */
    fun onBackMain(view: View) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the held native ad, if any; the safe call makes this a no-op in the banner path.
        nativeAd?.destroy()
    }
}
