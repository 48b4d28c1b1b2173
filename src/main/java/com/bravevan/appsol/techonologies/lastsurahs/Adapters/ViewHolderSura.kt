/*
 * Caches one list row's views, looked up by id once when the holder is created, so binding code
 * can fill two texts and two image icons without repeated lookups.
 */
package com.bravevan.appsol.techonologies.lastsurahs.Adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bravevan.appsol.techonologies.lastsurahs.R

class ViewHolderSura(view: View) : RecyclerView.ViewHolder(view) {



    val suraNameArabic = view.findViewById<TextView>(R.id.txt_ayat_arabic)
    val suraNameEnglish = view.findViewById<TextView>(R.id.txt_ayat_english)
    val favorite = view.findViewById<ImageView>(R.id.img_fav)
    val share = view.findViewById<ImageView>(R.id.img_share)
}
