/*
 * Lets the user pick local images, videos or audio files from a four-column grid and returns the
 * picked items to the caller. init reads the options and any preselected items from the launching
 * Intent, builds the adapter, then either loads media at once or shows an empty view asking for
 * storage permission. Loading goes through one of three MediaLoader calls chosen by type, and each
 * callback replaces the adapter's list and then refreshes the empty view. The confirm button
 * checks the selection against the minimum before returning it with result code 1000.
 */
package com.elnodor.corn.screen.activity

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.binyhe.osihbi.aog.R
import com.elnodor.corn.screen.ViewIds
import com.elnodor.corn.screen.ads.AdActivity
import com.elnodor.corn.screen.adapter.PickerMediaAdapter
import com.elnodor.corn.screen.entity.MediaModel
import com.elnodor.corn.screen.entity.PickerMediaParameter
import com.elnodor.corn.screen.util.MediaLoader
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.hjq.permissions.XXPermissions

/**
 * 媒体选择器
 * 支持选择图片、视频或音频文件
 */
class PickerMediaActivity : AdActivity() {

    /**
     * Set first in init, from the "PickerMediaOptions" extra or a default PickerMediaParameter()
     * when the extra is absent; its type, min and max drive the title, which loader runs and the
     * selection checks.
     */
    private lateinit var pickerMediaParameter: PickerMediaParameter
    private lateinit var adapter: PickerMediaAdapter
    /**
     * Media noun shared by the top bar, empty view and dialog texts.
     */
    private lateinit var title: String

    override fun getLayoutId(): Int {
        return R.layout.activity_picker_media
    }

    override fun init() {
        // 返回按钮
        findViewById<QMUITopBarLayout>(ViewIds.Top_Basic).addLeftBackImageButton().setOnClickListener { finish() }
        // 确认按钮
        findViewById<QMUITopBarLayout>(ViewIds.Top_Basic)
            .addRightTextButton("确定", R.id.top_bar_right_text)
            .setOnClickListener { checkAndReturnSelection() }

        pickerMediaParameter = intent.getParcelableExtra("PickerMediaOptions") ?: PickerMediaParameter()
        // Type 1 is images and its top bar carries the live "(selected/max)" count. Type 2 is video,
        // and any other value falls through to audio. loadMediaByType below uses the same mapping.
        title = when (pickerMediaParameter.type) {
            1 -> "图片"
            2 -> "视频"
            else -> "音频"
        }
        // For images with max 9 the title starts as "选择图片(0/9)"; video and audio titles carry no
        // counter.
        findViewById<QMUITopBarLayout>(ViewIds.Top_Basic).setTitle(
            "选择$title" + if (pickerMediaParameter.type == 1) "(0/${pickerMediaParameter.max})" else "")

        // 尝试获取已选中的项目
        val selects: ArrayList<MediaModel>? = intent.getParcelableArrayListExtra("PickerMedia")
        // Preselected items reach the adapter only when the list is non-empty, so null and empty
        // extras both use the two-argument constructor; the data list starts empty and is filled
        // once loading finishes.
        adapter = if (selects != null && selects.isNotEmpty()) {
            PickerMediaAdapter(ArrayList(), pickerMediaParameter.max, selects)
        } else {
            PickerMediaAdapter(ArrayList(), pickerMediaParameter.max)
        }

        adapter.setOnPickListener(object : PickerMediaAdapter.OnPickListener {
            override fun onSelectionChanged(count: Int) {
                if (pickerMediaParameter.type == 1) {
                    // The adapter reports the new count, so with 3 picked out of 9 the title
                    // becomes "选择图片(3/9)".
                    findViewById<QMUITopBarLayout>(ViewIds.Top_Basic).setTitle("选择图片($count/${pickerMediaParameter.max})")
                }
            }

            override fun onLimitReached() {
                // Images take the counter word "张" and other media "个", giving for example
                // "最多9张图片".
                val unit = if (pickerMediaParameter.type == 1) "张" else "个"
                showInfoDialog(findViewById<QMUITopBarLayout>(ViewIds.Top_Basic), "最多${pickerMediaParameter.max}$unit$title")
            }
        })

        // Four items per row.
        findViewById<RecyclerView>(ViewIds.recycler_picker_media).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(ViewIds.recycler_picker_media).adapter = adapter
        (findViewById<RecyclerView>(ViewIds.recycler_picker_media).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)

        // 检查存储权限
        if (checkStoragePermission()) {
            loadMediaByType()
        } else {
            // Nothing is loaded here; the button opens the permission settings, and loading
            // resumes from handlePermissionBack or onActivityResult.
            findViewById<QMUIEmptyView>(ViewIds.Empty_View).show(false, "", "未授予储存权限，无法获取本地$title", "去授权", View.OnClickListener { XXPermissions.startPermissionActivity(this@PickerMediaActivity) })
        }

        showAds(findViewById<FrameLayout>(ViewIds.banner), findViewById<FrameLayout>(ViewIds.ad_layout))
    }

