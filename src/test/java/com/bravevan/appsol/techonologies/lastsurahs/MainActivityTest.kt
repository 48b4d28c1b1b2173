/*
 * Covers the main screen: the last-read mark and Hijri date, the two sura lists and their pager
 * indicators, opening a sura, the update prompt driven by the server settings, and the exit
 * dialog. Server answers come from a properties file that serverSettings writes and names through
 * the firebase.remoteconfig.file property, which AppTest clears after each test. With no file set,
 * vc keeps its build value of 6. Time zone defaults are changed only inside try/finally, so later
 * tests keep theirs.
 */
package com.bravevan.appsol.techonologies.lastsurahs

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Process
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.bravevan.appsol.techonologies.lastsurahs.Adapters.SurahsAdapter
import com.bravevan.appsol.techonologies.lastsurahs.Utils.Constants
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SharePref
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SharedPrefManager
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import java.io.File
import java.util.Calendar
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.chrono.IslamicChronology

class MainActivityTest : AppTest() {
    /**
     * Idling after fetchSettings lets its success listener run on the main looper before vc or the
     * preference is read.
     */
    private fun serverSettings(text: String?) {
        if (text != null) {
            System.setProperty("firebase.remoteconfig.file", File(tempDir(), "settings.properties").apply { writeText(text) }.path)
        }
        app.fetchSettings()
        idle()
    }

    @Test
    fun mainScreenShowsLastReadDateAndBothListsInStep() {
        // The mark splits on '#' into the sura label and the ayah label.
        SharedPrefManager.setSuraAyat(app, "Al-Kawthar#Ayat 2")
        val main = start(MainActivity::class.java)
        assertEquals("Al-Kawthar", text(main.window.decorView, R.id.txt_l_sura))
        assertEquals("Ayat 2", text(main.window.decorView, R.id.txt_l_ayat))
        // The date label is a Hijri month name, the day, and a four-digit year beginning with 14.
        assertTrue(text(main.window.decorView, R.id.txt_date).matches(Regex("(Muharram|Safar|Rabi al-Awwal|Rabi al-Akhir|Jamadi al-Awwal|" +
                "Jamadi al-Akhir|Rajab|Shabaan|Ramadhan|Shawwal|Zilqad|Zilhajj) \\d{1,2}, 14\\d\\d")))

        val last10 = list(main, SuraFragment::class.java)
        assertEquals((105..114).toList(), (last10.adapter as SurahsAdapter).item.map { it.id })
        val five = list(main, AyatFragment::class.java)
        // Only membership is checked for the second list, not its order.
        assertEquals(setOf(36, 55, 56, 67, 18), (five.adapter as SurahsAdapter).item.map { it.id }.toSet())
        val first = row(last10, 0)
        // The first column is the row's number in the list, 1, not the sura id 105.
        assertEquals(listOf("1", "Al-Fil", "الفيل", "Meccan", "5"),
                listOf(R.id.txt_no, R.id.txt_sura_name, R.id.txt_sura_name_arabic, R.id.txt_sura_origin, R.id.txt_no_of_verses).map { text(first, it) })

        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        // The indicators follow the pager's page: here it is set by the label tap, and below by
        // setting currentItem directly.
        main.findViewById<View>(R.id.txt_l5_sura).performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.img_l5).visibility)
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.img_l10).visibility)
        pager.currentItem = 0
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.img_l10).visibility)
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.img_l5).visibility)

        row(last10, 0).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(SuraActivity::class.java.name, opened.component!!.className)
        assertEquals(105, opened.getIntExtra(Constants.SURAH_ID, 0))
        // Opening a sura also stores its name in the shared "my_pref" file under the SURAH_NAME
        // key, beside the intent extras.
        assertEquals("Al-Fil", SharePref().getSharedPref(app).getString(Constants.SURAH_NAME, null))
        assertEquals(listOf("Al-Fil", "Meccan", "5 Verses"),
                listOf(Constants.SURAH_NAME, Constants.SURAH_ORIGIN, Constants.SURAH_T_AYATS).map { opened.getStringExtra(it) })
    }

    @Test
    fun hijriDateIsTodaysLocalDateEastOfUtc() {
        // A zone far east of UTC, where the local date can run a day ahead of the UTC date.
        val zone = TimeZone.getTimeZone("Pacific/Kiritimati")
        val (defaultZone, defaultJodaZone) = TimeZone.getDefault() to DateTimeZone.getDefault()
        TimeZone.setDefault(zone)
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone))
        try {
            val main = start(MainActivity::class.java)
            val today = Calendar.getInstance(zone)
            // Today's local date is taken at noon UTC so the instant stays on that calendar day,
            // then converted with the Islamic chronology; only the day and year are compared.
            val noonUtc = DateTime(today[Calendar.YEAR], today[Calendar.MONTH] + 1, today[Calendar.DATE], 12, 0, DateTimeZone.UTC)
            val hijri = LocalDate(noonUtc, IslamicChronology.getInstanceUTC())
            assertTrue(text(main.window.decorView, R.id.txt_date).endsWith(" ${hijri.dayOfMonth}, ${hijri.year}"))
        } finally {
            TimeZone.setDefault(defaultZone)
            DateTimeZone.setDefault(defaultJodaZone)
        }
    }

    @Test
    fun updatePromptOpensTheStoreOrTheWebPageAndMaybeLaterCloses() {
        // A server version code of 7 is above the app's 6, so the main screen shows the update
        // prompt; IsBannerAd true puts a banner in the slot.
        serverSettings("vc=7\nIsBannerAd=true")
        val main = start(MainActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(main.findViewById<FrameLayout>(R.id.adView).getChildAt(0) is AdView)

        dialog.findViewById<Button>(R.id.btnOk).performClick()
        assertEquals("market://details?id=${app.packageName}", shadowOf(main).nextStartedActivity.dataString)
        // Without a store app the web page opens.
        shadowOf(app).checkActivities(true)
        val browser = ComponentName("web", "Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
        })
        dialog.findViewById<Button>(R.id.btnOk).performClick()
        assertEquals("http://play.google.com/store/apps/details?id=${app.packageName}", shadowOf(main).nextStartedActivity.dataString)

        // Maybe later only dismisses the dialog.
        dialog.findViewById<Button>(R.id.btnCancel).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun serverSettingsAndTheirDefaults() {
        // With no settings file, vc stays at the build's 6 and no prompt appears.
        serverSettings(null)
        assertEquals(6L, app.vc)
        start(MainActivity::class.java)
        assertNull(ShadowDialog.getLatestDialog())

        // An equal version code prompts nothing; IsBannerAd false is stored and leaves the ad slot
        // empty.
        serverSettings("vc=6\nIsBannerAd=false")
        val main = start(MainActivity::class.java)
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(SharedPrefManager.getBooleanPrefVal(app, Constants.IsBannerAd))
        assertEquals(0, main.findViewById<FrameLayout>(R.id.adView).childCount)

        // An unreadable file answers nothing: the last answer stays.
        System.setProperty("firebase.remoteconfig.file", File(tempDir(), "missing").path)
        // A value that no fetch gives shows that this fetch changed nothing.
        app.vc = 9
        app.fetchSettings()
        idle()
        assertEquals(9L, app.vc)
    }

    @Test
    fun backAsksBeforeExit() {
        val main = start(MainActivity::class.java)
        // Back shows a confirm dialog; Cancel keeps the activity running, and OK kills the
        // process.
        main.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<Button>(R.id.btnCancel).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(main.isFinishing)

        main.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnOk).performClick()
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
