/*
 * Shows a vertical list of strings. Each row is titled with its string and holds its own
 * horizontal list of the DataModel entries that DataQuery.findMoviesByActor returns for it. A tap
 * on any inner item is forwarded, as that DataModel, to one OnChildClickListener shared by all
 * rows.
 */
package com.elnodor.corn.screen.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.binyhe.osihbi.aog.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.entity.DataModel;
import com.elnodor.corn.screen.util.DataQuery;

import java.util.List;

public class NestedListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private OnChildClickListener listener;

    public NestedListAdapter(List<String> data) {
        super(R.layout.item_many, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.title, item + "   ");
        RecyclerView recyclerView = holder.getView(R.id.list1);
        // A new layout manager and child adapter are built on every bind, so a recycled row never
        // shows the previous row's inner list, but the query runs again each time.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        NestedChildAdapter adapter = new NestedChildAdapter(DataQuery.findMoviesByActor(item));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((clickedAdapter, view, position) -> onChildItemClicked(adapter, clickedAdapter, view, position));
    }

    /* ********************************************** private methods */

    private void onChildItemClicked(NestedChildAdapter adapter, BaseQuickAdapter<?, ?> clickedAdapter, View view, int position) {
        // The item comes from the row's child adapter captured at bind time. There is no null
        // check here, so a listener has to be set before inner items are tapped.
        listener.onChildClick(adapter.getItem(position));
    }

    /* ********************************************** public methods */

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        void onChildClick(DataModel model);
    }
}
