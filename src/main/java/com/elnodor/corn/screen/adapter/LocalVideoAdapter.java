/*
 * Lists LocalVideoInfo entries with their name, a size and a duration formatted by FileUtils, and
 * a Glide thumbnail loaded from the item's url. The adapter is created with no data, so the caller
 * has to supply the list later through BaseQuickAdapter's data methods.
 */
package com.elnodor.corn.screen.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.binyhe.osihbi.aog.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.entity.LocalVideoInfo;
import com.elnodor.corn.screen.util.FileUtils;

public class LocalVideoAdapter extends BaseQuickAdapter<LocalVideoInfo, BaseViewHolder> {

    public LocalVideoAdapter() {
        super(R.layout.item_local_video);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LocalVideoInfo item) {
        holder.setText(R.id.title, item.getName());
        holder.setText(R.id.size, FileUtils.formatFileSize(item.getSize()));
        holder.setText(R.id.time, FileUtils.formatDuration(item.getDuration()));
        Glide.with(getContext()).load(item.getUrl()).into((ImageView) holder.getView(R.id.iv));
    }

}
