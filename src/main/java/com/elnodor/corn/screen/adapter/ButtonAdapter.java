/*
 * Binds each BtnModel to an item_btn row, putting the model's img resource id into the image view
 * and its title into the text view; the data list is passed straight to BaseQuickAdapter at
 * construction.
 */
package com.elnodor.corn.screen.adapter;

import androidx.annotation.NonNull;

import com.binyhe.osihbi.aog.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.entity.BtnModel;

import java.util.List;

public class ButtonAdapter extends BaseQuickAdapter<BtnModel, BaseViewHolder> {

    public ButtonAdapter(List<BtnModel> data) {
        super(R.layout.item_btn, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BtnModel item) {
        holder.setImageResource(R.id.img,item.img);
        holder.setText(R.id.title, item.title);
    }
}
