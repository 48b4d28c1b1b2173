/*
 * Runs the launch path without naming any app class: the splash is whatever the launcher intent
 * points to, and the next screen is whatever the splash asked to start. Each screen gets time on
 * the main looper before its visible texts are printed. A dialog still showing on the main screen
 * is printed last.
 */
package com.bravevan.appsol.techonologies.lastsurahs

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/**
 * Starts the app as a launcher does, under Robolectric, taps Start and prints what the splash and
 * the main screen show. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // Robolectric reads no media: every sound is taken as 1.5 s long.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1500, 0) }
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        // Ten seconds of looper time let the splash's delayed work finish before anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        show("Splash", splash.window.decorView)
        splash.findViewById<View>(R.id.btnStart).performClick()
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        show("Main screen", main.window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { show("Dialog", it.window!!.decorView) }
    }

    private fun show(title: String, window: View) {
        println("== $title ==")
        texts(window).forEach { println(it) }
    }

    /**
     * Collects texts depth-first in layout order. A view that is not shown, or has no visible area
     * on screen, is dropped along with its whole subtree. Blank texts are dropped too, and buttons
     * count as TextViews.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
