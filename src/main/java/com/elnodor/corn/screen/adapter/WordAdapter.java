/*
 * Shows DataModel entries as an image, a title and a description. The image loads through Glide
 * with a placeholder, the content fills the description, and the title gets a leading double dash.
 * The adapter starts empty and receives its data later.
 */
package com.elnodor.corn.screen.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.binyhe.osihbi.aog.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.entity.DataModel;

public class WordAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public WordAdapter() {
        super(R.layout.item_word);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DataModel item) {
        Glide.with(getContext())
                .load(item.getImg())
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) holder.findView(R.id.img));

        holder.setText(R.id.title, "——" + item.getTitle());
        holder.setText(R.id.des, item.getContent());
    }
}
