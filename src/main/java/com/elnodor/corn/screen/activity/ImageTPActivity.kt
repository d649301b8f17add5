/*
 * Shows picked images one at a time so stickers and text can be added before projection starts in
 * TPActivity. init reads MODEL_LIST, and loadImage decodes the image at imagePosition with Glide,
 * sizes iv_image and the sticker_view overlay to it, and rebuilds the watermark and text panels.
 * Navigation, re-picking and projection are blocked while stickers are on the image. In that case
 * showSaveDialog either discards them or merges them into a new file, whose path replaces the
 * current model's path. The chosen auto-play option is kept as autoPlayIndex and sent to
 * TPActivity along with the list.
 */
package com.elnodor.corn.screen.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.binyhe.osihbi.aog.R
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elnodor.corn.screen.ViewIds
import com.elnodor.corn.screen.ads.AdActivity
import com.elnodor.corn.screen.adapter.WatermarkAdapter
import com.elnodor.corn.screen.adapter.ColorAdapter
import com.elnodor.corn.screen.entity.MediaModel
import com.elnodor.corn.screen.entity.PickerMediaParameter
import com.elnodor.corn.screen.util.BitmapUtils
import com.elnodor.corn.screen.util.DecimalUtils
import com.elnodor.corn.screen.util.ResourceLists
import com.elnodor.corn.screen.view.PickerMediaContract
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.stickers.StickerHelper

import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.util.QMUIViewHelper

import org.jetbrains.anko.startActivity

class ImageTPActivity : AdActivity() {
    /**
     * Index into modelList of the image on screen. The up and next handlers keep it between 0 and
     * modelList.size - 1, and a new picker result resets it to 0.
     */
    private var imagePosition = 0
    /**
     * Position tapped in the delay grid, where 0 is the first option. It is passed to TPActivity
     * as AUTO_PLAY in that form, as an index rather than a number of seconds.
     */
    private var autoPlayIndex = 0
    /**
     * Images being edited. The intent extra in init and each picker result replace the whole list,
     * and saving edits overwrites the current entry's path.
     */
    private var modelList = arrayListOf<MediaModel>()
    /**
     * Assigned in setupEditPanel. While it is null, the add action's launch call does nothing.
     */
    private var pickerLauncher: ActivityResultLauncher<PickerMediaParameter>? = null
    /**
     * Kept so the next setupTextPanel call can detach the previous watcher from et_text.
     */
    private var previewWatcher: TextWatcher? = null

    /**
     * Fits the image inside fl_picture_editor by comparing aspect ratios, then gives sticker_view
     * the same width and height so stickers line up with the visible image. Example: a 1000x500
     * bitmap (ratio 2.0) in a 1080x1440 container (ratio 0.75) takes the first branch and gets
     * 1080x540; a 500x1000 bitmap (0.5) takes the second branch and gets 720x1440.
     */
    private fun adjustPreviewSize(width: Int, height: Int) {
        val ivImageLayout = findViewById<ImageView>(ViewIds.iv_image).layoutParams
        val imageRatio = width.toFloat() / height.toFloat()
        // Needs the container's measured size, which is why loadImage calls this method through
        // post.
        val frameLayoutRatio = findViewById<FrameLayout>(ViewIds.fl_picture_editor).width.toFloat() / findViewById<FrameLayout>(ViewIds.fl_picture_editor).height.toFloat()
        // 根据图片和容器的宽高比选择如何填充
        if (imageRatio > frameLayoutRatio) {
            // 图片比容器更宽，按宽度比例缩放
            ivImageLayout.width = findViewById<FrameLayout>(ViewIds.fl_picture_editor).width
            // toInt truncates, so the derived side can fall up to one pixel short of the exact
            // ratio.
            ivImageLayout.height = (findViewById<FrameLayout>(ViewIds.fl_picture_editor).width / imageRatio).toInt()
        } else {
            // 图片比容器更高，按高度比例缩放
            ivImageLayout.width = (findViewById<FrameLayout>(ViewIds.fl_picture_editor).height * imageRatio).toInt()
            ivImageLayout.height = findViewById<FrameLayout>(ViewIds.fl_picture_editor).height
        }
        findViewById<ImageView>(ViewIds.iv_image).layoutParams = ivImageLayout
        val stickerLayout = findViewById<StickerView>(ViewIds.sticker_view).layoutParams
        stickerLayout.width = ivImageLayout.width
        stickerLayout.height = ivImageLayout.height
        findViewById<StickerView>(ViewIds.sticker_view).layoutParams = stickerLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_image_tp
    }

