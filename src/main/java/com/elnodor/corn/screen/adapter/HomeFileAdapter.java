/*
 * Lists HomeFileModel entries with name, time, optional count text, an icon or thumbnail, and a
 * check image whose level reflects selectedItems. Click handlers are set on every bind and capture
 * that row's item. Row taps and long presses go to an OnItemActionListener, and taps on the check
 * image change the selection. setSelectMode switches the check image between single-choice
 * replacement and multi-choice toggling, and getSelectedItems returns the live list.
 */
package com.elnodor.corn.screen.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.binyhe.osihbi.aog.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.entity.HomeFileModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFileAdapter extends BaseQuickAdapter<HomeFileModel, BaseViewHolder> {

    private final ArrayList<HomeFileModel> selectedItems = new ArrayList<>();

    private OnItemActionListener listener;
    private boolean selectMode = false;

    public HomeFileAdapter(List<HomeFileModel> data) {
        super(R.layout.item_home_file, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HomeFileModel item) {
        holder.setText(R.id.tv_item_home_file_name, item.getFileName());
        holder.setText(R.id.tv_item_home_file_time, item.getTime());
        ImageView iv_icon = holder.getView(R.id.iv_item_home_file);
        // Items whose flag is not 9 show a resource icon. Flag 9 items load their file through
        // Glide, center-cropped, with a color placeholder.
        if (item.getFlag() != 9) {
            iv_icon.setImageResource(item.getIcon());
        } else {
            Glide.with(getContext())
                    .load(item.getFile())
                    .placeholder(R.color.default_bg)
                    .apply(new RequestOptions().centerCrop())
                    .into(iv_icon);
        }

        TextView desView = holder.getView(R.id.tv_item_home_file_des);
        // An empty or null count hides the description view. Visibility is set in both branches
        // because rows are recycled.
        if (TextUtils.isEmpty(item.getCount())) {
            desView.setVisibility(View.GONE);
        } else {
            desView.setVisibility(View.VISIBLE);
            desView.setText(item.getCount());
        }
        ImageView iv_item_home_file_check = holder.getView(R.id.iv_item_home_file_check);

        iv_item_home_file_check.setVisibility(View.VISIBLE);
        // Level 2 marks an item that is in selectedItems and level 1 one that is not;
        // onCheckClicked reads this level back to decide its toggle.
        iv_item_home_file_check.setImageLevel(selectedItems.contains(item) ? 2 : 1);

        //////////  这俩点击事件要设置监听   //////
        holder.getView(R.id.ll_item_home_file).setOnClickListener(v -> onItemClicked(item, v));
        holder.getView(R.id.iv_item_home_file_check).setOnClickListener(v -> onCheckClicked(item, iv_item_home_file_check, v));

        holder.getView(R.id.ll_item_home_file).setOnLongClickListener(v -> onItemLongClicked(item, v));
    }

    /* ********************************************** private methods */

    private void onItemClicked(HomeFileModel item, View view) {
        if (listener != null) listener.onItemClick(item, getItemPosition(item));
    }

    private void onCheckClicked(HomeFileModel item, ImageView iv_item_home_file_check, View view) {
        // In select mode the tapped item replaces any earlier selection, and every row is redrawn
        // so the old mark clears.
        if (selectMode) {
            selectedItems.clear();
            selectedItems.add(item);
            notifyDataSetChanged();
        } else if (listener != null) {
            // Otherwise the current level decides the toggle: level 1 becomes 2 and the item is
            // added, level 2 becomes 1 and it is removed. The image is changed directly, without a
            // notify call, and this branch runs only when a listener is set.
            int level = iv_item_home_file_check.getDrawable().getLevel();
            iv_item_home_file_check.setImageLevel(level == 1 ? 2 : 1);
            if (level == 1) {
                selectedItems.add(item);
            } else {
                selectedItems.remove(item);
            }
        }
    }

    private boolean onItemLongClicked(HomeFileModel item, View view) {
        if (listener != null) {
            listener.onItemLongClick(item, getItemPosition(item));
        }
        // Returning false leaves the long press unconsumed, so the platform may still deliver the
        // row click when the finger lifts.
        return false;
    }

    /* ********************************************** public methods */

    public ArrayList<HomeFileModel> getSelectedItems() {
        return selectedItems;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public interface OnItemActionListener {
        void onItemLongClick(HomeFileModel model, int position);

        void onItemClick(HomeFileModel model, int position);
    }
}
