/*
 * Renders the tab titles of a single-choice strip, marking as selected the one row whose position
 * equals selectedPosition.
 */
package com.elnodor.corn.screen.activity

import android.widget.TextView
import com.binyhe.osihbi.aog.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elnodor.corn.screen.adapter.SingleSelectAdapter

class TitleAdapter(list:ArrayList<String>, layoutResId: Int, data: List<String>) : SingleSelectAdapter<String,BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<TextView>(R.id.tv_title).let {
            it.text = item
            // The selected flag lets the layout style the active tab.
            it.isSelected = selectedPosition == holder.adapterPosition
        }
    }


}
