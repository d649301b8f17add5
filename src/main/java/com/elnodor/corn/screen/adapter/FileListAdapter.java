/*
 * Lists FileBean entries with icon, name, size and modification time, and highlights at most one
 * row by position. Callers set that row through setSelectedPosition, which redraws the whole list.
 * The highlighted row switches its check image to level 2 and shows the edit view.
 */
package com.elnodor.corn.screen.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.binyhe.osihbi.aog.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.entity.FileBean;
import com.elnodor.corn.screen.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class FileListAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {

    private final List<FileBean> selectData = new ArrayList<>();
    /**
     * -1 means no row is highlighted, because no adapter position equals it.
     */
    private int selectedPosition = -1;

    public FileListAdapter(List<FileBean> data) {
        super(R.layout.item_wj, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, FileBean item) {
        holder.setImageResource(R.id.iv_icon, item.getIconId());
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_size, item.getSize());
        // The time is read from the file path on every bind rather than stored in the bean.
        holder.setText(R.id.tv_time, FileUtils.getFileModifiedTimeByPath(item.getPath()));
        ImageView imageView = holder.getView(R.id.iv_item_home_file_check);
        // Both branches set the image level and the edit visibility, so a recycled row never keeps
        // the previous row's state.
        if (holder.getAdapterPosition() == selectedPosition) {
            imageView.setImageLevel(2);
            holder.setGone(R.id.edit, false);
        } else {
            imageView.setImageLevel(1);
            holder.setGone(R.id.edit, true);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
