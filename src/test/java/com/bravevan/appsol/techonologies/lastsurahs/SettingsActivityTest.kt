/*
 * Drives the settings screen (sound switch, share, links, fonts, rate us, back) and the font
 * screen, then checks that the chosen size reaches the ayat text on both pages of a sura.
 */
package com.bravevan.appsol.techonologies.lastsurahs

import android.content.Intent
import android.util.TypedValue
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravevan.appsol.techonologies.lastsurahs.Adapters.FontAdapter
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SharedPrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SettingsActivityTest : AppTest() {
    /**
     * textSize reports pixels, so expected sizes are converted from sp with the app's display
     * metrics.
     */
    private fun sp(size: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size.toFloat(), app.resources.displayMetrics)

    @Test
    fun settingsStoreTheSoundAndOpenLinksAndFonts() {
        val settings = start(SettingsActivity::class.java)
        val sound = settings.findViewById<Switch>(R.id.splash_sound)
        assertTrue(sound.isChecked)
        // The switch is marked pressed before the click, as a touch would leave it.
        sound.isPressed = true
        sound.performClick()
        assertFalse(SharedPrefManager.isSoundOn(app))

        val next = { shadowOf(settings).nextStartedActivity }
        tap(settings, "Share app")
        // Share wraps a send intent in a chooser, and its text carries a store details link.
        assertTrue(next().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
                .contains("details?id=com.last10.surah.quran.reading.listening"))
        tap(settings, "Privacy policy")
        assertEquals("https://app-publisher.example/privacy-policy.html", next().dataString)
        tap(settings, "More apps")
        assertEquals("market://details?id=${app.packageName}", next().dataString)
        tap(settings, "Fonts")
        assertEquals(FontActivity::class.java.name, next().component!!.className)
        // Without a store app, rate us says so.
        shadowOf(app).checkActivities(true)
        // With no activity to resolve the market intent, rate us shows a toast instead, leading
        // space included.
        tap(settings, "Rate us")
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast())
        tap(settings, "Back")
        assertTrue(settings.isFinishing)
    }

    @Test
    fun chosenFontSizeIsStoredMarkedAloneAndSizesTheAyat() {
        val fonts = start(FontActivity::class.java)
        val list = fonts.findViewById<RecyclerView>(R.id.rv_font)
        val choices = (list.adapter as FontAdapter).item
        assertEquals(listOf(14, 16, 18, 20, 22, 24), choices.map { it.size })
        // Only the stored size, 20 by default, is marked.
        assertEquals(listOf(false, false, false, true, false, false), choices.map { it.isSelected })
        assertEquals(sp(20), fonts.findViewById<TextView>(R.id.txt_sample).textSize)

        // Tapping a row stores its size, moves the single mark to it and resizes the sample.
        row(list, 1).performClick()
        assertEquals(16, SharedPrefManager.getFontSize(app))
        assertEquals(listOf(false, true, false, false, false, false), choices.map { it.isSelected })
        assertEquals(sp(16), fonts.findViewById<TextView>(R.id.txt_sample).textSize)

        val sura = openSura(108)
        assertEquals(sp(16), row(list(sura, AyatFragment::class.java), 0).findViewById<TextView>(R.id.txt_ayat_arabic).textSize)
        // The label switches the sura screen to its other page; idling lets it lay out before the
        // row is read.
        sura.findViewById<TextView>(R.id.txt_l5_sura).performClick()
        idle()
        assertEquals(sp(16), row(list(sura, SuraFragment::class.java), 0).findViewById<TextView>(R.id.txt_ayat_arabic).textSize)
    }
}
