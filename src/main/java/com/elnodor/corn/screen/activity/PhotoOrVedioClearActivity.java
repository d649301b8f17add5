/*
 * Lists local photos, short videos or long videos so the user can pick several and delete them;
 * the "type" extra passed to start chooses which. init checks storage permission and either shows
 * a prompt with a grant button or calls setupList. setupList builds the adapter, loads media
 * through MediaLoader and splits videos at a 20 MB size boundary. The select-all and clear buttons
 * start disabled and are enabled only by updateEmptyState, once a load ends with items. Clearing
 * asks for confirmation, deletes the files on a new background thread, and posts each list removal
 * and the final UI reset back to the main thread.
 */
package com.elnodor.corn.screen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.ads.AdActivity;
import com.elnodor.corn.screen.adapter.ClearFileAdapter;
import com.elnodor.corn.screen.entity.MediaModel;
import com.elnodor.corn.screen.util.FileUtils;
import com.elnodor.corn.screen.util.MediaLoader;
import com.elnodor.corn.screen.util.PermissionHelper;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

public class PhotoOrVedioClearActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @BindView(R.id.qib_all_check)
    QMUIAlphaImageButton allCheck;

    @BindView(R.id.btn_clear)
    Button clearBtn;

    @BindView(R.id.empty_large_file)
    QMUIEmptyView emptyView;

    /**
     * 1 means photos, 2 means videos under 20 MB and 3 means videos of 20 MB or more. It is -1
     * when the extra is absent, and setupList then matches no case: no title is set and no media
     * is loaded.
     */
    private int mediaType;
    /**
     * Created only in setupList. The click handlers read it without a null check, so they depend
     * on the buttons staying disabled until a load has finished.
     */
    private ClearFileAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clear;
    }

    @Override
    protected void init() {
        topbar.addLeftBackImageButton().setOnClickListener(view -> onBackClick(view));
        mediaType = getIntent().getIntExtra("type", -1);

        // Either permission counts as access; the prompt appears only when both are missing.
        if (!XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE") && !XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            emptyView.show(false, "", "未授予储存权限，无法获取本地数据", "去授权", view -> requestStoragePermission(view));
        } else {
            setupList();
        }

        // Both controls stay disabled until updateEmptyState runs after a load that found at least
        // one item.
        allCheck.setEnabled(false);
        clearBtn.setEnabled(false);
        allCheck.setOnClickListener(view -> onSelectAllClick(view));
        clearBtn.setOnClickListener(view -> onClearClick(view));

        showAds(bannerView, findViewById(R.id.bannerView2));

    }

    @Override
    protected void handlePermissionBack() {
        super.handlePermissionBack();
        // Reloads only when MANAGE_EXTERNAL_STORAGE is now granted; the loading state replaces the
        // permission prompt that init showed.
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            emptyView.show(true, "正在加载", null, null, null);
            setupList();
        }
    }

    private void onClearClick(View view) {
        // With nothing selected, an info message is shown instead of the confirmation dialog.
        if (adapter.getSelectedItems().size() > 0) {
            showClearConfirmDialog();
        } else {
            showInfoDialog(topbar, "未选择文件！");
        }
    }

    private void onSelectAllClick(View view) {
        // Flips the button first, so the adapter's selection and the tint both follow the new
        // state: primary colour when selected, grey otherwise.
        allCheck.setSelected(!allCheck.isSelected());
        adapter.selectAll(allCheck.isSelected());
        if (allCheck.isSelected()) {
            allCheck.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        } else {
            allCheck.setColorFilter(Color.parseColor("#BFBFBF"));
        }
    }

    private void requestStoragePermission(View view) {
        // When the permission is granted, the helper calls setupList directly, which builds a
        // fresh adapter and starts a load.
        PermissionHelper.requestPermission(this, this::setupList, "android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onConfirmClear(QMUIDialog dialog, int which) {
        dialog.dismiss();
        showProgressDialog("正在清理...");
        // Deletion runs off the main thread so the progress dialog keeps drawing; every UI change
        // it makes is posted back with runOnUiThread.
        new Thread(() -> clearSelectedFiles()).start();
    }

    private void clearSelectedFiles() {
        for (MediaModel item : adapter.getSelectedItems()) {
            FileUtils.deleteFileSafely(item.getPath());
            // adapter.remove changes the RecyclerView, so it is posted to the main thread once per
            // deleted file.
            runOnUiThread(() -> removeItem(item));
        }
        adapter.getSelectedItems().clear();
        // Posted after all the removals, so on the main thread it runs after them, and
        // updateEmptyState sees the final item count.
        runOnUiThread(() -> onClearFinished());
    }

    private void onClearFinished() {
        dismissProgressDialog();
        showSuccessDialog(topbar, "清理完成");
        allCheck.setSelected(false);
        allCheck.setColorFilter(Color.parseColor("#BFBFBF"));
        // If every item was deleted, this shows the empty message and disables both buttons again.
        updateEmptyState();
    }

    private void removeItem(MediaModel model) {
        adapter.remove(model);
    }

    private void updateEmptyState() {
        // True when at least one item remains; the same flag shows or hides the empty view and
        // enables both buttons.
        boolean enable = adapter.getItemCount() > 0;
        if (enable) {
            emptyView.hide();
        } else {
            emptyView.show(false, "暂无可清理的文件", null, null, null);
        }
        allCheck.setEnabled(enable);
        clearBtn.setEnabled(enable);
    }

    private void setupList() {
        // A new adapter on every call, so a reload after a permission grant discards any earlier
        // list and selection.
        adapter = new ClearFileAdapter();
        // Taps on the R.id.img child go to the item-child click listener that each case below
        // sets.
        adapter.addChildClickViewIds(R.id.img);
        switch (mediaType) {
            case 1:
                topbar.setTitle("照片清理");
                // Photos are shown unfiltered. Tapping a thumbnail opens a preview that closes on
                // tap and shows no close button.
                MediaLoader.loadImages(activity, new MediaLoader.MediaListCallback() {
                    @Override
                    public void onMediaLoaded(ArrayList<MediaModel> list) {
                        adapter.setNewInstance(list);
                        updateEmptyState();
                    }
                });
                adapter.setOnItemChildClickListener((quickAdapter, view, i) -> {
                    ImagePreview preview = ImagePreview.getInstance();
                    preview.setContext(activity);
                    preview.setImage(adapter.getItem(i).getPath());
                    preview.setEnableClickClose(true);
                    preview.setShowCloseButton(false);
                    preview.start();
                });
                break;
            case 2:
                topbar.setTitle("短视频清理");
                MediaLoader.loadVideos(activity, new MediaLoader.MediaListCallback() {
                    @Override
                    public void onMediaLoaded(ArrayList<MediaModel> list) {
                        List<MediaModel> filteredList = new ArrayList<>();
                        for (MediaModel model : list) {
                            // Videos under 20 MB count as short videos
                            if (model.getSizeV() < 20 * 1024 * 1024L) {
                                // Adds a new MediaModel built from the same ten fields, not the
                                // loaded instance itself.
                                filteredList.add(new MediaModel(
                                        model.getPath(),
                                        model.getName(),
                                        model.getDuration(),
                                        model.getSize(),
                                        model.getMimeType(),
                                        model.getWidth(),
                                        model.getHeight(),
                                        model.getSizeV(),
                                        model.getDurationV(),
                                        model.getFlag()
                                ));
                            }
                        }
                        adapter.setNewInstance(filteredList);
                        updateEmptyState();
                    }
                });
                // Tapping a video thumbnail passes that item's name and path to
                // SimplePlayer.start.
                adapter.setOnItemChildClickListener((quickAdapter, view, i) -> SimplePlayer.start(activity, adapter.getItem(i).getName(), adapter.getItem(i).getPath()));
                break;
            case 3:
                topbar.setTitle("长视频清理");
                MediaLoader.loadVideos(activity, new MediaLoader.MediaListCallback() {
                    @Override
                    public void onMediaLoaded(ArrayList<MediaModel> list) {
                        List<MediaModel> filteredList = new ArrayList<>();
                        for (MediaModel model : list) {
                            // The exact opposite of the test in case 2. A value of exactly 20 *
                            // 1024 * 1024 = 20,971,520 lands here, so every loaded video appears
                            // in exactly one of the two screens.
                            if (model.getSizeV() >= 20 * 1024 * 1024L) {
                                filteredList.add(new MediaModel(
                                        model.getPath(),
                                        model.getName(),
                                        model.getDuration(),
                                        model.getSize(),
                                        model.getMimeType(),
                                        model.getWidth(),
                                        model.getHeight(),
                                        model.getSizeV(),
                                        model.getDurationV(),
                                        model.getFlag()
                                ));
                            }
                        }
                        adapter.setNewInstance(filteredList);
                        updateEmptyState();
                    }
                });
                adapter.setOnItemChildClickListener((quickAdapter, view, i) -> SimplePlayer.start(activity, adapter.getItem(i).getName(), adapter.getItem(i).getPath()));
                break;
        }
        // The adapter's selection callback sets the select-all button's state and tint, using the
        // same two colours as onSelectAllClick.
        adapter.setOnSelectListener(selected -> {
            allCheck.setSelected(selected);
            if (allCheck.isSelected()) {
                allCheck.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary));
            } else {
                allCheck.setColorFilter(Color.parseColor("#BFBFBF"));
            }
        });
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
    }

    private void showClearConfirmDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setMessage("确定清理选中文件吗？");
        builder.addAction("取消", (dialog, which) -> dialog.dismiss())
                .addAction("确定", (dialog, which) -> onConfirmClear(dialog, which))
                .show();
    }

    /**
     * init reads type into mediaType, so only 1, 2 or 3 give a titled screen that loads media.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PhotoOrVedioClearActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

}
