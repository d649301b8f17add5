/*
 * Binds DataModel entries into item_many_child rows with a Glide image, a placeholder while the
 * image loads, and the title text. NestedListAdapter creates one of these adapters for each of its
 * rows.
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

public class NestedChildAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public NestedChildAdapter( List<DataModel> data) {
        super(R.layout.item_many_child, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DataModel item) {
        Glide.with(getContext())
                .load(item.getImg())
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) holder.findView(R.id.img));
        holder.setText(R.id.title, item.getTitle());
    }
}
