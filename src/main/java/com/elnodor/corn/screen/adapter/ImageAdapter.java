/*
 * Loads each DataModel's image into the row's image view with Glide and shows the empty
 * placeholder until the load finishes; nothing else in the item_image row is bound here.
 */
package com.elnodor.corn.screen.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.binyhe.osihbi.aog.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.entity.DataModel;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public ImageAdapter( List<DataModel> data) {
        super(R.layout.item_image, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DataModel item) {
        Glide.with(getContext())
                .load(item.getImg())
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) holder.findView(R.id.img));
    }

}
