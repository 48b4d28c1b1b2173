/*
 * Runs the app's home screen: a header with the last bookmarked sura and ayat, today's Hijri date,
 * two tab labels over a two-page ViewPager, and an ad slot. onCreate reads the bookmark and fills
 * the ad slot with either a banner or a small native ad, depending on a stored flag. It may then
 * open an update dialog, and finally builds the pager and the tab click handlers. Tab taps restyle
 * the header and move the pager, while swipes reach those same handlers through onPageSelected,
 * which also counts selections to time interstitials. Back opens an exit dialog with its own
 * native ad; the screen's ad and the dialogs' ad sit in separate fields, and onDestroy destroys
 * both.
 */
package com.bravevan.appsol.techonologies.lastsurahs

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bravevan.appsol.techonologies.lastsurahs.Utils.AdClass
import com.bravevan.appsol.techonologies.lastsurahs.Utils.Constants
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SQLiteManager
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SharedPrefManager
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SuraModel
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import java.util.ArrayList
import java.util.Calendar
import org.joda.time.Chronology
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.chrono.ISOChronology
import org.joda.time.chrono.IslamicChronology

/**
 * Holds the home screen's state; the two TextView fields are set in onCreate and read later by the
 * pager listener, so they must be assigned before any page can be selected.
 */
class MainActivity : AppCompatActivity() {
    var nativeAd: UnifiedNativeAd? = null
    private var dialogNativeAd: UnifiedNativeAd? = null
    /**
     * Counts page selections made through the pager listener and drives the every-second-selection
     * interstitial; nothing resets it while the activity lives.
     */
    private var time: Int = 0
    private var txt10Surah: TextView? = null
    private var txt5Surah: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Asks the shared ad helper for an interstitial before any view is set up; whether
        // anything appears is up to that helper.
        AdClass.getDefaultInstance(this@MainActivity).showInterstitialAd()
        setSupportActionBar(findViewById<Toolbar>(R.id.toolBar))
        val txtLAyat = findViewById<TextView>(R.id.txt_l_ayat)
        val txtLSura = findViewById<TextView>(R.id.txt_l_sura)
        // The bookmark is one string of sura and ayat joined by '#'. Reading index 1 below needs
        // at least one '#' in it, or the lookup throws.
        val lastMarkSuraAyat = SharedPrefManager.getSuraAyat(this@MainActivity).split("#")

        txtLSura.text = lastMarkSuraAyat[0]
        txtLAyat.text = lastMarkSuraAyat[1]
        try {
            val r = Runnable {
                // The same FrameLayout takes either ad kind, or is hidden when there is no
                // network.
                val layout = findViewById<FrameLayout>(R.id.adView)

                if (Constants.IsNetworkConnectionAvailable(this@MainActivity)) {
                    // A true flag picks the adaptive banner path; false picks a small native ad
                    // loaded into the same container.
                    val adaptiveBannerFirst = SharedPrefManager.getBooleanPrefVal(this@MainActivity, Constants.IsBannerAd)
                    if (adaptiveBannerFirst) {
                        MobileAds.initialize(this@MainActivity) {}

                        val adView = AdView(this@MainActivity)
                        adView.adUnitId = (getString(R.string.adaptive_banner_ad_unit_id))
                        layout.addView(adView)

                        // Inside this lambda 'this' is the activity, since a Kotlin lambda has no
                        // receiver of its own.
                        Constants.loadBanner(adView, this)

                    } else {
                        val builder = AdLoader.Builder(
                            this@MainActivity,
                            this@MainActivity.resources.getString(R.string.native_advanced_unit_id)
                        )

                        // nativeAd holds this screen's ad; both dialogs keep theirs in
                        // dialogNativeAd, so a dialog's ad leaves this one in place.
                        builder.forUnifiedNativeAd { unifiedNativeAd ->
                            // OnUnifiedNativeAdLoadedListener implementation.
                            // You must call destroy on old ads when you are done with them,
                            // otherwise you will have a memory leak.
                            if (this@MainActivity.nativeAd != null) {
                                this@MainActivity.nativeAd?.destroy()
                            }
                            this@MainActivity.nativeAd = unifiedNativeAd

                            val inflater =
                                this@MainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                            val adView = inflater.inflate(
                                R.layout.unified_ad_small, null
                            ) as UnifiedNativeAdView

                            Constants.populateUnifiedNativeAdViewSmall(
                                unifiedNativeAd,
                                adView
                            )
                            // Clearing first leaves only the newest ad in the slot if the loader
                            // delivers more than once.
                            layout.removeAllViews()
                            layout.addView(adView)
                        }
                        // Video in the native ad starts with sound on.
                        val videoOptions = VideoOptions.Builder().setStartMuted(false).build()

                        val adOptions =
                            NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

                        builder.withNativeAdOptions(adOptions)

                        val adLoader = builder.withAdListener(object : AdListener() {
                            // A failed load does nothing, so the slot keeps whatever it held
                            // before, which is nothing on the first load.
                            override fun onAdFailedToLoad(errorCode: Int) {}
                        }).build()
                        adLoader.loadAd(AdRequest.Builder().build())
                    }

                } else {
                    // With no network the slot is taken out of the layout so it uses no space.
                    layout.visibility = View.GONE
                }
            }
            // run() executes the Runnable on the calling thread, so all of the ad setup above
            // happens inline during onCreate and no new thread is started.
            Thread(r).run()
        } catch (ignored: Exception) {
        }
        val app = applicationContext as MyApplication
        // The update dialog opens only when app.vc is greater than this build's version code.
        if (BuildConfig.VERSION_CODE < app.vc) {
            showUpdateDialog(this@MainActivity)
        }

