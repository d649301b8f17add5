/*
 * Shows media thumbnails with checkboxes and lets the user pick up to maxCount of them by tapping
 * rows. The adapter is its own item click listener. Each tap updates selectedItems, redraws the
 * affected rows, and reports the new count, or that the limit was reached, to an optional
 * OnPickListener. The second constructor copies the given list's contents into the selection, so
 * an earlier pick can be restored.
 */
package com.elnodor.corn.screen.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.binyhe.osihbi.aog.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {

    private final ArrayList<MediaModel> selectedItems = new ArrayList<>();
    private final int maxCount;
    private OnPickListener listener;

    public PickerMediaAdapter(List<MediaModel> data, int maxCount) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxCount = maxCount;
    }

    public PickerMediaAdapter(List<MediaModel> data, int maxCount, ArrayList<MediaModel> selectedItems) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxCount = maxCount;
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel model = getItem(position);

        // Tapping an item that is already selected always deselects it, even when the limit is
        // full.
        if (selectedItems.contains(model)) {
            selectedItems.remove(model);
            notifyItemChanged(position);

            if (listener == null) return;
            listener.onSelectionChanged(selectedItems.size());
        } else if (maxCount == 1 && selectedItems.size() == maxCount) {
            int index = getItemPosition(selectedItems.get(0));
            selectedItems.clear();
            notifyItemChanged(index);
            selectedItems.add(model);
            notifyItemChanged(position);

            if (listener == null) return;
            listener.onSelectionChanged(selectedItems.size());
        } else if (selectedItems.size() != maxCount) {
            selectedItems.add(model);
            notifyItemChanged(position);

            if (listener == null) return;
            listener.onSelectionChanged(selectedItems.size());
        } else if (listener != null) {
            listener.onLimitReached();
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MediaModel item) {
        QMUIRadiusImageView2 thumbView = holder.getView(R.id.qiv2_item);
        // Flag 1 items show a fixed drawable centered inside the view instead of a thumbnail. The
        // scale type is set in both branches because views are recycled.
        if (item.getFlag() == 1) {
            thumbView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            thumbView.setImageResource(R.drawable.icon_audio);
        } else {
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(item.getPath()).into(thumbView);
        }

        CheckBox checkBox = holder.getView(R.id.cb_item);
        checkBox.clearFocus();
        checkBox.setChecked(selectedItems.contains(item));

        TextView durationView = holder.getView(R.id.tv_item);
        // The duration label is hidden for flag 0 and shows the item's duration for every other
        // flag.
        if (item.getFlag() == 0) {
            durationView.setVisibility(View.GONE);
        } else {
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(item.getDuration());
        }
    }

    public ArrayList<MediaModel> getSelectedItems() {
        return selectedItems;
    }

    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    public interface OnPickListener {
        void onSelectionChanged(int count);

        void onLimitReached();
    }
}
