/*
 * Starts each of the five screens that carry an ad slot once per condition and checks what the
 * slot holds: an adaptive banner when the IsBannerAd preference is true, nothing while still
 * visible when it is false, and a hidden slot when no network is active.
 */
package com.bravevan.appsol.techonologies.lastsurahs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.FrameLayout
import com.bravevan.appsol.techonologies.lastsurahs.Utils.Constants
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SharedPrefManager
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AdsTest : AppTest() {
    /**
     * Each call starts new screens, so every phase sees the preference and network state set just
     * before it; SURAH_ID 108 goes to every screen.
     */
    private fun slots(): List<FrameLayout> = listOf(MainActivity::class.java, FavoriteActivity::class.java,
            SettingsActivity::class.java, FontActivity::class.java, SuraActivity::class.java).map { type ->
        val intent = Intent(app, type).putExtra(Constants.SURAH_ID, 108)
        start(type as Class<Activity>, intent).findViewById(R.id.adView)
    }

    @Test
    fun eachScreensAdSlotFollowsTheBannerSettingAndHidesOffline() {
        SharedPrefManager.setBooleanPrefVal(app, Constants.IsBannerAd, true)
        for (slot in slots()) {
            val banner = slot.getChildAt(0) as AdView
            assertEquals(app.getString(R.string.adaptive_banner_ad_unit_id), banner.adUnitId)
        }
        // The native ad never fills, so its slot stays empty.
        SharedPrefManager.setBooleanPrefVal(app, Constants.IsBannerAd, false)
        for (slot in slots()) {
            // Comparing the pair reports visibility and child count together in one failure.
            assertEquals(listOf(View.VISIBLE, 0), listOf(slot.visibility, slot.childCount))
        }
        // A null active network makes IsNetworkConnectionAvailable return false.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        for (slot in slots()) {
            assertEquals(View.GONE, slot.visibility)
        }
    }
}
