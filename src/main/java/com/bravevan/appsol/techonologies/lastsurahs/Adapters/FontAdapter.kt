/*
 * Shows a list of font sizes, each label drawn at its own size, and lets the user pick one. A
 * click saves that size through SharedPrefManager, moves the single selected flag to the clicked
 * row, redraws the list and reports the position through ItemClick. The first click on each
 * adapter instance also shows an interstitial ad.
 */
package com.bravevan.appsol.techonologies.lastsurahs.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bravevan.appsol.techonologies.lastsurahs.ObjectModels.FontModel
import com.bravevan.appsol.techonologies.lastsurahs.R
import com.bravevan.appsol.techonologies.lastsurahs.Utils.AdClass
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SharedPrefManager

import java.util.ArrayList

class FontAdapter(val item:ArrayList<FontModel>, val context:Context, val itemClick:ItemClick) : RecyclerView.Adapter<FontViewHolder>(){
    private var mRecyclerView : RecyclerView? = null
    /**
     * Kept per adapter instance, so a newly built adapter shows the ad again on its first click.
     */
    private var hasAdShown = false
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder {
        return FontViewHolder(LayoutInflater.from(context).inflate(R.layout.item_font, parent, false))
    }

    override fun getItemCount(): Int {
        return item.size
    }

    override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
        // Rows are recycled, so both branches must set the background and the colour; otherwise a
        // reused row could keep the selected look.
        if(item[position].isSelected) {
            holder.bg.background = ContextCompat.getDrawable(context, R.drawable.rect_round_littel_other)
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }else{
            holder.bg.background = ContextCompat.getDrawable(context, R.drawable.rect_round_littel)
            holder.name.setTextColor(ContextCompat.getColor(context, R.color.colorOther))
        }
        holder.name.text = item[position].name
        holder.name.textSize = item[position].size.toFloat()

        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                SharedPrefManager.setFontSize(context, item[position].size)
                clearAll() /*to reset all list as false so that only one item will selected at a time.*/
                item[position].isSelected = true
                // Redraws every row, because both the old and the new selected row change look.
                // clearAll runs before the flag is set so that the new selection is not wiped.
                notifyDataSetChanged()
                itemClick.onClick(position)
                if (!hasAdShown) {
                    AdClass.getDefaultInstance(context).showInterstitialAd()
                    hasAdShown = true
                }
            }

        })
    }

    private fun clearAll(){
        for(i in item){
            i.isSelected = false
        }
    }
}
