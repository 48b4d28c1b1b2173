/*
 * Shows one sura on a two-page pager (ayat list and full sura) with an audio player, a seek bar,
 * and banner, native, interstitial and rewarded ads. onCreate reads the sura from the intent
 * extras, loads its rows from SQLite and builds a MediaPlayer from the first row's audio name.
 * That name is looked up first as a raw resource, then as an mp3 in internal storage, and
 * otherwise a dialog offers to download it from Firebase Storage. Play, tab taps and page swipes
 * all act on the one shared player. They also set the application's playing flag and elapsed
 * position, which the two page adapters are refreshed against.
 */
package com.bravevan.appsol.techonologies.lastsurahs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bravevan.appsol.techonologies.lastsurahs.Utils.AdClass
import com.bravevan.appsol.techonologies.lastsurahs.Utils.Constants
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SQLiteManager
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SharedPrefManager
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SuraModel
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import java.util.Timer
import java.util.TimerTask

/**
 * Also listens for rewarded ad payouts, so it can be passed as the listener when the rewarded
 * interstitial is shown from the download dialog.
 */
class SuraActivity : AppCompatActivity(), OnUserEarnedRewardListener {
    /**
     * The single player for this screen, shared by the play button, the tab handlers, the seek
     * bar, the timer and the download callback. It stays null while the audio file is neither
     * bundled nor downloaded.
     */
    var player: MediaPlayer? = null
    var seekBar: SeekBar? = null
    var sTime: TextView? = null
    var eTime: TextView? = null
    /**
     * Counts page selections so that an interstitial is shown on every second one.
     */
    private var time = 0
    /**
     * Holds the rewarded interstitial once loadAd succeeds. It stays null on failure, and then the
     * download button skips showing it.
     */
    var rewardedInterstitialAd: RewardedInterstitialAd? = null
    var nativeAd: UnifiedNativeAd? = null
    /**
     * Native ad for the download dialog, kept apart so the dialog and the screen each destroy only
     * their own ad.
     */
    private var dialogNativeAd: UnifiedNativeAd? = null
    private var timer: Timer? = null
    /**
     * Defaults to 0 when no extras arrive. It is then used both for the database query and for the
     * fragment arguments.
     */
    private var suraId: Int = 0
    private var suraName: String? = ""
    private var suraOrigin: String? = ""
    private var suraTotalAyats: String? = ""
    private var txtSuraName: TextView? = null
    private var ayat: TextView? = null
    private var sura: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sura)
        // The SDK is initialised before the first load request. loadAd right after starts fetching
        // the rewarded ad, so it may be ready by the time a download is offered.
        MobileAds.initialize(this) { initializationStatus: InitializationStatus? -> }
        loadAd()
        txtSuraName = findViewById<TextView>(R.id.sura_name)
        val txtSuraOrigin = findViewById<TextView>(R.id.txt_sura_origin)
        val txtNVerses = findViewById<TextView>(R.id.txt_n_verses)
        ayat = findViewById<TextView>(R.id.txt_l10_sura)
        sura = findViewById<TextView>(R.id.txt_l5_sura)
        val vL10 = findViewById<View>(R.id.v_10_sura)
        val vL5 = findViewById<View>(R.id.v_5_sura)
        val pager = findViewById<ViewPager>(R.id.suraViewPager)
        val playPause = findViewById<ImageView>(R.id.img_p_p)
        try {
            // The ad slot at the bottom is chosen here. With no network the container is hidden,
            // with the banner preference set an adaptive banner is used, and otherwise a small
            // native ad is loaded.
            val thread = Thread {
                val container = findViewById<FrameLayout>(R.id.adView)
                if (Constants.IsNetworkConnectionAvailable(this@SuraActivity)) {
                    val isBanner = SharedPrefManager.getBooleanPrefVal(this@SuraActivity, Constants.IsBannerAd)
                    if (isBanner) {
                        MobileAds.initialize(this@SuraActivity) { }
                        val adView = AdView(this@SuraActivity)
                        adView.adUnitId = getString(R.string.adaptive_banner_ad_unit_id)
                        container.addView(adView)
                        Constants.loadBanner(adView, this@SuraActivity)
                    } else {
                        val builder = AdLoader.Builder(
                            this@SuraActivity,
                            resources.getString(R.string.native_advanced_unit_id)
                        )
                        // Each newly delivered native ad destroys the previous one before
                        // replacing it. The container is emptied first so only one ad view is ever
                        // shown.
                        builder.forUnifiedNativeAd { unifiedNativeAd: UnifiedNativeAd ->
                            if (nativeAd != null) {
                                nativeAd!!.destroy()
                            }
                            nativeAd = unifiedNativeAd
                            val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                            val adView = inflater
                                .inflate(R.layout.unified_ad_small, null) as UnifiedNativeAdView
                            Constants.populateUnifiedNativeAdViewSmall(unifiedNativeAd, adView)
                            container.removeAllViews()
                            container.addView(adView)
                        }

                        //Video initialization
                        val videoOptions = VideoOptions.Builder()
                            .setStartMuted(false)
                            .build()
                        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
                        builder.withNativeAdOptions(adOptions)

                        //Load ad
                        val adLoader = builder.withAdListener(object : AdListener() {
                            override fun onAdFailedToLoad(errorCode: Int) {
                            }
                        }).build()
                        val request = AdRequest.Builder().build()
                        adLoader.loadAd(request)
                    }
                } else {
                    container.visibility = View.GONE
                }
            }
            // run() executes the block on the calling thread, here the main thread, so the views
            // are touched synchronously before the extras are read.
            thread.run()
        } catch (e: Exception) {
        }
        if (intent.extras != null) {
            // Reading the extras must come before the database query and setupViewPager, because
            // both use suraId.
            suraId = intent!!.extras!!.getInt(Constants.SURAH_ID)
            suraName = intent!!.extras!!.getString(Constants.SURAH_NAME)
            suraOrigin = intent!!.extras!!.getString(Constants.SURAH_ORIGIN)
            suraTotalAyats = intent!!.extras!!.getString(Constants.SURAH_T_AYATS)
            txtSuraName!!.text = suraName
            txtSuraOrigin.text = suraOrigin
            txtNVerses.text = suraTotalAyats
            // Stores the sura name joined to "Ayat 1" by '#' as the starting entry in shared
            // preferences.
            SharedPrefManager.setSuraAyat(this, "$suraName#Ayat 1")
        }
        val suraShorts = ArrayList<SuraModel>()
        val sqLiteManager = SQLiteManager.getInstance(this)
        suraShorts.clear()
        // Every row for this sura is loaded, but only the first row's audio name is used to build
        // the player.
        suraShorts.addAll(sqLiteManager.getSura(suraId))
        // The ayat tab highlights itself, dims the sura tab and moves the pager to page 0. A
        // running track is stopped and re-prepared at position 0, because a MediaPlayer must be
        // prepared again after stop() before it can seek or start.
        ayat!!.setOnClickListener {
            vL10.alpha = 1.0f
            vL5.alpha = 0.4f
            ayat!!.alpha = 1.0f
            sura!!.alpha = 0.4f
            pager.currentItem = 0
            if (player != null) {
                player!!.stop()
                val application = applicationContext as MyApplication
                application.playing = false
                player!!.prepare()
                player!!.seekTo(0)
                playPause.setImageResource(R.drawable.ic_play)
            }
        }
        // Mirror of the ayat tab for page 1, with the same stop, prepare and rewind of the player.
        sura!!.setOnClickListener {
            vL5.alpha = 1.0f
            vL10.alpha = 0.4f
            sura!!.alpha = 1.0f
            ayat!!.alpha = 0.4f
            pager.currentItem = 1
            if (player != null) {
                player!!.stop()
                val application = applicationContext as MyApplication
                application.playing = false
                player!!.prepare()
                player!!.seekTo(0)
                playPause.setImageResource(R.drawable.ic_play)
            }
        }
        val txtName = findViewById<TextView>(R.id.txt_audio_name)
        seekBar = findViewById<SeekBar>(R.id.seekBar)
        sTime = findViewById<TextView>(R.id.txt_s_time)
        eTime = findViewById<TextView>(R.id.txt_e_time)
        // The audio title is copied from the sura name view, so it must run after the extras have
        // filled that view.
        txtName.text = txtSuraName!!.text
        if (suraShorts.size > 0) {
            // When the file is neither bundled nor downloaded, this opens the download dialog and
            // leaves player null.
            player = getMediaPlayer(suraShorts[0].sura_audio)
        }
        // The play button has three states. With a null player it only retries getMediaPlayer,
        // which may open the download dialog again, and nothing plays on that click. While playing
        // it pauses. Otherwise it starts playback and the once-per-second progress timer.
        playPause.setOnClickListener {
            val application = applicationContext as MyApplication
            if (player == null) {
                if (suraShorts.size > 0) {
                    player = getMediaPlayer(suraShorts[0].sura_audio)
                }
            } else if (player!!.isPlaying) {
                playPause.setImageResource(R.drawable.ic_play)
                player!!.pause()
                application.playing = false
            } else {
                playPause.setImageResource(R.drawable.ic_pause)
                // The end label and seek bar range come from the track length in milliseconds, so
                // seek bar progress values are positions in milliseconds.
                eTime!!.text = getTimeString(player!!.duration.toLong())
                seekBar!!.max = player!!.duration
                seekBar!!.progress = player!!.currentPosition
                // On completion the player rewinds to 0 and the button returns to the play icon.
                // The timer keeps ticking, but with isPlaying false it no longer refreshes the
                // adapters.
                player!!.setOnCompletionListener {
                    application.playing = false
                    player!!.seekTo(0)
                    seekBar!!.progress = 0
                    playPause.setImageResource(R.drawable.ic_play)
                }
                player!!.start()
                application.playing = true

                //***********************TIMER********************************************************
                // One timer at a time: the one from an earlier play is cancelled first.
                timer?.cancel()
                timer = Timer()
                // Ticks start at once and then come every 1000 ms on the timer's own thread. Each
                // tick posts its view updates to the UI thread.
                timer!!.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        runOnUiThread(Runnable {
                            // A tick handed over just before the screen closed finds no player.
                            val player = player ?: return@Runnable
                            sTime!!.text = getTimeString(player.currentPosition.toLong())
                            seekBar!!.progress = player.currentPosition
                            // The elapsed position is published on the application object for the
                            // adapters. Only the adapter of the visible page is refreshed, and
                            // only while audio is actually playing.
                            application.duration = player.currentPosition
                            if (player.isPlaying) {
                                if (pager.currentItem == 0) {
                                    application.ayatAdapter.notifyDataSetChanged()
                                } else {
                                    application.suraAdapter.notifyDataSetChanged()
                                }
                            }
                        })
                    }
                }, 0, 1000)
            }
        }
        seekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser is true only for user drags, so the timer's programmatic progress
                // updates don't seek the player.
                if (fromUser) {
                    player?.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        setupViewPager(pager)
    }

    /**
     * Requests one rewarded interstitial for the rewarded_interstitial unit. On success it is
     * stored with a full-screen callback attached, and on failure the field is left as it was.
     */
    private fun loadAd() {
        val adRequest = AdRequest.Builder().build()
        RewardedInterstitialAd.load(
            this,
            getString(R.string.rewarded_interstitial),
            adRequest,
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                }

                override fun onAdLoaded(interstitialAd: RewardedInterstitialAd) {
                    rewardedInterstitialAd = interstitialAd
                    rewardedInterstitialAd!!.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                // Called when ad fails to show.
                            }

                            override fun onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                            }
                        }
                }
            })
    }

    /**
     * Builds the pager from two fragments, each given the sura id and "from_main" set to false.
     * The ayat fragment is added first and the sura fragment second, so indexes 0 and 1 match the
     * ayat and sura tab handlers.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        val suraFragment = SuraFragment()
        val suraExtras = Bundle()
        suraExtras.putBoolean("from_main", false)
        suraExtras.putInt(Constants.SURAH_ID, suraId)
        suraFragment.arguments = suraExtras
        val ayatFragment = AyatFragment()
        val ayatExtras = Bundle()
        ayatExtras.putBoolean("from_main", false)
        ayatExtras.putInt(Constants.SURAH_ID, suraId)
        ayatFragment.arguments = ayatExtras
        adapter.addFrag(ayatFragment, getString(R.string.tab_ayat))
        adapter.addFrag(suraFragment, getString(R.string.tab_sura))
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // A swipe goes through the same tab click handler, so the highlight and player reset
            // match a tap. Both application adapters are then refreshed.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    ayat!!.performClick()
                } else {
                    sura!!.performClick()
                }
                val application = applicationContext as MyApplication
                if (application.suraAdapter != null) application.suraAdapter.notifyDataSetChanged()
                if (application.ayatAdapter != null) application.ayatAdapter.notifyDataSetChanged()
                // time goes 1, 2, 3, 4 over successive selections, so an interstitial is shown at
                // 2 and 4, that is on every second page change.
                time++
                if (time != 0 && time % 2 == 0) {
                    AdClass.getDefaultInstance(this@SuraActivity).showInterstitialAd()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Returns the existing player unchanged when there is one. Otherwise the name is tried as a
     * raw resource, where getIdentifier returns 0 when none exists, and then as a file in
     * filesDir. For example "sura12" becomes "sura12.mp3" before the file check.
     */
    fun getMediaPlayer(audioName: String): MediaPlayer? {
        if (player == null) {
            if (resources.getIdentifier(audioName, "raw", packageName) != 0) {
                player = MediaPlayer.create(
                    this,
                    resources.getIdentifier(
                        audioName,
                        "raw",
                        packageName
                    )
                )
            } else {
                var audioPath = audioName
                if (!audioName.endsWith(".mp3")) {
                    audioPath = "$audioName.mp3"
                }
                val audioFile = File(filesDir, audioPath)
                if (audioFile.exists()) {
                    // This is the only branch that returns early. It does so right after creating
                    // the player from the downloaded file's path.
                    player = MediaPlayer.create(this, Uri.parse(audioFile.path))
                    return player!!
                } else {
                    // The dialog gets the name ending in ".mp3"; player stays null and null is
                    // returned until a download completes.
                    launchDownloadDialog(this, audioPath)
                }
            }
        }
        return player
    }

    /**
     * Playback stops once the screen is no longer visible, and the shared playing flag is cleared.
     * The player is prepared again at 0, so the play button can start it on return.
     */
    override fun onStop() {
        // On stop the player is stopped, then prepared again so that it can restart from the
        // beginning later.
        super.onStop()
        if (player != null) {
            player!!.stop()
            player!!.prepare()
            (applicationContext as MyApplication).playing = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled before the player is released and nulled, so no new ticks are
        // scheduled against a released player.
        timer?.cancel()
        player?.release()
        player = null
        // Both native ads are destroyed, because each is owned only by this activity.
        nativeAd?.destroy()
        dialogNativeAd?.destroy()
    }

    /**
     * Formats milliseconds as mm:ss, dropping whole hours. For example, 3725000 ms leaves 125000
     * after removing the hour, which gives 2 minutes and 5 seconds, so "02:05".
     */
    fun getTimeString(millis: Long): String {
        val buf = StringBuffer()
        val minutes = (millis % (1000 * 60 * 60) / (1000 * 60)).toInt()
        val seconds = (millis % (1000 * 60 * 60) % (1000 * 60) / 1000).toInt()
        buf
            .append(String.format("%02d", minutes))
            .append(":")
            .append(String.format("%02d", seconds))
        return buf.toString()
    }

    /**
     * Shows a dialog that offers to download audioName. It cannot be closed by touching outside
     * it, and Cancel simply dismisses it. If the network is available, a full-size native ad is
     * also loaded into its banner container.
     */
    private fun launchDownloadDialog(mContext: Context, audioName: String) {
        val dialog = Dialog(mContext, android.R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_download)
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<View>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }

        val container = dialog.findViewById<FrameLayout>(R.id.banner_container)
        // The network check here uses the activity, not the mContext parameter, although both are
        // this same activity when called from getMediaPlayer.
        if (Constants.IsNetworkConnectionAvailable(this)) {
            val builder = AdLoader.Builder(
                this@SuraActivity,
                resources.getString(R.string.native_advanced_unit_id)
            )
            // Kept apart from the screen's own native ad, so loading here leaves that one in place.
            builder.forUnifiedNativeAd { unifiedNativeAd: UnifiedNativeAd ->
                if (dialogNativeAd != null) {
                    dialogNativeAd!!.destroy()
                }
                dialogNativeAd = unifiedNativeAd
                val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val adView = inflater
                    .inflate(R.layout.unified_ad, null) as UnifiedNativeAdView
                Constants.populateUnifiedNativeAdView(unifiedNativeAd, adView)
                container.removeAllViews()
                container.addView(adView)
            }

            //Video initialization
            val videoOptions = VideoOptions.Builder()
                .setStartMuted(false)
                .build()
            val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
            builder.withNativeAdOptions(adOptions)

            //Load ad
            val adLoader = builder.withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                }
            }).build()
            val request = AdRequest.Builder().build()
            adLoader.loadAd(request)
        }

        val progressBar = dialog.findViewById<ProgressBar>(R.id.download_progress)

        val btnOk = dialog.findViewById<Button>(R.id.btnOk)
        // Confirming shows the rewarded ad if one is loaded, then locks the dialog. The OK button
        // is disabled and Cancel hidden, so the download cannot be started twice or abandoned.
        btnOk.setOnClickListener { view ->
            if (rewardedInterstitialAd != null) {
                rewardedInterstitialAd!!.show(this@SuraActivity, this@SuraActivity)
            }
            view.isEnabled = false
            val btnCancel = dialog.findViewById<View>(R.id.btnCancel)
            btnCancel.visibility = View.INVISIBLE
            progressBar.visibility = View.VISIBLE
            progressBar.progressDrawable
                .setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            var count = 0
            val storage = FirebaseStorage.getInstance()
            // The file is fetched from "audio/<name>" in the default storage bucket and written to
            // filesDir under the same name. That is the path getMediaPlayer checks for.
            val storageRef = storage.reference.child("audio")
            val audioRef = storageRef.child(audioName)
            val localFile = File(filesDir, audioRef.name)
            audioRef.getFile(localFile).addOnSuccessListener { taskSnapshot: FileDownloadTask.TaskSnapshot? ->
                Toast.makeText(
                    this@SuraActivity,
                    "Downloaded successfully!",
                    Toast.LENGTH_SHORT
                ).show()
                // player is still null here, so getMediaPlayer goes through its lookup again and
                // now finds the file. It does not start playback; the play button does that.
                player = getMediaPlayer(audioName)
                dialog.dismiss()
            }.addOnFailureListener {
                Toast.makeText(
                    this@SuraActivity,
                    "Download Failed!",
                    Toast.LENGTH_SHORT
                ).show()
                // On failure the dialog closes, and the next play tap calls getMediaPlayer again,
                // which opens a new download dialog.
                progressBar.visibility = View.GONE
                dialog.dismiss()
            }.addOnProgressListener { taskSnapshot: FileDownloadTask.TaskSnapshot ->
                if (count > 3) {
                    count = 0
                }
                when (count) {
                    0 -> dialog.findViewById<Button>(R.id.btnOk).text = "Downloading."
                    1 -> dialog.findViewById<Button>(R.id.btnOk).text = "Downloading.."
                    2 -> dialog.findViewById<Button>(R.id.btnOk).text = "Downloading..."
                    3 -> dialog.findViewById<Button>(R.id.btnOk).text = "Downloading...."
                }
                count++
                // calculating progress percentage
                val progress =
                    100.0 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount

                // setting progress percentage to progress bar
                progressBar.progress = progress.toInt()
            }
        }
        // A transparent background and full-width layout let the dialog's own layout set its look.
        // The keyboard is kept hidden.
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
    }

    /**
     * Closes the screen, which stops playback in onStop and releases it in onDestroy.
     */
    fun onBackMain(view: View) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // If the shared flag is set on return, one interstitial is shown and the flag is cleared,
        // so it shows once per setting.
        if (isAd) {
            AdClass.getDefaultInstance(this).showInterstitialAd()
            isAd = false
        }
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {}

    /**
     * A fixed, append-only list of pages with titles. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
     * only the visible fragment reaches the resumed state. The two lists grow together in addFrag,
     * so their indexes always line up.
     */
    class ViewPagerAdapter(manager: FragmentManager?) :
        FragmentPagerAdapter(manager!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFrag(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }
    }

    /**
     * isAd lives in the companion, so it is shared across all instances of this activity and can
     * be set before one is opened.
     */
    companion object {
        var isAd = false
    }
}
