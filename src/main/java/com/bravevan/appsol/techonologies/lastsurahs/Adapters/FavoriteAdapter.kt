/*
 * Shows saved favorite ayahs in item_fav rows with share and delete buttons. Deleting removes the
 * row from SQLiteManager first, and from the in-memory list only if that succeeds, then rebinds
 * everything. Once the list is empty, the hosting activity is finished.
 */
package com.bravevan.appsol.techonologies.lastsurahs.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bravevan.appsol.techonologies.lastsurahs.FavoriteActivity
import com.bravevan.appsol.techonologies.lastsurahs.R
import com.bravevan.appsol.techonologies.lastsurahs.Utils.AdClass
import com.bravevan.appsol.techonologies.lastsurahs.Utils.AyatModel
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SQLiteManager

class FavoriteAdapter(val item: ArrayList<AyatModel>, val context: Context) : RecyclerView.Adapter<FavoriteViewHolder>() {
    private var mRecyclerView: RecyclerView? = null
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val inflater = LayoutInflater.from(context).inflate(R.layout.item_fav, parent, false)
        return FavoriteViewHolder(inflater)
    }

    override fun getItemCount(): Int {
        return item.size
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        holder.suraName.text = item[position].text_arabic
        holder.suraNameEnglish.text = item[position].text_english
        // The shared text is the trimmed Arabic line, a newline, then the trimmed English line.
        // Any failure to start the chooser is swallowed.
        holder.share.setOnClickListener {
            try {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, item[position].text_arabic.trim() + "\n" + item[position].text_english.trim())
                context.startActivity(Intent.createChooser(shareIntent, "Choose one"))
                FavoriteActivity.isAd = true
            } catch (ignored: Exception) {
            }
        }
        holder.delete.setOnClickListener {
            val sqLiteManager = SQLiteManager.getInstance(context)
            // removeFavorite reports success. On false, the list and the toast are skipped, but
            // the empty check below still runs.
            val removed = sqLiteManager.removeFavorite(item[position].id)
            if (removed) {
                Toast.makeText(context, " Favorite removed successfully!", Toast.LENGTH_LONG).show()
                item.removeAt(position)
                // notifyDataSetChanged rebinds every row, so each click listener picks up its new
                // index after the removal shifts later items up.
                notifyDataSetChanged()
                AdClass.getDefaultInstance(context).showInterstitialAd()
            }
            // The adapter's context must be an AppCompatActivity. When the last favorite is gone,
            // the screen closes instead of showing an empty list.
            if (itemCount == 0) {
                (context as AppCompatActivity).finish()
            }
        }
    }
}
