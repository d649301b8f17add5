/*
 * Plays a single video in a screen that can go full screen. A caller opens it through start with a
 * title and a source string. init then builds the top bar and a NiceVideoPlayer with a titled
 * controller, and starts playback at once. A back press first leaves full screen before closing
 * the screen, and destroying the screen releases the player held by the shared
 * NiceVideoPlayerManager.
 */
package com.elnodor.corn.screen.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.ads.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

public class SimplePlayer extends AdActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    /**
     * initPlayer reads these extras back under the keys "title" and "rawId", and passes rawId to
     * the player as its source.
     */
    public static void start(Context context, String title, String rawId) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("rawId", rawId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void init() {
        initPlayer();
    }

    private void initPlayer() {
        String title = getIntent().getStringExtra("title");
        String rawId = getIntent().getStringExtra("rawId");
        // An absent or empty title falls back to a fixed default, so neither the bar nor the
        // controller shows a blank title.
        if (TextUtils.isEmpty(title)) {
            title = "详情";
        }
        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);
        videoPlayer.setPlayerType(222);
        videoPlayer.setUp(rawId, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases whichever player the manager currently tracks, before the base teardown runs.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
        } else {
            super.doOnBackPressed();
        }
    }


}