    override fun handlePermissionBack() {
        super.handlePermissionBack()
        // On return the empty view switches to a loading state before the reload, so the old
        // permission prompt is not left showing.
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            findViewById<QMUIEmptyView>(ViewIds.Empty_View).show(true, "正在加载...", null, null, null)
            loadMediaByType()
        }
    }

    /**
     * 检查存储权限
     */
    private fun checkStoragePermission(): Boolean {
        // Either the all-files permission or legacy write access is enough to load media.
        return XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE") || XXPermissions.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")
    }

    /**
     * 根据类型加载媒体
     */
    private fun loadMediaByType() {
        // Only one loader runs per call, and its callback replaces the whole list rather than
        // appending to it.
        when (pickerMediaParameter.type) {
            1 -> loadImages()
            2 -> loadVideos()
            else -> loadAudios()
        }
    }

    /**
     * 加载图片
     */
    private fun loadImages() {
        MediaLoader.loadImages(this, object : MediaLoader.MediaListCallback {
            override fun onMediaLoaded(medias: ArrayList<MediaModel>) {
                adapter.setNewInstance(medias)
                updateEmptyView()
            }
        })
    }

    /**
     * 加载视频
     */
    private fun loadVideos() {
        MediaLoader.loadVideos(this, object : MediaLoader.MediaListCallback {
            override fun onMediaLoaded(medias: ArrayList<MediaModel>) {
                adapter.setNewInstance(medias)
                updateEmptyView()
            }
        })
    }

    /**
     * 加载音频
     */
    private fun loadAudios() {
        MediaLoader.loadAudios(this, object : MediaLoader.MediaListCallback {
            override fun onMediaLoaded(medias: ArrayList<MediaModel>) {
                adapter.setNewInstance(medias)
                updateEmptyView()
            }
        })
    }

    /**
     * 更新空视图
     */
    private fun updateEmptyView() {
        // Runs after setNewInstance, so itemCount is the size of the newly loaded list; this is
        // also the only place that makes the grid visible.
        if (adapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(ViewIds.Empty_View).hide()
            findViewById<RecyclerView>(ViewIds.recycler_picker_media).visibility = View.VISIBLE
        } else {
            // The empty state has no button, because permission is already granted when this runs.
            findViewById<QMUIEmptyView>(ViewIds.Empty_View).show(false, "暂无$title", null, null, null)
        }
    }

    /**
     * 检查并返回选择结果
     */
    private fun checkAndReturnSelection() {
        // An empty selection is checked before the minimum, so with min 0 the user still has to
        // pick at least one item.
        val selectedItems = adapter.getSelectedItems()
        
        // 检查是否选择了文件
        if (selectedItems.isEmpty()) {
            showInfoDialog(findViewById<QMUITopBarLayout>(ViewIds.Top_Basic), "请选择$title")
            return
        }

        // 检查是否满足最小数量
        if (selectedItems.size < pickerMediaParameter.min) {
            val unit = if (pickerMediaParameter.type == 1) "张" else "个"
            showInfoDialog(findViewById<QMUITopBarLayout>(ViewIds.Top_Basic), "最少${pickerMediaParameter.min}$unit$title")
            return
        }

        // 返回结果
        val result = Intent()
        // The result list goes under the same key used for the incoming options.
        result.putExtra("PickerMediaOptions", selectedItems)
        setResult(1000, result)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A reload happens only for request code 1025 and only if either storage permission now
        // holds.
        if (requestCode == 1025 && checkStoragePermission()) {
            loadMediaByType()
        }
    }
}
