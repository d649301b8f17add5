/*
 * Builds a video screen from one set of videos loaded from a bundled JSON asset, shown in three
 * lists: a horizontal recommendation strip, a horizontal tab bar and a vertical feed whose
 * contents the tabs swap. A click on a list item or on the header image only records the chosen
 * video in selectedVideo and requests an interstitial ad. Playback starts later, when onAdFinished
 * posts playPendingVideo, which opens SimplePlayer with the pending video and then clears the
 * selection.
 */
package com.elnodor.corn.screen.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.binyhe.osihbi.aog.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elnodor.corn.screen.activity.SimplePlayer;
import com.elnodor.corn.screen.ads.AdFragment;
import com.elnodor.corn.screen.adapter.ChoiceAdapter;
import com.elnodor.corn.screen.adapter.TypesAdapter;
import com.elnodor.corn.screen.adapter.VideoAdapter;
import com.elnodor.corn.screen.entity.VideoModel;
import com.elnodor.corn.screen.util.AssetVideoLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabFrament extends AdFragment {
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.list1)
    RecyclerView list1;
    @BindView(R.id.tabList)
    RecyclerView tabList;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    /**
     * Holds one title per tab, and onTabClick maps positions 0 to 3 onto consecutive 20-item
     * slices, so adding a title needs a matching case there.
     */
    private String[] tabTitles = new String[]{"全部影视", "最新资讯", "精选资讯", "热门资讯"};

    private TypesAdapter feedAdapter;
    private VideoAdapter recommendAdapter;
    private ChoiceAdapter tabAdapter;
    /**
     * Holds the video waiting for the interstitial ad to finish; each click handler sets it, and
     * playPendingVideo consumes and resets it.
     */
    private VideoModel selectedVideo;

    public TabFrament() {
        new ArrayList<>();
    }

    private void playPendingVideo() {
        if (selectedVideo != null) {
            SimplePlayer.start(activity, selectedVideo.title, selectedVideo.url);
        }

        // Clearing it even when it was already null means a second ad completion without a new
        // click cannot replay the same video.
        selectedVideo = null;
    }

    private void onFeedItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedVideo = feedAdapter.getItem(position);
        showInterstitialAd();
    }

    // Each tab shows a different slice of the loaded videos.
    private void onTabClick(List<VideoModel> allVideos, BaseQuickAdapter adapter, View view, int position) {
        // The tab is highlighted before the feed data is swapped. Position 0 restores the 20 to 40
        // slice shown at startup, and each later tab moves forward by 20; for example, position 2
        // shows indices 60 up to 79.
        tabAdapter.selectItem(position);
        switch (position) {
            case 0:
                feedAdapter.setNewInstance(allVideos.subList(20, 40));
                break;
            case 1:
                feedAdapter.setNewInstance(allVideos.subList(40, 60));
                break;
            case 2:
                feedAdapter.setNewInstance(allVideos.subList(60, 80));
                break;
            case 3:
                feedAdapter.setNewInstance(allVideos.subList(80, 100));
                break;
        }
    }

    private void onRecommendItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectedVideo = recommendAdapter.getItem(position);
        showInterstitialAd();
    }

    private void onImageClick(View view) {
        // The header image plays a fixed video with empty second and third fields, not an item
        // from the loaded list.
        selectedVideo = new VideoModel(
                "10部必看经典贺岁电影，笑到停不下来！哪部是你的童年回忆呢？",
                "", "",
                "https://vd4.bdstatic.com/mda-nmng5mw2dd8y8nir/sc/h264/1671794681241671852/mda-nmng5mw2dd8y8nir.mp4?v_from_s=hkapp-haokan-hbe&auth_key=1690354545-0-0-0d8f63c4adb42581afd615992a0df91b&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=3345045176&vid=7290195029359424818&abtest=111611_4&klogid=3345045176");

        showInterstitialAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab;
    }

    @Override
    protected void initViews() {
        // The slices below use indices 0 through 99, so the asset must yield at least 100 videos
        // or subList throws IndexOutOfBoundsException.
        List<VideoModel> allVideos = AssetVideoLoader.loadVideosFromAssets(context, "json/影视资讯.json");

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        feedAdapter = new TypesAdapter();

        list.setAdapter(feedAdapter);
        feedAdapter.setNewInstance(allVideos.subList(20, 40));
        feedAdapter.setOnItemClickListener((adapter, view, position) -> this.onFeedItemClick(adapter, view, position));


        tabAdapter = new ChoiceAdapter(Arrays.asList(tabTitles));
        tabList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        tabList.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener((adapter, view, position) -> this.onTabClick(allVideos, adapter, view, position));


        list1.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // The first 20 videos fill the recommendation strip and the feed starts at index 20, so
        // the two lists share no items at startup.
        recommendAdapter = new VideoAdapter(allVideos.subList(0, 20));
        list1.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> this.onRecommendItemClick(adapter, view, position));

        img.setOnClickListener(this::onImageClick);
        showBannerAd(flFeed);
    }

    @Override
    protected void onAdFinished() {
        // Posting to the tab bar's message queue runs playback on a later pass of the UI thread,
        // after the ad callback has returned.
        tabList.post(this::playPendingVideo);
    }
}
