/*
 * Lists the surahs with a one-based number, English and Arabic names, origin and verse count.
 * Tapping a row stores the English name in SharePref and opens SuraActivity, passing the surah's
 * id, name, origin and a verse-count label as extras.
 */
package com.bravevan.appsol.techonologies.lastsurahs.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bravevan.appsol.techonologies.lastsurahs.R
import com.bravevan.appsol.techonologies.lastsurahs.SuraActivity
import com.bravevan.appsol.techonologies.lastsurahs.Utils.Constants
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SharePref
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SuraModel

import java.util.ArrayList

class SurahsAdapter(val item:ArrayList<SuraModel>, val context:Context) : RecyclerView.Adapter<ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_surahs_list, parent, false))
    }

    override fun getItemCount(): Int {
        return item.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The number comes from the list position, not the surah id, so row 0 shows 1.
        holder.no.text = "${position+1}"
        holder.suraName.text = item[position].name_english
        holder.suraNameArabic.text = item[position].name_arabic
        holder.suraOrigin.text = item[position].origin
        holder.noOfSura.text = "${item[position].n_verse}"

        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                SharePref.getInstance(context).setValue(Constants.SURAH_NAME, item[position].name_english)
                val intent = Intent(context, SuraActivity::class.java).apply {
                    putExtra(Constants.SURAH_ID, item[position].id)
                    putExtra(Constants.SURAH_NAME, item[position].name_english)
                    putExtra(Constants.SURAH_ORIGIN, item[position].origin)
                    // Sent as text; for example, n_verse 7 becomes "7 Verses".
                    putExtra(Constants.SURAH_T_AYATS, "${item[position].n_verse} Verses")
                    // Needed because context may not be an Activity, and starting an activity from
                    // a non-Activity context without this flag throws.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        })
    }
}
