/*
 * Shows a three-column grid of buttons and a list of quotes with a banner ad, and places an
 * interstitial ad in front of both kinds of click. A click stores the tapped quote or button and
 * calls showInterstitialAd. When onAdFinished fires, handleSelection either copies the quote's
 * text or opens CopyActivity for the button, and then resets both selections. The quotes appear
 * two UI-queue passes after initViews: scheduleLoad posts loadData, which in turn posts showData.
 */
package com.elnodor.corn.screen.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.binyhe.osihbi.aog.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnodor.corn.screen.App;
import com.elnodor.corn.screen.activity.CopyActivity;
import com.elnodor.corn.screen.ads.AdFragment;
import com.elnodor.corn.screen.adapter.ImageButtonAdapter;
import com.elnodor.corn.screen.adapter.WordAdapter;
import com.elnodor.corn.screen.decoration.GridSpacingItemDecoration;
import com.elnodor.corn.screen.entity.BtnModel;
import com.elnodor.corn.screen.entity.DataModel;
import com.elnodor.corn.screen.util.DataQuery;

import java.util.List;

public class WordFrament extends AdFragment {
    @BindView(R.id.list1)
    RecyclerView list1;
    @BindView(R.id.btnList)
    RecyclerView btnList;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    private WordAdapter listAdapter;
    private ImageButtonAdapter btnAdapter;
    private DataModel selectedData;
    private BtnModel selectedBtn;

    /**
     * A pending quote takes precedence over a pending button, so if both are set only the copy
     * happens; both are cleared either way.
     */
    private void handleSelection() {
        if (selectedData != null) {
            App.getInstance().copyText(selectedData.getContent());
        } else if (selectedBtn != null) {
            CopyActivity.start(activity, selectedBtn);
        }

        selectedData = null;
        selectedBtn = null;
    }

    private void onBtnItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedBtn = btnAdapter.getItem(position);
        showInterstitialAd();
    }

    private void onDataItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedData = listAdapter.getItem(position);
        showInterstitialAd();
    }

    private void showData(List<DataModel> data) {
        listAdapter.setNewInstance(data);
    }

    private void loadData() {
        // Takes quotes 10 through 109, so getQuotes must return at least 110 entries or subList
        // throws IndexOutOfBoundsException.
        List<DataModel> allDatas = DataQuery.getQuotes().subList(10, 110);
        flFeed.post(() -> showData(allDatas));
    }

    private void scheduleLoad() {
        // Deferring the load means the query runs after initViews returns, and the adapter is only
        // filled on a later pass of the UI queue.
        flFeed.post(() -> loadData());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word;
    }

    @Override
    protected void initViews() {
        // The three columns here must match the span count of 3 passed to
        // GridSpacingItemDecoration on the next line.
        btnList.setLayoutManager(new GridLayoutManager(activity, 3));
        btnList.addItemDecoration(new GridSpacingItemDecoration(3, com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(activity, 12), com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(activity, 10)));
        btnAdapter = new ImageButtonAdapter(BtnModel.getData2());
        btnList.setAdapter(btnAdapter);
        btnAdapter.setOnItemClickListener((adapter, view, position) -> onBtnItemClick(adapter, view, position));


        list1.setLayoutManager(new LinearLayoutManager(activity));
        listAdapter = new WordAdapter();
        list1.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener((adapter, view, position) -> onDataItemClick(adapter, view, position));

        scheduleLoad();

        showBannerAd(flFeed);
    }

    @Override
    protected void onAdFinished() {
        flFeed.post(this::handleSelection);
    }
}
