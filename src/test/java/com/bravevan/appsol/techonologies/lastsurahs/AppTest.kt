package com.bravevan.appsol.techonologies.lastsurahs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bravevan.appsol.techonologies.lastsurahs.Utils.AdClass
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SQLiteManager
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.nio.file.Files

/**
 * The app as it starts under Robolectric, with what the tests share: starting screens, finding
 * rows and labelled buttons, and waiting for work that other threads hand to the main thread.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication
    val db: SQLiteManager get() = SQLiteManager.getInstance(app)

    @Before
    fun readableMedia() {
        // Robolectric reads no media file: every recitation is taken as 10 s long.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(10_000, 0) }
    }

    @After
    fun freshInstall() {
        // The app's singletons outlive a test's Application; the next test starts on a fresh install.
        for ((type, field) in listOf(SQLiteManager::class.java to "mInstance", AdClass::class.java to "instance")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        SuraActivity.isAd = false
        FavoriteActivity.isAd = false
        System.clearProperty("firebase.storage.bucket")
        System.clearProperty("firebase.remoteconfig.file")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main thread until the condition holds, for work handed over by other threads. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            idle()
        }
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T = launch(type, intent).get()

    fun <T : Activity> launch(type: Class<T>, intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { idle() }

    fun openSura(id: Int): SuraActivity = suraScreen(id).get()

    /** Opens a sura as a tap on its row of the main screen does. */
    fun suraScreen(id: Int): ActivityController<SuraActivity> {
        val main = start(MainActivity::class.java)
        val pager = main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        pager.currentItem = if (id >= 105) 0 else 1
        idle()
        val rows = list(main, if (id >= 105) SuraFragment::class.java else AyatFragment::class.java)
        val position = (rows.adapter as com.bravevan.appsol.techonologies.lastsurahs.Adapters.SurahsAdapter).item.indexOfFirst { it.id == id }
        row(rows, position).performClick()
        return launch(SuraActivity::class.java, shadowOf(main).nextStartedActivity)
    }

    fun list(activity: FragmentActivity, page: Class<*>): RecyclerView =
        activity.supportFragmentManager.fragments.first { page.isInstance(it) }.requireView().findViewById(R.id.rvSura)

    fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 10_000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    fun tap(activity: Activity, label: String) = find(activity.window.decorView) { it is TextView && it.text == label }!!.performClick()

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    fun <T> field(owner: Any, name: String): T {
        @Suppress("UNCHECKED_CAST")
        return owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T
    }

    fun tempDir(): File = Files.createTempDirectory("lastsurahs").toFile()
}
