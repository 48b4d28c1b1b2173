/*
 * Caches the label and background views of one font-size row so that FontAdapter can restyle them
 * when the selection changes.
 */
package com.bravevan.appsol.techonologies.lastsurahs.Adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bravevan.appsol.techonologies.lastsurahs.R

class FontViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val name = view.findViewById<TextView>(R.id.txt_name)
    val bg = view.findViewById<LinearLayout>(R.id.layout_bg)
}
