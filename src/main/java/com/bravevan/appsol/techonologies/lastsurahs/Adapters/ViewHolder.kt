/*
 * Caches the number, English and Arabic name, origin and verse-count views of one row of the surah
 * list, which SurahsAdapter fills in on each bind.
 */
package com.bravevan.appsol.techonologies.lastsurahs.Adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bravevan.appsol.techonologies.lastsurahs.R

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val no = view.findViewById<TextView>(R.id.txt_no)
    val suraName = view.findViewById<TextView>(R.id.txt_sura_name)
    val suraNameArabic = view.findViewById<TextView>(R.id.txt_sura_name_arabic)
    val suraOrigin = view.findViewById<TextView>(R.id.txt_sura_origin)
    val noOfSura = view.findViewById<TextView>(R.id.txt_no_of_verses)
}
