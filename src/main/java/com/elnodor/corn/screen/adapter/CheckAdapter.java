/*
 * Shows DataModel images with a check mark on exactly one row, using SingleSelectAdapter's
 * selectedPosition and starting on the first row.
 */
package com.elnodor.corn.screen.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.binyhe.osihbi.aog.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.entity.DataModel;

import java.util.List;

public class CheckAdapter extends SingleSelectAdapter<DataModel, BaseViewHolder> {

    public CheckAdapter( List<DataModel> data) {
        super(R.layout.item_check, data);
        selectedPosition = 0;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DataModel item) {
        Glide.with(getContext())
                .load(item.getImg())
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) holder.findView(R.id.img));
        // Every row whose position is not selectedPosition hides its check view, so only the
        // selected row keeps the mark after selectItem redraws the rows.
        holder.setGone(R.id.check, selectedPosition != getItemPosition(item));
    }
}
