/*
 * Binds ayah models to item_ayat rows with Arabic and English text, a favorite icon checked
 * against SQLiteManager, and a share button. While MyApplication reports playback, the delay array
 * marks where each row ends. The row whose range holds the application's duration value is tinted,
 * scrolled toward, and saved to SharedPrefManager as the last ayah.
 */
package com.bravevan.appsol.techonologies.lastsurahs.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bravevan.appsol.techonologies.lastsurahs.MyApplication
import com.bravevan.appsol.techonologies.lastsurahs.R
import com.bravevan.appsol.techonologies.lastsurahs.SuraActivity
import com.bravevan.appsol.techonologies.lastsurahs.Utils.AdClass
import com.bravevan.appsol.techonologies.lastsurahs.Utils.AyatModel
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SQLiteManager
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SharedPrefManager

class AyatAdapter(val item: ArrayList<AyatModel>, val delay: IntArray, val context: Context) : RecyclerView.Adapter<ViewHolderClass>() {
    /**
     * Assigned in onAttachedToRecyclerView, which runs before any bind. delay needs an entry for
     * every item, because binding reads delay[position] while playing.
     */
    private lateinit var mRecyclerView: RecyclerView
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderClass {
        val view = LayoutInflater.from(context).inflate(R.layout.item_ayat, parent, false)
        return ViewHolderClass(view)
    }

    override fun getItemCount(): Int {
        return item.size
    }

    override fun onBindViewHolder(holder: ViewHolderClass, position: Int) {
        holder.suraName.text = item[position].text_arabic
        holder.suraNameEnglish.text = item[position].text_english
        // The font size from preferences is applied on every bind, so a changed setting shows as
        // rows are rebound; setTextSize(float) treats the value as sp.
        holder.suraName.setTextSize(SharedPrefManager.getFontSize(context).toFloat())
        val sqLiteManager = SQLiteManager.getInstance(context)
        if (sqLiteManager.isAlreadyFavorite(0, item[position].id)) {
            holder.favorite.setImageResource(R.drawable.ic_favorite)
        } else {
            holder.favorite.setImageResource(R.drawable.ic_un_favorite)
        }
        holder.share.setOnClickListener {
            try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, item[position].text_arabic.trim() + "\n" + item[position].text_english.trim())
                context.startActivity(Intent.createChooser(shareIntent, "Choose one"))
                SuraActivity.isAd = true
            } catch (ignored: Exception) {
            }
        }
        holder.favorite.setOnClickListener {
            // This tap only adds a favorite and never removes one. notifyItemChanged then rebinds
            // this row, so the icon is read again from the database.
            sqLiteManager.addFavorite(0, item[position].id)
            AdClass.getDefaultInstance(context).showInterstitialAd()
            notifyItemChanged(position)
        }
        val application = context.applicationContext as MyApplication
        // Highlight the ayah whose time range contains the current playback position
        if (application.isPlaying) {
            // Row n covers the range after delay[n-1] up to delay[n], and row 0 starts at 0. For
            // example, with delay = [4000, 9000] and a duration of 5000, row 1 is highlighted
            // because 5000 > 4000 and 5000 <= 9000.
            var start = 0
            if (position != 0) {
                start = delay[position - 1]
            }
            val dur = application.duration
            if (dur > start && dur <= delay[position]) {
                holder.suraName.setTextColor(ContextCompat.getColor(context, R.color.colorOther))
                mRecyclerView.smoothScrollToPosition(position + 1)
                // Keeps the stored text before the first '#' and replaces the rest, so a stored
                // 'A#Ayat 2' becomes 'A#Ayat 5' when row 5 is current.
                SharedPrefManager.setSuraAyat(context, SharedPrefManager.getSuraAyat(context).split("#")[0] + "#Ayat " + position)
            } else {
                holder.suraName.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }
        } else {
            holder.suraName.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
    }

}
