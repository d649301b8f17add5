/*
 * Binds each DataModel's content text into the single text view of an item_copty row; no other
 * field is shown and the adapter has no click or selection handling.
 */
package com.elnodor.corn.screen.adapter;

import androidx.annotation.NonNull;

import com.binyhe.osihbi.aog.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.entity.DataModel;

import java.util.List;

public class CopyAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public CopyAdapter(List<DataModel> data) {
        super(R.layout.item_copty, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DataModel item) {
        holder.setText(R.id.content, item.getContent());
    }
}