        val pager = findViewById<ViewPager>(R.id.viewPager)
        // Must run before the tab click handlers are attached, since those handlers set this
        // pager's current item.
        setupViewPager(pager)

        val db = SQLiteManager.getInstance(this@MainActivity)

        db.test()
        val date = findViewById<TextView>(R.id.txt_date)
        val img10Surah = findViewById<ImageView>(R.id.img_l10)
        val img5Surah = findViewById<ImageView>(R.id.img_l5)
        val v10Sura = findViewById<View>(R.id.v_10_sura)
        val v5Sura = findViewById<View>(R.id.v_5_sura)
        txt10Surah = findViewById(R.id.txt_l10_sura)
        txt5Surah = findViewById(R.id.txt_l5_sura)

        val now = Calendar.getInstance()
        val chronolGregorian: Chronology = ISOChronology.getInstanceUTC()
        val chronolHijri: Chronology = IslamicChronology.getInstanceUTC()

        // Calendar months are 0-based, Joda months are 1-based
        val todaysDate = LocalDate(now[Calendar.YEAR], now[Calendar.MONTH] + 1, now[Calendar.DATE], chronolGregorian)
        // Both dates are the same instant at UTC midnight, as both chronologies are in UTC; only the
        // chronology differs, giving Hijri year, month and day.
        val islamicDate = LocalDate(todaysDate.toDateTimeAtStartOfDay(DateTimeZone.UTC), chronolHijri)

        // Names are indexed 0 to 11 for Hijri months 1 to 12.
        val monthInIslamic = arrayOf("Muharram",	"Safar",	"Rabi al-Awwal",	"Rabi al-Akhir",	"Jamadi al-Awwal",	"Jamadi al-Akhir",	"Rajab",
            "Shabaan",	"Ramadhan",	"Shawwal",	"Zilqad",	"Zilhajj")
        // Example: Hijri month 9 gives index 8, which is "Ramadhan".
        val islamicMonth = monthInIslamic[islamicDate.monthOfYear - 1]

        // Builds the text as month name, day, a comma and the Hijri year.
        date.text = TextUtils.concat(
            islamicMonth, " ", islamicDate.dayOfMonth.toString(), ", ",
            islamicDate.year.toString()
        )
        // Selecting the first tab hides the second tab's marker image, dims the second tab to 0.4
        // alpha, brings the first tab to full alpha and shows page 0.
        txt10Surah!!.setOnClickListener {
            img5Surah.visibility = View.INVISIBLE
            v5Sura.alpha = 0.4f
            txt5Surah!!.alpha = 0.4f
            txt10Surah!!.alpha = 1f
            img10Surah.visibility = View.VISIBLE
            v10Sura.alpha = 1.0f
            pager.currentItem = 0
        }

