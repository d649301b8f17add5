/*
 * Shows the drawable ids from ResourceLists.getIconIds, one per row, as the image of each
 * item_watermark row. The list is fixed at construction and there is no selection logic.
 */
package com.elnodor.corn.screen.adapter;

import androidx.annotation.NonNull;

import com.binyhe.osihbi.aog.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.util.ResourceLists;

public class WatermarkAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public WatermarkAdapter() {
        super(R.layout.item_watermark, ResourceLists.getIconIds());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.iv_item, item);
    }
}
