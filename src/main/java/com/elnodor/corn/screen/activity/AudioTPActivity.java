/*
 * Lists audio files loaded by MediaLoader and lets the user open one in TPActivity or record a new
 * one. init wires the top bar and list, then loads the media when storage permission is already
 * held, or shows an empty view whose button asks for it. The record button asks for microphone and
 * storage access and opens RecordDialog; a RecordEvent delivered on the main thread then puts the
 * new recording at the top of the list. Each row's buttons call back into this activity through
 * MediaAdapter.
 */
package com.elnodor.corn.screen.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.binyhe.osihbi.aog.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.BasePopupView;
import com.elnodor.corn.screen.ViewIds;
import com.elnodor.corn.screen.ads.AdActivity;
import com.elnodor.corn.screen.base.BaseActivity;
import com.elnodor.corn.screen.entity.MediaModel;
import com.elnodor.corn.screen.entity.RecordEvent;
import com.elnodor.corn.screen.util.MediaLoader;
import com.elnodor.corn.screen.util.PermissionHelper;
import com.elnodor.corn.screen.view.RecordDialog;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.internals.AnkoInternals;

public final class AudioTPActivity extends AdActivity {
    private BaseQuickAdapter<MediaModel, BaseViewHolder> listAdapter;
    /**
     * Set only once MediaLoader delivers a list, so the record flow knows whether the list still
     * needs loading.
     */
    private boolean loaded;
    private HashMap viewCache;

    // Gives the list adapter the base activity reference used for its dialogs.
    BaseActivity getHostActivity() {
        return activity;
    }

    private final void initRecyclerView() {
        // MediaAdapter keeps this activity to reach startTpActivity and getHostActivity from its
        // row buttons.
        listAdapter = new MediaAdapter(this, R.layout.item_audio);
        RecyclerView recycler_view = (RecyclerView) getViewById(ViewIds.recycler_view);
        recycler_view.setAdapter(listAdapter);
        ((RecyclerView) getViewById(ViewIds.recycler_view)).setLayoutManager(new LinearLayoutManager(this.context));
        ((RecyclerView) getViewById(ViewIds.recycler_view)).setHasFixedSize(true);
    }

    private final void loadMediaList() {
        ((QMUIEmptyView) getViewById(ViewIds.empty_view)).hide();
        MediaLoader.loadAudios(activity, new MediaLoader.MediaListCallback() {
            @Override
            public final void onMediaLoaded(ArrayList<MediaModel> audios) {
                AudioTPActivity.this.loaded = true;
                // setNewInstance replaces the whole list rather than appending, so a repeated load
                // does not duplicate rows.
                AudioTPActivity.this.listAdapter.setNewInstance(audios);
            }
        });
    }

    public final void startTpActivity(MediaModel mediaModel) {
        // The model and the fixed type 3 go to TPActivity as intent extras under MODEL and TYPE.
        AnkoInternals.internalStartActivity(this, TPActivity.class, new Pair[]{TuplesKt.to("MODEL", mediaModel), TuplesKt.to("TYPE", Integer.valueOf(3))});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_tp;
    }

    // Caches view lookups by id.
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        // A null entry counts as a miss, so an id with no view in the layout is searched again on
        // every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doEventMessage(RecordEvent recordEvent) {
        MediaModel mediaModel = new MediaModel();
        mediaModel.setName(recordEvent.name);
        mediaModel.setPath(recordEvent.path);
        mediaModel.setDuration(recordEvent.duration);
        listAdapter.addData(0, mediaModel);
        ((RecyclerView) getViewById(ViewIds.recycler_view)).scrollToPosition(0);
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) getViewById(ViewIds.topbar)).setTitle("音频投屏");
        ((QMUITopBarLayout) getViewById(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AudioTPActivity.this.finish();
            }
        });
        initRecyclerView();
        // Either permission is enough: the list loads if the all-files permission or the older
        // write permission is held; otherwise the empty view offers to request the all-files one.
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE") || XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            loadMediaList();
        } else {
            ((QMUIEmptyView) getViewById(ViewIds.empty_view)).show(false, "未授予储存权限，无法获取本地音频", "", "去授权", new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PermissionHelper.requestPermission(AudioTPActivity.this.activity, new PermissionHelper.PermissionCallback() {
                        @Override
                        public final void onGranted() {
                            AudioTPActivity.this.loadMediaList();
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                }
            });
        }
        getViewById(ViewIds.iv_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PermissionHelper.requestPermission(AudioTPActivity.this.activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public final void onGranted() {
                        XPopup.Builder builder = new XPopup.Builder(AudioTPActivity.this.context);
                        builder.dismissOnBackPressed(true);
                        builder.dismissOnTouchOutside(false);
                        BasePopupView popup = new RecordDialog(AudioTPActivity.this.context);
                        // The dialog takes the builder's settings through asCustom: back dismisses
                        // it, a tap outside does not.
                        builder.asCustom(popup);
                        popup.show();
                        // Storage is part of this grant, so a list that could not load earlier is
                        // loaded now; once loaded it is not reloaded here.
                        if (!AudioTPActivity.this.loaded) {
                            loadMediaList();
                        }
                    }
                }, "android.permission.RECORD_AUDIO", "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
        showAds((FrameLayout) getViewById(ViewIds.bannerView), (FrameLayout) getViewById(ViewIds.bannerView2));
    }
}
