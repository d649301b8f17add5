/*
 * Shows color swatches and enlarges the one that matches the selected color. The selection is
 * stored as a color value rather than a position and starts at opaque black. selectColor changes
 * it and redraws only the old and the new row.
 */
package com.elnodor.corn.screen.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.binyhe.osihbi.aog.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FrameColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int selectedColor = 0xff000000;

    public FrameColorAdapter(List<Integer> data) {
        super(R.layout.item_frame_color, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Integer item) {
        View view = holder.getView(R.id.v_item);
        view.setBackgroundColor(item);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Example: the selected color is drawn 28dp square, and every other swatch 24dp.
        params.width = params.height = com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(getContext(), item == selectedColor ? 28 : 24);
        view.setLayoutParams(params);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void selectColor(int position) {
        // The old row is looked up before selectedColor changes; otherwise the lookup would find
        // the new row and the old swatch would stay enlarged.
        int previous = getItemPosition(selectedColor);
        selectedColor = getItem(position);
        notifyItemChanged(previous);
        notifyItemChanged(position);
    }
}
