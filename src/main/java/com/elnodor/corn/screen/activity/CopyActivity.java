/*
 * Shows a list of text entries chosen by a BtnModel and copies an entry's content when it is
 * tapped. start puts the model in the intent under the key model, and init reads it back, titles
 * the bar, queries DataQuery and fills CopyAdapter.
 */
package com.elnodor.corn.screen.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.binyhe.osihbi.aog.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnodor.corn.screen.App;
import com.elnodor.corn.screen.adapter.CopyAdapter;
import com.elnodor.corn.screen.ads.AdActivity;
import com.elnodor.corn.screen.entity.BtnModel;
import com.elnodor.corn.screen.entity.DataModel;
import com.elnodor.corn.screen.util.DataQuery;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.List;

public class CopyActivity extends AdActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list1)
    RecyclerView list1;

    private List<DataModel> dataList;
    private CopyAdapter adapter;

    private void onBackClick(View view) {
        finish();
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // this.adapter is the field holding dataList; the tapped row's content goes to the
        // clipboard through the App singleton.
        DataModel dataModel = this.adapter.getItem(position);
        App.getInstance().copyText(dataModel.getContent());
    }

    public static void start(Context mContext, BtnModel model) {
        Intent intent = new Intent(mContext, CopyActivity.class);
        intent.putExtra("model", model);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_copy;
    }

    @Override
    protected void init() {
        BtnModel model = (BtnModel) getIntent().getSerializableExtra("model");
        topBar.addLeftBackImageButton().setOnClickListener(view -> onBackClick(view));
        topBar.setTitle(model.title);
        list1.setLayoutManager(new LinearLayoutManager(activity));
        // The model's title2 and title3 choose which entries DataQuery returns; title is used in
        // this class only as the bar's caption.
        dataList = DataQuery.findQuotesByName(model.title2, model.title3);
        adapter = new CopyAdapter(dataList);
        list1.setAdapter(adapter);
        adapter.setNewInstance(dataList);
        // Click positions index straight into the list the adapter was given above.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }
}
