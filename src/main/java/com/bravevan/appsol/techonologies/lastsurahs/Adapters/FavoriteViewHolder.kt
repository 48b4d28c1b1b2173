/*
 * Holds the views of one favorites row: the Arabic and English texts plus the share and delete
 * icons. They are looked up once per inflated row so binding code can reuse them.
 */
package com.bravevan.appsol.techonologies.lastsurahs.Adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bravevan.appsol.techonologies.lastsurahs.R

class FavoriteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
     val suraName = view.findViewById<TextView>(R.id.txt_ayat_arabic)
     val suraNameEnglish  = view.findViewById<TextView>(R.id.txt_ayat_english)
     val share = view.findViewById<ImageView>(R.id.img_share)
     val delete = view.findViewById<ImageView>(R.id.img_delete)
}