        // Mirror of the first handler: dims the first tab, highlights this one and shows page 1.
        txt5Surah!!.setOnClickListener {
            img10Surah.visibility = View.INVISIBLE
            v10Sura.alpha = 0.4f
            txt10Surah!!.alpha = 0.4f
            txt5Surah!!.alpha = 1f
            img5Surah.visibility = View.VISIBLE
            v5Sura.alpha = 1.0f
            pager.currentItem = 1
        }
    }

    override fun onBackPressed() {
        // super is not called, so Back never closes the activity by itself; the exit dialog
        // decides what happens.
        showDialog(this@MainActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The last ads loaded for the screen and the dialogs are released here, as each is only
        // destroyed when a newer one replaces it.
        nativeAd?.destroy()
        dialogNativeAd?.destroy()
    }

    private fun getLast10Suras(suras: ArrayList<SuraModel>) {
        suras.clear()
        suras.addAll(SQLiteManager.getInstance(this@MainActivity).getSuras("105,106,107,108,109,110,111,112,113,114"))
    }

    private fun getLast5Suras(suras: ArrayList<SuraModel>) {
        suras.clear()
        suras.addAll(SQLiteManager.getInstance(this@MainActivity).getSuras("36,55,56,67,18"))
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the bookmark each time the screen comes to the front, so a mark changed on
        // another screen shows here on return; the same '#' rule as in onCreate applies.
        val txtLAyat = findViewById<TextView>(R.id.txt_l_ayat)
        val txtLSura = findViewById<TextView>(R.id.txt_l_sura)
        val lastMarkSuraAyat = SharedPrefManager.getSuraAyat(this@MainActivity).split("#")

        txtLSura.text = lastMarkSuraAyat[0]
        txtLAyat.text = lastMarkSuraAyat[1]
    }

    private fun setupViewPager(viewPager: ViewPager) {
        // Page 0 is the sura fragment and page 1 the ayat fragment; the tab handlers and
        // onPageSelected depend on this order.
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFrag(SuraFragment(), getString(R.string.tab_sura))
        adapter.addFrag(AyatFragment(), getString(R.string.tab_ayat))
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageSelected(pos: Int) {
                // Check if this is the page you want.
                if (pos == 0) {
                    // Reusing the tab clicks keeps the header styling the same for swipes and
                    // taps; any position other than 0 is treated as page 1.
                    txt10Surah!!.performClick()
                } else
                    txt5Surah!!.performClick()

                // Example: selections 2, 4 and 6 show an interstitial, while 1, 3 and 5 do not.
                time++
                if (time != 0 && time % 2 == 0)
                    AdClass.getDefaultInstance(this@MainActivity).showInterstitialAd()
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Builds and shows a dialog offering to open the store listing, with a native ad in its
     * container when the network is up.
     */
    private fun showUpdateDialog(context: Context) {
        val dialog = Dialog(context)

        dialog.setContentView(R.layout.update_dialog)

        val adContainerView = dialog.findViewById<FrameLayout>(R.id.banner_container)
        if (Constants.IsNetworkConnectionAvailable(this@MainActivity)) {
            val builder = AdLoader.Builder(
                this@MainActivity,
                this@MainActivity.resources.getString(R.string.native_advanced_unit_id)
            )

            // A newly loaded ad replaces any earlier dialog ad, whether that one came from this
            // dialog or the exit dialog, because both share dialogNativeAd.
            builder.forUnifiedNativeAd { unifiedNativeAd ->
                // OnUnifiedNativeAdLoadedListener implementation.
                // You must call destroy on old ads when you are done with them,
                // otherwise you will have a memory leak.
                if (this@MainActivity.dialogNativeAd != null) {
                    this@MainActivity.dialogNativeAd?.destroy()
                }
                this@MainActivity.dialogNativeAd = unifiedNativeAd

                val inflater =
                    this@MainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                val adView = inflater.inflate(
                    R.layout.unified_ad, null
                ) as UnifiedNativeAdView

                Constants.populateUnifiedNativeAdView(
                    unifiedNativeAd,
                    adView
                )
                adContainerView.removeAllViews()
                adContainerView.addView(adView)
            }
            val videoOptions = VideoOptions.Builder().setStartMuted(false).build()

            val adOptions =
                NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

            builder.withNativeAdOptions(adOptions)

            val adLoader = builder.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {}
            }).build()
            adLoader.loadAd(AdRequest.Builder().build())
        }

        val btnMaybe = dialog.findViewById<Button>(R.id.btnCancel)
        val btnUpdateClk = dialog.findViewById<Button>(R.id.btnOk)

        btnUpdateClk.setOnClickListener {
            // The market scheme opens the store app directly; if no app handles it, the catch
            // opens the web store page for the same package instead.
            val uri: Uri = Uri.parse("market://details?id=" + this@MainActivity.applicationContext.packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)

            // NO_HISTORY keeps the store screen off the back stack once it is left, and
            // MULTIPLE_TASK with NEW_DOCUMENT open it as a separate task.
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            )
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "http://play.google.com/store/apps/details?id=" +
                                    this@MainActivity.applicationContext.packageName
                        )
                    )
                )
            }
        }

        btnMaybe.setOnClickListener {
            // Close dialog
            dialog.dismiss()
        }
        // Touches outside do not close the dialog; the cancel button or the back key do.
        dialog.setCanceledOnTouchOutside(false)
        // Show Dialog
        dialog.show()
        val dialogWindow = dialog.window
        // Makes the dialog full width with height fitted to its content, and puts the custom
        // drawable in place of the window's default background.
        dialogWindow?.setLayout(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialogWindow?.setBackgroundDrawableResource(R.drawable.bg_drawable)
    }

    /**
     * Builds the exit dialog on the same pattern as the update dialog; only the layout and the
     * confirm button's action differ.
     */
    private fun showDialog(context: Context) {
        val dialog = Dialog(context)

        dialog.setContentView(R.layout.exit_dialog)

        val adContainerView = dialog.findViewById<FrameLayout>(R.id.banner_container)
        if (Constants.IsNetworkConnectionAvailable(this@MainActivity)) {
            val builder = AdLoader.Builder(
                this@MainActivity,
                this@MainActivity.resources.getString(R.string.native_advanced_unit_id)
            )

            builder.forUnifiedNativeAd { unifiedNativeAd ->
                // OnUnifiedNativeAdLoadedListener implementation.
                // You must call destroy on old ads when you are done with them,
                // otherwise you will have a memory leak.
                if (this@MainActivity.dialogNativeAd != null) {
                    this@MainActivity.dialogNativeAd?.destroy()
                }
                this@MainActivity.dialogNativeAd = unifiedNativeAd

                val inflater =
                    this@MainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                val adView = inflater.inflate(
                    R.layout.unified_ad, null
                ) as UnifiedNativeAdView

                Constants.populateUnifiedNativeAdView(
                    unifiedNativeAd,
                    adView
                )
                adContainerView.removeAllViews()
                adContainerView.addView(adView)
            }
            val videoOptions = VideoOptions.Builder().setStartMuted(false).build()

            val adOptions =
                NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

            builder.withNativeAdOptions(adOptions)

            val adLoader = builder.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {}
            }).build()
            adLoader.loadAd(AdRequest.Builder().build())
        }

        val btnMaybe = dialog.findViewById<Button>(R.id.btnCancel)
        val btnUpdateClk = dialog.findViewById<Button>(R.id.btnOk)
        btnUpdateClk.setOnClickListener {
            // Confirming ends the app's whole process rather than finishing only this activity.
            Process.killProcess(Process.myPid())
        }

        btnMaybe.setOnClickListener {
            // Close dialog
            dialog.dismiss()
        }
        dialog.setCanceledOnTouchOutside(false)
        // Show Dialog
        dialog.show()
        val dialogWindow = dialog.window
        dialogWindow?.setLayout(
            ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialogWindow?.setBackgroundDrawableResource(R.drawable.bg_drawable)
    }

    /**
     * The View parameter fits the signature a layout onClick handler needs; the view itself is not
     * used.
     */
    fun openSettings(view: View) {
        startActivity(Intent(this, SettingsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun onFavClick(view: View) {
        startActivity(Intent(this, FavoriteActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Supplies the pager from two lists filled once in setupViewPager; with
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed, and the others
     * stay started.
     */
    class ViewPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Fragments and titles sit in two parallel lists. Position i in one matches position i in
         * the other, which addFrag keeps true by adding to both.
         */
        private val mFragmentList: MutableList<Fragment> = ArrayList()

        private val mFragmentTitleList: MutableList<String> = ArrayList()

        override fun getItem(position: Int): Fragment {
            // The pager only asks for positions 0 to getCount() minus 1; any other index throws.
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFrag(fragment: Fragment, title: String) {

            mFragmentList.add(fragment)

            mFragmentTitleList.add(title)

        }

        override fun getPageTitle(position: Int): CharSequence {

            // Tab titles come from the same position as the fragment, so adding a fragment without
            // a title would break the pairing.
            return mFragmentTitleList[position]

        }
    }
}
