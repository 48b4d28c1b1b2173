/*
 * Binds the Arabic text and English tafseer of each verse, with share and favorite buttons and a
 * text size read from SharedPrefManager, which FontAdapter writes. While MyApplication reports
 * playback, each bind picks the current ayat by comparing the elapsed duration with the delay
 * array. It saves that ayat through SharedPrefManager, rebuilds the Arabic text of the first item
 * with that ayat coloured, and nudges the list by two pixels. The RecyclerView is captured on
 * attach and used only for that scroll.
 */
package com.bravevan.appsol.techonologies.lastsurahs.Adapters

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bravevan.appsol.techonologies.lastsurahs.MyApplication
import com.bravevan.appsol.techonologies.lastsurahs.R
import com.bravevan.appsol.techonologies.lastsurahs.SuraActivity
import com.bravevan.appsol.techonologies.lastsurahs.Utils.AdClass
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SQLiteManager
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SharedPrefManager
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SuraModel

import java.util.ArrayList

class SuraAdapter(val item:ArrayList<SuraModel>, val delay: IntArray, val context: Context) : RecyclerView.Adapter<ViewHolderSura>(){
    val reg = "(?<=[\uFD3E])|(?=[\n])".toRegex()
    private lateinit var mRecyclerView : RecyclerView
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderSura {
        return ViewHolderSura(LayoutInflater.from(context).inflate(R.layout.item_sura, parent, false))
    }

    override fun getItemCount(): Int {
        return item.size
    }

    override fun onBindViewHolder(holder: ViewHolderSura, position: Int) {
        holder.suraNameArabic.text = item[position].sura_text_arabic
        holder.suraNameEnglish.text = item[position].sura_tafseer_english
        holder.suraNameArabic.textSize = SharedPrefManager.getFontSize(context).toFloat()
        val dbManager = SQLiteManager.getInstance(context)
        // The 0 matches the one passed to addFavorite below, so the icon reflects what that click
        // stores.
        if(dbManager.isAlreadyFavorite(item[position].id, 0)) holder.favorite.setImageResource(R.drawable.ic_favorite) else holder.favorite.setImageResource(R.drawable.ic_un_favorite)

        holder.share.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                try{
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        item[position].sura_text_arabic.trim()+"\n"+item[position].sura_tafseer_english
                    )
                    context.startActivity(Intent.createChooser(shareIntent, "Choose one"))
                    // Set only after startActivity returns; an exception skips it and is
                    // swallowed.
                    SuraActivity.isAd = true
                }catch (e:Exception){
                }
            }

        })

        holder.favorite.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dbManager.addFavorite(item[position].id, 0)
                // Rebinding reruns the isAlreadyFavorite check, which swaps the icon.
                notifyItemChanged(position)
                AdClass.getDefaultInstance(context).showInterstitialAd()
            }
        })

        val application = context.applicationContext as MyApplication
        val duration = application.duration
        val arb = item[0].sura_text_arabic
        val ayats = reg.split(arb, 0).toTypedArray()

        if(application.isPlaying){
            // index of the first ayat whose delay is not yet passed, else the last one
            var i=0
            var lastIndex=0
            while(i<delay.size){
                // With delays 0, 3000 and 6000 and a duration of 4000, this stops at i=2. With a
                // duration of 7000 the loop ends at 3 and falls back to 2.
                if((delay[i])>=duration) break
                lastIndex = i
                i++
            }
            if(i>=delay.size) i = lastIndex
            val sides= SharedPrefManager.getSuraAyat(context).split("#")
            // Keeps the text before the first "#" and replaces the rest with the chosen ayat
            // index.
            SharedPrefManager.setSuraAyat(context, sides[0]+"#Ayat "+i)
            var text= ""
            var j =0
            while(j<ayats.size){
                // The current ayat gets a coloured font tag and two trailing spaces; the others
                // get one space.
                text = if(j==i){
                    "$text<font color='#e3b843'>${ayats[j]}</font>  "
                }else{
                    text + ayats[j] + " "
                }
                j++
            }
            holder.suraNameArabic.text = Html.fromHtml(text)
            mRecyclerView.smoothScrollBy(0,2)

        }
    }
}
