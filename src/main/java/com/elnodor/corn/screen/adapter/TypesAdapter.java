/*
 * Binds VideoModel items into item_types rows. Each row shows the item's image, loaded by Glide,
 * its title, and a viewer count line.
 */
package com.elnodor.corn.screen.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.entity.VideoModel;
import com.elnodor.corn.screen.util.CommonUtils;
import com.screencast.player.app.R;

/**
 * Description: 热门类别
 */
public class TypesAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {

    public TypesAdapter() {
        super(R.layout.item_types);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoModel item) {
        Glide.with(getContext()).load(item.img).placeholder(R.mipmap.ic_empty).into((ImageView) helper.findView(R.id.img));
        helper.setText(com.youth.banner.R.id.title, item.title);
        // The count is drawn afresh from CommonUtils.randomInt(500, 5000) on every bind, so it
        // changes whenever a row is rebound.
        helper.setText(com.youth.banner.R.id.time, CommonUtils.randomInt(500, 5000) + "人最近观看");
    }
}
