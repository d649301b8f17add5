/*
 * Shows BtnModel entries in item_btn2 rows, loading the model's image field through Glide with a
 * placeholder and setting its title. Unlike ButtonAdapter, it reads image rather than the img
 * resource id.
 */
package com.elnodor.corn.screen.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.binyhe.osihbi.aog.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.entity.BtnModel;

import java.util.List;

public class ImageButtonAdapter extends BaseQuickAdapter<BtnModel, BaseViewHolder> {

    public ImageButtonAdapter( List<BtnModel> data) {
        super(R.layout.item_btn2, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BtnModel item) {
        Glide.with(getContext())
                .load(item.image)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) holder.findView(R.id.img));

        holder.setText(R.id.title, item.title);
    }
}