    /**
     * Reads the image list, then wires the top bar, the navigation buttons, the two tabs and the
     * edit panels. With an empty list it shows a toast, finishes and returns, so loadImage is
     * never reached without an image.
     */
    override fun init() {
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).setTitle("图片投屏")
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addLeftBackImageButton().setOnClickListener {
            this.finish()
        }
        // The handler reads modelList and autoPlayIndex at tap time, so saved edits, a re-picked
        // list and the latest delay choice are all sent.
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addRightTextButton("投屏", R.id.top_bar_right_image).setOnClickListener {
            // Projection proceeds only when sticker_view.isNoneSticker() is true. Otherwise the save
            // dialog is shown and nothing starts. The same gate applies to the up, next and add
            // buttons.
            if (findViewById<StickerView>(ViewIds.sticker_view).isNoneSticker()) {
                startActivity<TPActivity>(
                    "MODEL_LIST" to modelList,
                    "TYPE" to 1,
                    "AUTO_PLAY" to autoPlayIndex
                )
            } else {
                showSaveDialog()
            }
        }
        // A missing extra is handled the same way as an empty list.
        modelList = intent.getParcelableArrayListExtra("MODEL_LIST") ?: arrayListOf()
        if (modelList.size == 0) {
            ToastUtils.showShort("请选择图片")
            finish()
            return
        }
        // 上下图按钮
        findViewById<ImageView>(ViewIds.iv_up).visibility =
            if (modelList.size > 1) View.VISIBLE else View.GONE
        // Like iv_up above, the next button shows only when there is more than one image. The
        // picker callback applies the same rule to a new list.
        findViewById<ImageView>(ViewIds.iv_next).visibility =
            if (modelList.size > 1) View.VISIBLE else View.GONE
        // Runs only after the list is known to be non-empty. It also builds the watermark and text
        // panels once the bitmap is ready.
        loadImage()
        findViewById<ImageView>(ViewIds.iv_up).setOnClickListener {
            if (findViewById<StickerView>(ViewIds.sticker_view).isNoneSticker()) {
                // Stops at the first image with a toast instead of wrapping around to the last.
                if (imagePosition == 0) {
                    ToastUtils.showShort("没有上一张了")
                    return@setOnClickListener
                } else {
                    imagePosition--
                    loadImage()
                }
            } else {
                showSaveDialog()
            }

        }
        findViewById<ImageView>(ViewIds.iv_next).setOnClickListener {
            if (findViewById<StickerView>(ViewIds.sticker_view).isNoneSticker()) {
                // Stops at index modelList.size - 1 with a toast, so imagePosition never leaves
                // the list.
                if (imagePosition == modelList.size - 1) {
                    ToastUtils.showShort("没有下一张了")
                    return@setOnClickListener
                } else {
                    imagePosition++
                    loadImage()
                }
            } else {
                showSaveDialog()
            }

        }
        // 编辑面板初始化
        findViewById<TextView>(ViewIds.tv_auto_play).isSelected = true
        // The auto-play and edit tabs exclude each other. Each handler selects its own tab,
        // deselects the other and swaps which RecyclerView is visible. Tapping the tab that is
        // already selected returns early.
        findViewById<TextView>(ViewIds.tv_auto_play).setOnClickListener {
            if (findViewById<TextView>(ViewIds.tv_auto_play).isSelected) {
                return@setOnClickListener
            }
            findViewById<TextView>(ViewIds.tv_auto_play).isSelected = true
            findViewById<TextView>(ViewIds.tv_edit).isSelected = false
            findViewById<RecyclerView>(ViewIds.recycler_view_auto_play).visibility = View.VISIBLE
            findViewById<RecyclerView>(ViewIds.recycler_view_edit).visibility = View.GONE
        }
        findViewById<TextView>(ViewIds.tv_edit).setOnClickListener {
            if (findViewById<TextView>(ViewIds.tv_edit).isSelected) {
                return@setOnClickListener
            }
            findViewById<TextView>(ViewIds.tv_auto_play).isSelected = false
            findViewById<TextView>(ViewIds.tv_edit).isSelected = true
            findViewById<RecyclerView>(ViewIds.recycler_view_auto_play).visibility = View.GONE
            findViewById<RecyclerView>(ViewIds.recycler_view_edit).visibility = View.VISIBLE
        }
        // Also registers pickerLauncher. AndroidX requires registerForActivityResult to be called
        // before the activity is started, so this registration has to stay in this setup path and
        // not move into a click handler.
        setupEditPanel()
        showAds(findViewById<FrameLayout>(ViewIds.ad_container_1), findViewById<FrameLayout>(ViewIds.ad_container_2))
    }

    /**
     * Decodes modelList[imagePosition] to a bitmap with Glide. When it is ready, this shows it,
     * resizes the preview and rebuilds both panels, so every call re-creates the panel adapters
     * and listeners. Callers must keep imagePosition inside modelList.
     */
    private fun loadImage() {
        Glide.with(this)
            .asBitmap()
            .load(modelList[imagePosition].path)
            .into(object : CustomTarget<Bitmap>() {

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    dismissProgressDialog()
                    findViewById<ImageView>(ViewIds.iv_image).setImageBitmap(resource)
                    // Posted so fl_picture_editor has its measured width and height before the
                    // ratios are compared.
                    findViewById<FrameLayout>(ViewIds.fl_picture_editor).post {
                        adjustPreviewSize(resource.width, resource.height)
                    }
                    // These two setups run again on every load, which is why setupTextPanel
                    // removes the previous text watcher first.
                    setupWatermarkPanel()
                    setupTextPanel()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    /**
     * Each tap in the grid adds an image sticker taken from ResourceLists.getCoverIds() at the
     * tapped position, so the adapter's items must follow that list's order. Close and confirm
     * both just slide the panel away, and stickers already added stay on sticker_view.
     */
    private fun setupWatermarkPanel() {
        findViewById<QMUIAlphaImageButton>(ViewIds.btn_watermark_close).setOnClickListener {
            slideOutToBottom(findViewById<ConstraintLayout>(ViewIds.rl_watermark))
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.btn_watermark_confirm).setOnClickListener {
            slideOutToBottom(findViewById<ConstraintLayout>(ViewIds.rl_watermark))
        }
        val watermarkAdapter = WatermarkAdapter()
        watermarkAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            StickerHelper.addImageSticker(findViewById<StickerView>(ViewIds.sticker_view), ResourceLists.getCoverIds()[position])
        }
        findViewById<RecyclerView>(ViewIds.recycler_watermark).layoutManager =
            GridLayoutManager(this@ImageTPActivity, 5)
        findViewById<RecyclerView>(ViewIds.recycler_watermark).adapter = watermarkAdapter
    }

    /**
     * tv_text acts as a live preview: its text comes from et_text, its color from the color grid
     * and its alpha from the seek bar. Confirm turns the preview's text and styling into a text
     * sticker.
     */
    private fun setupTextPanel() {
        // Closing adds no sticker and leaves et_text's contents in place; it only hides the
        // keyboard and the panel.
        findViewById<QMUIAlphaImageButton>(ViewIds.btn_text_close).setOnClickListener {
            QMUIKeyboardHelper.hideKeyboard(findViewById<EditText>(ViewIds.et_text))
            slideOutToBottom(findViewById<ConstraintLayout>(ViewIds.rl_text))
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.btn_text_confirm).setOnClickListener {
            val text = findViewById<EditText>(ViewIds.et_text).text.toString()
            // For empty input, et_text's hint is shown as a toast, the panel stays open and no
            // sticker is added.
            if (text.isEmpty()) {
                showDelayedToast(
                    findViewById<QMUITopBarLayout>(ViewIds.top_bar),
                    findViewById<EditText>(ViewIds.et_text).hint.toString()
                )
                return@setOnClickListener
            }
            QMUIKeyboardHelper.hideKeyboard(findViewById<EditText>(ViewIds.et_text))
            slideOutToBottom(findViewById<ConstraintLayout>(ViewIds.rl_text))
            // Color, typeface and alpha come from tv_text, so the sticker matches whatever the
            // preview shows at that moment.
            StickerHelper.addTextSticker(
                findViewById<StickerView>(ViewIds.sticker_view),
                text,
                findViewById<TextView>(ViewIds.tv_text).currentTextColor,
                findViewById<TextView>(ViewIds.tv_text).typeface,
                findViewById<TextView>(ViewIds.tv_text).alpha
            )
        }
        findViewById<RecyclerView>(ViewIds.recycler_text).layoutManager =
            GridLayoutManager(context, 10)
        val colorAdapter = ColorAdapter()
        colorAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            if (colorAdapter.selectItem(position)) {
                findViewById<TextView>(ViewIds.tv_text).setTextColor(colorAdapter.getItem(position))
            }
        }
        // Change animations on this grid are turned off right after the adapter is set, so items
        // re-bound through notifyItemChanged are not cross-faded.
        findViewById<RecyclerView>(ViewIds.recycler_text).adapter = colorAdapter
        (findViewById<RecyclerView>(ViewIds.recycler_text).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        // 处理实时预览
        // The watcher of the previous load is removed first, so only one runs per keystroke.
        previewWatcher?.let { findViewById<EditText>(ViewIds.et_text).removeTextChangedListener(it) }
        previewWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Copies the whole field on every change instead of using the Editable passed in.
                findViewById<TextView>(ViewIds.tv_text).text = findViewById<EditText>(ViewIds.et_text).text
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        findViewById<EditText>(ViewIds.et_text).addTextChangedListener(previewWatcher)
        findViewById<SeekBar>(ViewIds.seek_bar_alpha).setOnSeekBarChangeListener(
        object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The progress goes to DecimalUtils with 255 as the divisor and is parsed back
                // with toFloat. The same value labels tv_alpha and becomes tv_text's alpha, which
                // addTextSticker later reads.
                val alpha = DecimalUtils.divideToDecimalString(progress, 255, 1)
                    .toFloat()
                findViewById<TextView>(ViewIds.tv_alpha).text = "透明度:$alpha"
                findViewById<TextView>(ViewIds.tv_text).alpha = alpha
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    /**
     * Builds the auto-play delay grid and the edit action grid, each three columns wide. It also
     * registers the image picker, whose result replaces the list being edited.
     */
    private fun setupEditPanel() {
        //自动播放
        val list = arrayListOf<String>()
        list.add("关闭")
        list.add("3S")
        list.add("5S")
        list.add("8S")
        list.add("10S")
        list.add("15S")
        // Option order matters, because the tapped position is stored, not the label. For example,
        // tapping the second option makes autoPlayIndex 1.
        val delayOptionAdapter = DelayOptionAdapter(list, R.layout.item_image_tp, list)
        delayOptionAdapter.setOnItemClickListener { _, _, position ->
            if (delayOptionAdapter.selectItem(position)) {
                // autoPlayIndex changes only when selectItem accepts the position.
                autoPlayIndex = position
            }
        }
        findViewById<RecyclerView>(ViewIds.recycler_view_auto_play).adapter = delayOptionAdapter
        findViewById<RecyclerView>(ViewIds.recycler_view_auto_play).layoutManager =
            GridLayoutManager(context, 3)
        //编辑
        val editIconList = arrayListOf<Int>()
        editIconList.add(R.mipmap.ic_image_icon_add)
        editIconList.add(R.mipmap.ic_image_icon_stickers)
        editIconList.add(R.mipmap.ic_image_icon_text)
        val editIconAdapter = EditIconAdapter(editIconList, R.layout.item_image_edit, editIconList)
        editIconAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> {
                    if (findViewById<StickerView>(ViewIds.sticker_view).isNoneSticker()) {
                        // The picker starts with the current modelList as its existing data and is
                        // capped at 20 pictures. requestCode 1 is the value the result callback
                        // checks.
                        pickerLauncher?.launch(
                            PickerMediaParameter()
                                .picture()
                                .max(20)
                                .pickerData(modelList)
                                .requestCode(1)
                        )
                    } else {
                        showSaveDialog()
                    }
                }

                1 -> {
                    slideInFromBottom(findViewById<ConstraintLayout>(ViewIds.rl_watermark))
                }

                2 -> {
                    QMUIKeyboardHelper.hideKeyboard(findViewById<EditText>(ViewIds.et_text))
                    slideInFromBottom(findViewById<ConstraintLayout>(ViewIds.rl_text))
                }

                else -> {

                }
            }
        }
        findViewById<RecyclerView>(ViewIds.recycler_view_edit).adapter = editIconAdapter
        findViewById<RecyclerView>(ViewIds.recycler_view_edit).layoutManager =
            GridLayoutManager(context, 3)
        pickerLauncher = registerForActivityResult(PickerMediaContract()) {
            // If the result is not a completed pick or has another request code, the current list
            // stays as it is.
            if (!it.isPicker || it.requestCode != 1) return@registerForActivityResult
            modelList = it.resultData
            // Reset because the old index may not exist in the new list.
            imagePosition = 0
            findViewById<ImageView>(ViewIds.iv_up).visibility =
                if (modelList.size > 1) View.VISIBLE else View.GONE
            findViewById<ImageView>(ViewIds.iv_next).visibility =
                if (modelList.size > 1) View.VISIBLE else View.GONE
            // Shows the first image of the new list and rebuilds the panels.
            loadImage()
        }
    }

    /**
     * Asks whether to apply the pending stickers. With either button, all stickers end up removed,
     * and the action that opened the dialog is not resumed, so the user has to tap it again.
     */
    private fun showSaveDialog() {
        QMUIDialog.MessageDialogBuilder(this@ImageTPActivity).setMessage("是否应用当前修改？")
            .addAction("取消", object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    dialog.dismiss()
                    // The dialog is dismissed before removeAllStickers() is called on sticker_view.
                    findViewById<StickerView>(ViewIds.sticker_view).removeAllStickers()
                }

            })
            .addAction("确定", object : QMUIDialogAction.ActionListener {
                override fun onClick(dialog: QMUIDialog, index: Int) {
                    // The merge and save below run inline in this click handler, between showing
                    // and dismissing the progress dialog.
                    showProgressDialog("正在保存")
                    dialog.dismiss()
                    // Stays locked while createBitmap renders the sticker layer, and is unlocked
                    // again once the merged bitmap is on screen.
                    findViewById<StickerView>(ViewIds.sticker_view).isLocked = true
                    // Passes the bitmap taken from iv_image and the rendered sticker layer to
                    // mergeBitmaps, producing one combined image.
                    val bitmap = BitmapUtils.mergeBitmaps(
                        BitmapUtils.bitmapOf(findViewById<ImageView>(ViewIds.iv_image)),
                        findViewById<StickerView>(ViewIds.sticker_view).createBitmap()
                    )
                    val path = BitmapUtils.saveBitmap(context, bitmap)
                    // The current model now points at the saved file, so projection and any later
                    // reload of this position use the edited image.
                    modelList[imagePosition].path = path
                    // Set directly without calling adjustPreviewSize, so the preview keeps its
                    // current layout size.
                    findViewById<ImageView>(ViewIds.iv_image).setImageBitmap(bitmap)
                    findViewById<StickerView>(ViewIds.sticker_view).isLocked = false
                    // The view is unlocked and removeAllStickers() is called only after the merged
                    // bitmap is displayed.
                    findViewById<StickerView>(ViewIds.sticker_view).removeAllStickers()
                    dismissProgressDialog()
                }
            })
            .show()
    }

    /**
     * 从底部滑入
     */
    private fun slideInFromBottom(view: View) {
        // Shared 200 ms bottom-to-top slide that opens the watermark and text panels.
        QMUIViewHelper.slideIn(view, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    private fun slideOutToBottom(view: View) {
        // Counterpart of slideInFromBottom with the same 200 ms duration, used by the close and
        // confirm buttons of both panels.
        QMUIViewHelper.slideOut(view, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }
}
