/*
 * Lists media files with name, path, size and a Glide thumbnail, and lets the user tick any number
 * of them by tapping rows. The adapter registers itself as its own item click listener. Each tap
 * toggles the item in selectedItems, redraws that row, and tells an optional SelectListener
 * whether every row is now ticked. selectAll replaces the whole selection and redraws all rows,
 * and getSelectedItems returns the live list itself rather than a copy.
 */
package com.elnodor.corn.screen.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.binyhe.osihbi.aog.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.entity.MediaModel;

import java.util.ArrayList;

public class ClearFileAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {

    /**
     * The checkbox state in convert comes only from this list, and contains and remove match items
     * by MediaModel equality.
     */
    private final ArrayList<MediaModel> selectedItems = new ArrayList<>();
    private SelectListener listener;

    public ClearFileAdapter() {
        super(R.layout.item_clear_file);
        setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel model = getItem(position);
        // Removing one item means the set can no longer be complete, so false is reported without
        // counting.
        if (selectedItems.contains(model)) {
            selectedItems.remove(model);
            notifyItemChanged(position);

            if (listener == null) return;
            listener.onSelectAllChanged(false);
        } else {
            selectedItems.add(model);
            notifyItemChanged(position);

            if (listener == null) return;
            // Example: with 4 rows and 3 already ticked, ticking the fourth makes the size 4, so
            // true is reported.
            listener.onSelectAllChanged(selectedItems.size() == getItemCount());
        }
    }

    public void selectAll(boolean isSelect) {
        selectedItems.clear();
        if (isSelect) {
            selectedItems.addAll(getData());
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MediaModel item) {
        holder.setText(R.id.tv_item1, item.getName());
        holder.setText(R.id.tv_item2, item.getPath());
        holder.setText(R.id.tv_item3, item.getSize());

        Glide.with(getContext())
                .load(item.getPath())
                .into((ImageView) holder.findView(R.id.img));

        CheckBox checkBox = holder.getView(R.id.cb_item);
        checkBox.setChecked(selectedItems.contains(item));
    }

    public ArrayList<MediaModel> getSelectedItems() {
        return selectedItems;
    }

    public ClearFileAdapter setOnSelectListener(SelectListener listener) {
        this.listener = listener;
        return this;
    }

    public interface SelectListener {
        void onSelectAllChanged(boolean isAllSelected);
    }
}
