/*
 * Sets per-item offsets for a grid RecyclerView. The horizontal spacing is split between
 * neighbouring columns, and every row after the first gets a fixed top offset.
 */
package com.elnodor.corn.screen.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: 间隔
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int topOffset;
    private int spacing;

    public GridSpacingItemDecoration(int spanCount, int topOffset, int spacing) {
        this.spanCount = spanCount;
        this.topOffset = topOffset;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // The column is the adapter position modulo spanCount.
        int column = position % spanCount; // item column

        // Example with spanCount 3 and spacing 30: column 0 gets left 0 and right 20, column 1
        // gets 10 and 10, and column 2 gets 20 and 0. Each inner gap adds up to 30, and the outer
        // edges get 0.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;

        // 非第一行设置 topOffset
        if (position >= spanCount) {
            // Positions below spanCount are the first row and keep a top offset of 0.
            outRect.top = topOffset; // item top
        }
    }
}
