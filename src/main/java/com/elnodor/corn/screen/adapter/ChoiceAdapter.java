/*
 * Lists plain strings as titles and marks one chosen row, starting at the first, through the title
 * view's selected state.
 */
package com.elnodor.corn.screen.adapter;

import androidx.annotation.NonNull;

import com.binyhe.osihbi.aog.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ChoiceAdapter extends SingleSelectAdapter<String, BaseViewHolder> {

    public ChoiceAdapter(List<String> data) {
        super(R.layout.item_choice, data);
        selectedPosition = 0;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.title, item);
        // The position comes from looking the string up in the data, so if two strings are equal
        // only the first can show as selected.
        boolean isSelected = selectedPosition == getItemPosition(item);
        holder.getView(R.id.title).setSelected(isSelected);
    }
}
