/*
 * Robolectric tests of the sura screen, mostly on sura 108, which has three verses. They check the
 * header and the per-ayah list, the whole-sura view, favourites and sharing, and playback.
 * Highlighting is driven by app.duration against the audio delays from db. The player and its
 * timer threads must end with the screen. The last two tests download the missing recitation
 * through the storage stub, whose bucket is a temporary folder named by a system property.
 */
package com.bravevan.appsol.techonologies.lastsurahs

import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bravevan.appsol.techonologies.lastsurahs.Adapters.AyatAdapter
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SharedPrefManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

class SuraActivityTest : AppTest() {
    /**
     * Reads the resource id that the ImageView's drawable came from, so the heart state can be
     * compared with R.drawable ids.
     */
    private fun icon(view: View, id: Int): Int = shadowOf(view.findViewById<ImageView>(id).drawable as Drawable).createdFromResId

    /**
     * Resolves a colour resource to the ARGB int that currentTextColor returns.
     */
    private fun colour(id: Int) = ContextCompat.getColor(app, id)

    @Test
    fun suraScreenShowsHeaderAyatAndTheWholeSura() {
        val sura = openSura(108)
        assertEquals(listOf("Al-Kawthar", "Meccan", "3 Verses"),
                listOf(R.id.sura_name, R.id.txt_sura_origin, R.id.txt_n_verses).map { text(sura.window.decorView, it) })
        assertEquals("Al-Kawthar#Ayat 1", SharedPrefManager.getSuraAyat(app))

        val ayat = db.getAyats(108)
        val ayatList = list(sura, AyatFragment::class.java)
        assertEquals(3, ayatList.adapter!!.itemCount)
        val first = row(ayatList, 0)
        assertEquals(ayat[0].text_arabic, text(first, R.id.txt_ayat_arabic))
        assertEquals(ayat[0].text_english, text(first, R.id.txt_ayat_english))
        // textSize is in pixels, so the expected 20 sp is converted with the device's display
        // metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, app.resources.displayMetrics),
                first.findViewById<TextView>(R.id.txt_ayat_arabic).textSize)

