/*
 * Lists MediaModel entries with an image loaded from the item's path through Glide, a placeholder
 * while it loads, and the item's name. The adapter starts empty and gets its data later through
 * BaseQuickAdapter.
 */
package com.elnodor.corn.screen.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.binyhe.osihbi.aog.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.entity.MediaModel;

public class PlayerAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public PlayerAdapter() {
        super(R.layout.item_player);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MediaModel item) {
        Glide.with(getContext()).load(item.getPath()).placeholder(R.mipmap.ic_empty).into((ImageView) holder.findView(R.id.iv));
        holder.setText(R.id.tvname, item.getName());
    }
}
