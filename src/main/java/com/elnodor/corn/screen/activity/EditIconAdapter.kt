/*
 * Shows each integer item as an image in iv_image, one per cell. convert hands every item to
 * bindIcon, which passes it to setImageResource, so every item must be a drawable resource id.
 */
package com.elnodor.corn.screen.activity

import com.binyhe.osihbi.aog.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EditIconAdapter(list: ArrayList<Int>, layoutResId: Int, data: MutableList<Int>) :

    BaseQuickAdapter<Int, BaseViewHolder>(layoutResId, data) {

    protected fun bindIcon(helper: BaseViewHolder, icon: Int) {
        helper.setImageResource(R.id.iv_image, icon)
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        bindIcon(holder, item)
    }
}
