/*
 * Robolectric tests of the splash screen, each launching it from the package's launcher intent.
 * The first follows one run: the sound plays, the splash text types out as the main looper's clock
 * advances, and Start opens the main screen, finishes the splash and releases its player. The
 * second checks that Start is enabled once the ad fails, both online and with no network, and that
 * turning sound off leaves the player silent.
 */
package com.bravevan.appsol.techonologies.lastsurahs

import android.content.Context
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SharedPrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

class SplashTest : AppTest() {
    private fun launch(): PreSplashActivity =
        Robolectric.buildActivity(PreSplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

    @Test
    fun splashTypesPlaysAndStartOpensTheMainScreen() {
        val splash = launch()
        val player = field<MediaPlayer>(splash, "player")
        assertTrue(player.isPlaying)
        val text = splash.findViewById<TextView>(R.id.splashText)
        // The typing moves only as the main looper's clock does, so 220 ms (55 × 4) should leave a
        // partly typed prefix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(55L * 4))
        val typed = text.text.toString()
        assertTrue(typed.isNotEmpty() && typed.length < 10 && app.getString(R.string.splash_text).startsWith(typed))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(app.getString(R.string.splash_text), text.text.toString())

        splash.findViewById<Button>(R.id.btnStart).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        // END means the player was released when the splash finished.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    fun startIsEnabledOnAdFailureAndOfflineAndSoundFollowsTheSetting() {
        // The ad's failure arrives at once, long before the 6 s timeout.
        val online = launch()
        assertTrue(online.findViewById<Button>(R.id.btnStart).isEnabled)

        SharedPrefManager.setSound(app, false)
        // A null active network makes the next launch see the device as offline, with sound
        // already switched off.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val offline = launch()
        assertTrue(offline.findViewById<Button>(R.id.btnStart).isEnabled)
        assertFalse(field<MediaPlayer>(offline, "player").isPlaying)
    }
}