        // Switches to the view shown by SuraFragment. idle lets the fragment change run before the
        // list is read.
        sura.findViewById<View>(R.id.txt_l5_sura).performClick()
        idle()
        // The whole sura is expected as a single row.
        val whole = row(list(sura, SuraFragment::class.java), 0)
        val arabic = text(whole, R.id.txt_ayat_arabic)
        // The Arabic only has to contain each ayah, while the English must equal the ayat joined
        // by single spaces.
        assertTrue(ayat.all { arabic.contains(it.text_arabic) })
        assertEquals(ayat.joinToString(" ") { it.text_english }, text(whole, R.id.txt_ayat_english))
    }

    @Test
    fun heartsToggleFavouritesAndShareRaisesTheAdFlag() {
        val sura = openSura(108)
        val ayatId = db.getAyats(108)[0].id
        val ayatList = list(sura, AyatFragment::class.java)
        row(ayatList, 0).findViewById<View>(R.id.img_fav).performClick()
        idle()
        // An ayah favourite is looked up with sura 0 and the ayah's id. The whole-sura favourite
        // further down uses sura 108 and ayah 0.
        assertTrue(db.isAlreadyFavorite(0, ayatId))
        assertEquals("Added to favorites!", ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.ic_favorite, icon(row(ayatList, 0), R.id.img_fav))
        row(ayatList, 0).findViewById<View>(R.id.img_fav).performClick()
        idle()
        assertFalse(db.isAlreadyFavorite(0, ayatId))
        assertEquals("Removed from favorites!", ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.ic_un_favorite, icon(row(ayatList, 0), R.id.img_fav))

        row(ayatList, 0).findViewById<View>(R.id.img_share).performClick()
        val chooser = shadowOf(sura).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the real share intent in EXTRA_INTENT. Its text must begin with the
        // trimmed Arabic of the first ayah.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared.startsWith(db.getAyats(108)[0].text_arabic.trim()))
        assertTrue(SuraActivity.isAd)

        sura.findViewById<View>(R.id.txt_l5_sura).performClick()
        idle()
        val suraList = list(sura, SuraFragment::class.java)
        row(suraList, 0).findViewById<View>(R.id.img_fav).performClick()
        idle()
        assertTrue(db.isAlreadyFavorite(108, 0))
        assertEquals(R.drawable.ic_favorite, icon(row(suraList, 0), R.id.img_fav))
        // Clearing the flag first proves that the whole-sura share sets it on its own.
        SuraActivity.isAd = false
        row(suraList, 0).findViewById<View>(R.id.img_share).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(sura).nextStartedActivity.action)
        assertTrue(SuraActivity.isAd)
    }

    @Test
    fun recitationPlaysHighlightsTheRecitedAyahAndTabsRewind() {
        // A local file makes the recitation count as present, so no download dialog appears.
        File(app.filesDir, "sura_108.mp3").writeBytes(byteArrayOf(0))
        val sura = openSura(108)
        val delays = db.getAudioDelays(108)
        val playPause = sura.findViewById<ImageView>(R.id.img_p_p)
        playPause.performClick()
        assertTrue(app.isPlaying)
        assertEquals(R.drawable.ic_pause, shadowOf(playPause.drawable).createdFromResId)
        assertEquals("00:10", text(sura.window.decorView, R.id.txt_e_time))

        // Advances the clock exactly 10 ms past the first ayah's delay. The test then waits until
        // app.duration reports that same position before reading views that depend on it.
        val position = delays[0] + 10
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(position.toLong()))
        await { app.duration == position }
        val ayatList = list(sura, AyatFragment::class.java)
        // colorOther marks the ayah being recited. Just past the first delay, that is the second
        // row, while the first reverts to colorPrimary.
        assertEquals(colour(R.color.colorPrimary), row(ayatList, 0).findViewById<TextView>(R.id.txt_ayat_arabic).currentTextColor)
        assertEquals(colour(R.color.colorOther), row(ayatList, 1).findViewById<TextView>(R.id.txt_ayat_arabic).currentTextColor)
        assertEquals("Al-Kawthar#Ayat 1", SharedPrefManager.getSuraAyat(app))
        // The start time uses the same formatter, and the seek bar's progress is in milliseconds.
        assertEquals(sura.getTimeString(position.toLong()), text(sura.window.decorView, R.id.txt_s_time))
        assertEquals(position, sura.findViewById<SeekBar>(R.id.seekBar).progress)

        // Leaving the ayat view must stop playback, rewind to 0 and show the play icon again.
        sura.findViewById<View>(R.id.txt_l5_sura).performClick()
        idle()
        val player = field<MediaPlayer>(sura, "player")
        assertFalse(app.isPlaying)
        assertFalse(player.isPlaying)
        assertEquals(0, player.currentPosition)
        assertEquals(R.drawable.ic_play, shadowOf(playPause.drawable).createdFromResId)
    }

    @Test
    fun playWorksAfterLeavingAndReturningAndNothingOutlivesTheScreen() {
        File(app.filesDir, "sura_108.mp3").writeBytes(byteArrayOf(0))
        // java.util.Timer threads are named "Timer-N". Taking a snapshot beforehand means only
        // threads started during this test are counted.
        fun timers() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") }.toSet()
        val before = timers()
        val screen = suraScreen(108)
        val playPause = screen.get().findViewById<ImageView>(R.id.img_p_p)
        val player = field<MediaPlayer>(screen.get(), "player")
        // As on a device, a call the player's state does not allow puts it in its error state.
        shadowOf(player).invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE
        playPause.performClick()
        // After a full leave-and-return cycle the player is stopped, and the next click must start
        // it again.
        screen.pause().stop().restart().resume()
        assertFalse(player.isPlaying)
        playPause.performClick()
        assertTrue(player.isPlaying)
        playPause.performClick()
        playPause.performClick()
        val started = timers() - before

        // Destroying the screen must release the player. Each timer thread started by playback
        // then gets up to 2 s to end. A non-empty set proves that playback did start one.
        screen.pause().stop().destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        started.forEach { it.join(2_000) }
        assertTrue(started.isNotEmpty() && started.none { it.isAlive })
    }

    @Test
    fun ayatHighlightRunsFromAfterTheStartToTheEnd() {
        val sura = openSura(108)
        val delays = db.getAudioDelays(108)
        val ayatList = list(sura, AyatFragment::class.java)
        // Playing is forced on without a player, so the highlight depends only on the duration set
        // below.
        app.playing = true
        fun highlighted(duration: Int): List<Boolean> {
            app.duration = duration
            (ayatList.adapter as AyatAdapter).notifyDataSetChanged()
            return (0..2).map { row(ayatList, it).findViewById<TextView>(R.id.txt_ayat_arabic).currentTextColor == colour(R.color.colorOther) }
        }
        // With three delays, row i is lit while the duration lies in (delays[i-1], delays[i]], and
        // row 0 only after 0. At 0, or past the last delay, no row is lit.
        assertEquals(listOf(false, false, false), highlighted(0))
        assertEquals(listOf(true, false, false), highlighted(delays[0]))
        assertEquals(listOf(false, true, false), highlighted(delays[0] + 1))
        assertEquals(listOf(false, false, false), highlighted(delays[2] + 1))
    }

    @Test
    fun suraHighlightMarksTheFirstAyahNotYetPassedElseTheLast() {
        val sura = openSura(108)
        val delays = db.getAudioDelays(108)
        sura.findViewById<View>(R.id.txt_l5_sura).performClick()
        idle()
        val suraList = list(sura, SuraFragment::class.java)
        val ayat = db.getAyats(108)
        app.playing = true
        fun highlighted(duration: Int): String {
            app.duration = duration
            suraList.adapter!!.notifyDataSetChanged()
            val text = row(suraList, 0).findViewById<TextView>(R.id.txt_ayat_arabic).text as Spanned
            // single() fails on zero or several colour spans, so exactly one ayah must be marked.
            val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
            return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString()
        }
        // At delays[0] the first ayah is marked. One ms later it is the second. Past the last
        // delay the mark stays on the third, and the saved index follows the marked ayah's
        // position.
        assertTrue(highlighted(delays[0]).contains(ayat[0].text_arabic))
        assertEquals("Al-Kawthar#Ayat 0", SharedPrefManager.getSuraAyat(app))
        assertTrue(highlighted(delays[0] + 1).contains(ayat[1].text_arabic))
        assertTrue(highlighted(delays[2] + 1).contains(ayat[2].text_arabic))
        assertEquals("Al-Kawthar#Ayat 2", SharedPrefManager.getSuraAyat(app))
    }

    @Test
    fun timeStringDropsHours() {
        val sura = openSura(108)
        // 3,725,000 ms is 1 h 2 min 5 s, shown as 02:05 with the hour dropped. 65,000 ms is 01:05.
        assertEquals("02:05", sura.getTimeString(3_725_000))
        assertEquals("01:05", sura.getTimeString(65_000))
    }

    @Test
    fun missingRecitationIsDownloadedFromStorageThenReady() {
        val bucket = tempDir()
        // 200,000 patterned bytes span four 64 KiB chunks of the stub (3 × 65,536 plus 3,392), so
        // progress arrives several times and any misplaced chunk breaks the array comparison.
        val audio = ByteArray(200_000) { it.toByte() }
        File(bucket, "audio").mkdirs()
        File(bucket, "audio/sura_108.mp3").writeBytes(audio)
        // The storage stub reads this property as its bucket folder.
        System.setProperty("firebase.storage.bucket", bucket.path)
        val sura = openSura(108)
        // With no local recitation, opening the screen shows the download dialog.
        val dialog = ShadowDialog.getLatestDialog()
        val progress = dialog.findViewById<ProgressBar>(R.id.download_progress)
        dialog.findViewById<Button>(R.id.btnOk).performClick()
        assertEquals(View.VISIBLE, progress.visibility)
        await { ShadowToast.getTextOfLatestToast() == "Downloaded successfully!" }
        assertEquals(100, progress.progress)
        assertArrayEquals(audio, File(app.filesDir, "sura_108.mp3").readBytes())
        assertFalse(dialog.isShowing)
        // A player exists once the download has finished.
        assertNotNull(field<MediaPlayer?>(sura, "player"))
    }

    @Test
    fun downloadFailsForAMissingFileAndCancelCloses() {
        // An empty bucket makes the download fail, and the stub leaves no partial file behind.
        System.setProperty("firebase.storage.bucket", tempDir().path)
        openSura(108)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<Button>(R.id.btnOk).performClick()
        await { ShadowToast.getTextOfLatestToast() == "Download Failed!" }
        assertFalse(File(app.filesDir, "sura_108.mp3").exists())
        assertFalse(dialog.isShowing)

        val sura = openSura(108)
        val again = ShadowDialog.getLatestDialog()
        again.findViewById<Button>(R.id.btnCancel).performClick()
        assertFalse(again.isShowing)
        // With no player yet, dragging the seek bar does nothing.
        val seekBar = sura.findViewById<SeekBar>(R.id.seekBar)
        // Calls the listener directly as if the user dragged to 5 ms.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 5, true)
        assertNull(field<MediaPlayer?>(sura, "player"))
    }
}
