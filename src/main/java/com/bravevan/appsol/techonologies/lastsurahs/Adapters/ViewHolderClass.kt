/*
 * Caches the Arabic and English text views plus the favorite and share icons of one verse row, so
 * they are looked up once per inflated view.
 */
package com.bravevan.appsol.techonologies.lastsurahs.Adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bravevan.appsol.techonologies.lastsurahs.R

class ViewHolderClass(view: View) : RecyclerView.ViewHolder(view) {
     val suraName = view.findViewById<TextView>(R.id.txt_ayat_arabic)
     val suraNameEnglish  = view.findViewById<TextView>(R.id.txt_ayat_english)
     val favorite  = view.findViewById<ImageView>(R.id.img_fav)
     val share  = view.findViewById<ImageView>(R.id.img_share)
}
