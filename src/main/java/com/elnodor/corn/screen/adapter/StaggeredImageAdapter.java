/*
 * Shows a list of image URLs in a staggered grid. Each cell's image view gets a fixed height
 * picked from three sizes by its position, and Glide then loads the URL at that size.
 */
package com.elnodor.corn.screen.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.screencast.player.app.R;

import java.util.List;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class StaggeredImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public StaggeredImageAdapter(List<String> data) {
        super(R.layout.item_stag, data);
    }



    /**
     * Left empty because all binding happens in onBindViewHolder, which needs the position to
     * choose a height.
     */
    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base bind runs first, and the height and image are applied after it.
        super.onBindViewHolder(holder, position);
        ImageView imageView = holder.findView(R.id.img);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        // Three alternating heights give the staggered look
        if (position % 3 == 0) {
            // Worked example: position 4 gives 4 % 3 = 1, so 124 dp. Positions 0, 3, 6 get 140 dp
            // and 2, 5, 8 get 108 dp.
            params.height = QMUIDisplayHelper.dp2px(getContext(), 140);
        } else if (position % 3 == 1) {
            params.height = QMUIDisplayHelper.dp2px(getContext(), 124);
        } else if (position % 3 == 2) {
            params.height = QMUIDisplayHelper.dp2px(getContext(), 108);
        }
        imageView.setLayoutParams(params);

        // Glide is asked for the same size the layout params now hold. The ic_empty placeholder
        // shows while the URL loads.
        Glide.with(getContext()).load(getItem(position)).placeholder(R.mipmap.ic_empty).override(params.width, params.height).into(imageView);
    }
}
