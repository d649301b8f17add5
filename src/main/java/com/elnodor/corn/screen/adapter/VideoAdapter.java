/*
 * Binds a VideoModel list into item_video rows, with Glide loading item.img and the title set from
 * item.title.
 */
package com.elnodor.corn.screen.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.entity.VideoModel;
import com.screencast.player.app.R;

import java.util.List;

/**
 * Description:  视频资源
 */
public class VideoAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {

    /**
     * The list passed in becomes the adapter's initial data.
     */
    public VideoAdapter(List<VideoModel> data) {
        super(R.layout.item_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoModel item) {
        Glide.with(getContext()).load(item.img).placeholder(R.mipmap.ic_empty).into((ImageView) helper.findView(R.id.img));
        helper.setText(com.youth.banner.R.id.title, item.title);
    }
}
