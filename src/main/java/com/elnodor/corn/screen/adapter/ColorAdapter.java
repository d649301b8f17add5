/*
 * Shows the color list from ResourceLists as round-cornered swatches with a 1dp ring in their own
 * color, and fills only the selected swatch; SingleSelectAdapter tracks which one that is.
 */
package com.elnodor.corn.screen.adapter;

import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

import com.binyhe.osihbi.aog.R;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.util.ResourceLists;

public class ColorAdapter extends SingleSelectAdapter<Integer, BaseViewHolder> {

    public ColorAdapter() {
        super(R.layout.item_color, ResourceLists.getColors());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer item) {
        GradientDrawable drawable = (GradientDrawable) holder.getView(R.id.iv_item).getBackground();
        drawable.setStroke(SizeUtils.dp2px(1), item);
        drawable.setCornerRadius(SizeUtils.dp2px(15));
        // Unselected swatches get a fully transparent fill, so only their ring shows.
        drawable.setColor(getItemPosition(item) == selectedPosition ? item : 0x00000000);
    }
}
