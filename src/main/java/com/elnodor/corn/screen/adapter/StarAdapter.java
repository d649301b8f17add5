/*
 * Binds DataModel items into item_star rows, loading getImg() into the image view with Glide and
 * putting getTitle() in the title text.
 */
package com.elnodor.corn.screen.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.entity.DataModel;
import com.screencast.player.app.R;

public class StarAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public StarAdapter() {
        super(R.layout.item_star);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataModel item) {
        Glide.with(getContext()).load(item.getImg()).placeholder(R.mipmap.ic_empty).into((ImageView) helper.findView(R.id.img));
        // The title view id is taken from com.youth.banner.R rather than the app's own R class.
        helper.setText(com.youth.banner.R.id.title, item.getTitle());
    }
}
