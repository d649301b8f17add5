/*
 * Binds each delay option string into tv_title and marks that view selected only when the holder's
 * adapter position equals selectedPosition from SingleSelectAdapter, so only that option appears
 * highlighted.
 */
package com.elnodor.corn.screen.activity

import android.widget.TextView

import com.binyhe.osihbi.aog.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elnodor.corn.screen.adapter.SingleSelectAdapter

class DelayOptionAdapter(list: ArrayList<String>, layoutResId: Int, data: MutableList<String>?) :

    SingleSelectAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<TextView>(R.id.tv_title).apply {
            text = item
            isSelected = holder.adapterPosition == selectedPosition
        }
    }
}
