/*
 * Base class for adapters that highlight one row. Subclasses read selectedPosition in convert, and
 * it starts at 0, the default for an int field.
 */
package com.elnodor.corn.screen.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class SingleSelectAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    public int selectedPosition;

    public SingleSelectAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Returns true only when the selection moves, and then redraws both the old and the new row.
     * Example: with 5 rows, selectItem(5) returns false because 5 is past the last index, 4.
     */
    public boolean selectItem(int position) {
        if (selectedPosition == position) {
            return false;
        }
        if (position > getItemCount() - 1) {
            return false;
        }

        int previousPosition = selectedPosition;
        selectedPosition = position;

        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
        return true;
    }
}
