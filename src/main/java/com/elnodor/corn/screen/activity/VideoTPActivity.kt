/*
 * Plays the first chosen video on a loop and lets the user trim it, mute it and lay image or text
 * stickers over it, then passes a result to TPActivity. init reads the list from the intent, sets
 * up the player and the crop, watermark and text panels, and wires the top-bar button to
 * saveVideo. saveVideo forwards the source unchanged, sends a clipped copy through processVideo,
 * or first renders the sticker layer to a PNG on a worker thread and adds it as an overlay. The
 * selected state of the mute icon is the mute flag shared by the player and the TPActivity extras.
 * mediaPlayer stays null until the VideoView is prepared, so code that uses it is skipped before
 * then.
 */
package com.elnodor.corn.screen.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.MediaPlayer
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import videoedit.EditListener
import videoedit.EditableVideo
import videoedit.ImageOverlay
import videoedit.VideoEditor

import com.binyhe.osihbi.aog.R
import com.blankj.utilcode.util.ToastUtils
import com.elnodor.corn.screen.App
import com.elnodor.corn.screen.ViewIds
import com.elnodor.corn.screen.ads.AdActivity
import com.elnodor.corn.screen.adapter.ColorAdapter
import com.elnodor.corn.screen.adapter.WatermarkAdapter
import com.elnodor.corn.screen.entity.MediaModel
import com.elnodor.corn.screen.util.DecimalUtils
import com.elnodor.corn.screen.util.FileUtils
import com.elnodor.corn.screen.util.ResourceLists
import com.elnodor.corn.screen.view.VideoCropSeekBar
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.stickers.StickerHelper

import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.util.QMUIViewHelper

import org.jetbrains.anko.startActivity

import java.io.File
import java.io.FileOutputStream

/**
 * 视频投屏界面，视频贴纸使用。
 */
class VideoTPActivity : AdActivity() {
    /**
     * Taken from the first list entry in init, before initCropBar reads its path, and used by
     * every save path for its path and size.
     */
    private lateinit var model: MediaModel
    /**
     * Set only from the VideoView's prepared callback; it is used for volume and for pausing and
     * resuming around a save.
     */
    private var mediaPlayer: MediaPlayer? = null
    override fun getLayoutId(): Int = R.layout.activity_video_tp
    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(ViewIds.topBar)
        topBar.setTitle("视频投屏")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // The right-hand button starts the export flow rather than casting directly.
        topBar.addRightTextButton("投屏", R.id.top_bar_right_image).setOnClickListener {
            saveVideo()
        }
        // A missing extra counts as an empty list, so the single check below covers both cases.
        val list =
            intent.getParcelableArrayListExtra<MediaModel>("MODEL_LIST") ?: arrayListOf()
        if (list.size == 0) {
            ToastUtils.showShort("请选择视频")
            finish()
            // Returning here keeps the lateinit model from being read by the setup below after
            // finish().
            return
        }
        model = list[0]
        findViewById<VideoView>(ViewIds.videoView).setVideoPath(model.path)
        findViewById<VideoView>(ViewIds.videoView).start()
        // Playback is started again on prepare because looping and volume control need the
        // MediaPlayer, which exists only from this point.
        findViewById<VideoView>(ViewIds.videoView).setOnPreparedListener {
            mediaPlayer = it
            mediaPlayer!!.start()
            mediaPlayer!!.isLooping = true
        }
        findViewById<ImageView>(ViewIds.ivPlay).setOnClickListener {
            val video = findViewById<VideoView>(ViewIds.videoView)
            val playBtn = findViewById<ImageView>(ViewIds.ivPlay)
            // The icon follows the action: pausing shows the play icon, resuming shows the pause
            // icon.
            if (video.isPlaying) {
                findViewById<VideoView>(ViewIds.videoView).pause()
                playBtn.setImageResource(R.mipmap.ic_play)
            } else {
                findViewById<VideoView>(ViewIds.videoView).start()
                playBtn.setImageResource(R.mipmap.ic_pause)
            }
        }
        findViewById<ImageView>(ViewIds.ivCrop).setOnClickListener {
            findViewById<VideoCropSeekBar>(ViewIds.videoCropSeekBar).apply {
                visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
        findViewById<ImageView>(ViewIds.ivWatermark).setOnClickListener {
            //添加水印
            slideInFromBottom(findViewById(ViewIds.rlWatermark))
        }
        findViewById<ImageView>(ViewIds.ivText).setOnClickListener {
            //添加文字
            slideInFromBottom(findViewById(ViewIds.rlText))
        }
        findViewById<ImageView>(ViewIds.ivMute).setOnClickListener {
            // Before the video is prepared mediaPlayer is null, so a tap neither changes the
            // volume nor flips the icon state.
            mediaPlayer?.apply {
                val voice = findViewById<ImageView>(ViewIds.ivMute)
                val mute = voice.isSelected
                if (mute) {
                    ToastUtils.showShort("取消静音")
                    setVolume(1f, 1f)
                } else {
                    ToastUtils.showShort("已静音")
                    setVolume(0f, 0f)
                }
                // The flipped selected state is read later as IS_MUTE, so TPActivity gets the mute
                // choice along with the video.
                voice.isSelected = !mute
            }
        }
        //视频裁剪
        initCropBar()
        //水印
        initWatermarkPanel()
        //文字编辑
        initTextEditor()
        //展示广告
        showAds(findViewById(ViewIds.adContainer), findViewById(ViewIds.adExtraContainer))
    }

    /**
     * 初始化文字编辑器。
     */
    private fun initTextEditor() {
        findViewById<QMUIAlphaImageButton>(ViewIds.textCloseButton).setOnClickListener {
            QMUIKeyboardHelper.hideKeyboard(findViewById(ViewIds.etText))
            slideOutToBottom(findViewById(ViewIds.rlText))
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.textConfirmButton).setOnClickListener {
            val text = findViewById<EditText>(ViewIds.etText).text.toString()
            if (text.isEmpty()) {
                // With no text entered, the field's hint is shown as the prompt and no sticker is
                // added.
                showDelayedToast(findViewById(ViewIds.topBar), findViewById<EditText>(ViewIds.etText)
                    .hint.toString())
            } else {
                QMUIKeyboardHelper.hideKeyboard(findViewById(ViewIds.etText))
                slideOutToBottom(findViewById(ViewIds.rlText))
                // The sticker takes its colour, typeface and alpha from the preview TextView, so
                // whatever the colour grid and alpha bar last set on the preview is what gets
                // drawn.
                val color = findViewById<TextView>(ViewIds.tvText).currentTextColor
                val typeface = findViewById<TextView>(ViewIds.tvText).typeface
                val transparency = findViewById<TextView>(ViewIds.tvText).alpha
                StickerHelper.addTextSticker(findViewById(ViewIds.stickerView), text, color, typeface, transparency)
            }
        }
        val colorAdapter = ColorAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (this.selectItem(position)) {
                    findViewById<TextView>(ViewIds.tvText).setTextColor(this.getItem(position))
                }
            }
        }
        findViewById<RecyclerView>(ViewIds.recyclerText).apply {
            // Colours are laid out ten per row.
            layoutManager = GridLayoutManager(context, 10)
            adapter = colorAdapter
            (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        }
        findViewById<EditText>(ViewIds.etText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // The preview mirrors the field on every edit, so the sticker text and the preview
            // match.
            override fun afterTextChanged(s: Editable) {
                findViewById<TextView>(ViewIds.tvText).text = findViewById<EditText>(ViewIds.etText).text
            }
        })
        findViewById<SeekBar>(ViewIds.alphaSeekBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress runs against 255 and the result is parsed with toFloat, so the helper
                // must return a plain decimal string; the same value feeds both the label and the
                // preview alpha.
                val transparency =
                    DecimalUtils.divideToDecimalString(progress, 255, 1).toFloat()
                findViewById<TextView>(ViewIds.tvAlpha).text = "透明度:$transparency"
                findViewById<TextView>(ViewIds.tvText).alpha = transparency
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

    }

    /**
     * 初始化裁剪界面。
     */
    private fun initCropBar() {
        val uri = Uri.parse(model.path)
        findViewById<VideoCropSeekBar>(ViewIds.videoCropSeekBar).apply {
            setVideoUri(uri)
        }
        //设置裁剪时长
        findViewById<VideoCropSeekBar>(ViewIds.videoCropSeekBar).setCropMaxInterval(model.durationV)
    }

    /**
     * 初始化水印面板。
     */
    private fun initWatermarkPanel() {
        findViewById<QMUIAlphaImageButton>(ViewIds.watermarkCloseButton).setOnClickListener {
            slideOutToBottom(findViewById(ViewIds.rlWatermark))
        }
        findViewById<QMUIAlphaImageButton>(ViewIds.watermarkConfirmButton).setOnClickListener {
            slideOutToBottom(findViewById(ViewIds.rlWatermark))
        }
        val adapter = WatermarkAdapter()
        // The tapped position indexes ResourceLists.getCoverIds(), so the watermark adapter must
        // list its items in the same order as that list.
        adapter.setOnItemClickListener { _, _, position ->
            StickerHelper.addImageSticker(
                findViewById(ViewIds.stickerView),
                ResourceLists.getCoverIds()[position]
            )
        }
        findViewById<RecyclerView>(ViewIds.recyclerWatermark).apply {
            // Watermarks are shown five per row.
            layoutManager = GridLayoutManager(this@VideoTPActivity, 5)
            this.adapter = adapter
        }
    }

    /**
     * 保存视频。
     */
    private fun saveVideo() {
        // Paused, not stopped, so the failure paths can start it again without preparing it.
        mediaPlayer?.pause()
        showPersistentDialog("正在处理视频")
        // When isNoneSticker() is false, the sticker layer is exported first, off the main thread.
        // Either way, the work ends in TPActivity or in the failure toast.
        if (!findViewById<StickerView>(ViewIds.stickerView).isNoneSticker()) {
            // Both panels are slid away before the bitmap is taken.
            slideOutToBottom(findViewById(ViewIds.rlWatermark))
            slideOutToBottom(findViewById(ViewIds.rlText))
            Thread {
                exportStickerImage()
            }.start()
        } else {
            val crop = findViewById<VideoCropSeekBar>(ViewIds.videoCropSeekBar)
            // The video counts as untrimmed when the left handle is at zero and the right handle
            // is within 10 ms of the full length; with a 10000 ms video and the right handle at
            // 9995 ms the difference is 5, so the source file is sent as is.
            if (crop.leftSlideMs <= 0 && Math.abs(crop.rightSlideMs - findViewById<VideoView>(
                    ViewIds.videoView
                ).duration) <= 10
            ) {
                dismissProgressDialog()
                startActivity<TPActivity>(
                    "MODEL" to model,
                    "TYPE" to 2,
                    "IS_MUTE" to findViewById<ImageView>(ViewIds.ivMute).isSelected
                )
            } else {
                // Clip times are in seconds: handles at 2500 ms and 10000 ms give start 2.5 and
                // duration 7.5.
                val video = EditableVideo(model.path)
                val start = crop.leftSlideMs.div(1000.0f)
                val duration = crop.rightSlideMs.div(1000.0f) - start
                video.clip(start, duration)
                processVideo(video)
            }
        }
    }

    private fun exportStickerImage() {
        val stickerFile: File
        try {
            // The stickers are locked while the bitmap is taken and unlocked after the file is
            // written or the export fails.
            findViewById<StickerView>(ViewIds.stickerView).apply { setLocked(true) }
            // The sticker bitmap is scaled to the video's own size so the overlay covers the frame
            // pixel for pixel; a 540-pixel-wide view over a 1080-pixel-wide video gives sx = 2.
            var bitmap = findViewById<StickerView>(ViewIds.stickerView).createBitmap()
            val matrix = Matrix()
            val sx = 1f * model.width / bitmap.width
            val sy = 1f * model.height / bitmap.height
            matrix.postScale(sx, sy)
            bitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            val path = App.getContext().getImageDir()
            // The PNG is named by the current time in milliseconds inside the app's image
            // directory.
            val name = System.currentTimeMillis().toString() + ".png"
            stickerFile = File(path, name)
            val fos = FileOutputStream(stickerFile)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
            findViewById<StickerView>(ViewIds.stickerView).apply { setLocked(false) }
        } catch (e: Exception) {
            findViewById<StickerView>(ViewIds.stickerView).apply { setLocked(false) }
            // On failure the dialog is closed and playback resumes on the main thread, matching
            // the failure path in processVideo.
            runOnUiThread {
                dismissProgressDialog()
                ToastUtils.showShort("视频编辑失败")
                mediaPlayer?.start()
            }
            return
        }
        // The overlay and clip are built on the main thread, where the crop bar and VideoView are
        // read.
        runOnUiThread {
            val video = EditableVideo(model.path)
            // The overlay is placed at the origin with the video's width and height, the same size
            // the bitmap was scaled to.
            video.addOverlay(
                ImageOverlay(
                    stickerFile.absolutePath,
                    0,
                    0,
                    model.width,
                    model.height,
                    false
                )
            )
            //crop
            val crop = findViewById<VideoCropSeekBar>(ViewIds.videoCropSeekBar)
            // This is the negation of the untrimmed test in saveVideo, so a clip is added only
            // when a handle has moved by more than the 10 ms tolerance.
            if (crop.leftSlideMs > 0 || Math.abs(crop.rightSlideMs - findViewById<VideoView>(
                    ViewIds.videoView
                ).duration) > 10
            ) {
                val start: Float = (crop.leftSlideMs / 1000f)
                val duration: Float = (crop.rightSlideMs / 1000f) - start
                video.clip(start, duration)
            }
            processVideo(video)
        }
    }

    /**
     * 视频处理。
     */
    private fun processVideo(video: EditableVideo) {
        val fileName =
            "video_${FileUtils.getTimestampFileName()}.mp4"
        // Output goes to the app's video directory under a timestamped mp4 name; the same path is
        // deleted on failure and passed on when the export succeeds.
        val savePath = App.getContext().getVideoDir() + "/" + fileName
        val outputOptions =
            VideoEditor.OutputOptions(savePath)
        VideoEditor.exec(
            video,
            outputOptions,
            object : EditListener {
                override fun onProgress(progress: Float) {
                }

                override fun onSuccess() {
                    // Both callbacks move their UI work onto the main thread with runOnUiThread.
                    runOnUiThread {
                        dismissProgressDialog()
                        // The exported file goes on in a copy, so model keeps the source and a
                        // later save in this activity starts from it again.
                        val exported = MediaModel(savePath, fileName, model.duration, model.size, model.mimeType,
                            model.width, model.height, model.sizeV, model.durationV, model.flag)
                        startActivity<TPActivity>(
                            "MODEL" to exported,
                            "TYPE" to 2,
                            "IS_MUTE" to findViewById<ImageView>(ViewIds.ivMute).isSelected
                        )
                    }
                }

                override fun onFailure() {
                    //编辑失败，删除输出文件
                    FileUtils.deleteFileSafely(savePath)
                    runOnUiThread {
                        dismissProgressDialog()
                        ToastUtils.showShort("视频编辑失败")
                        mediaPlayer?.start()
                    }
                }
            })
    }

    private fun slideInFromBottom(view: View) {
        // Panels slide in from the bottom over 200 ms, and slideOutToBottom reverses this with the
        // same duration.
        QMUIViewHelper.slideIn(view, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
    }

    private fun slideOutToBottom(view: View) {
        QMUIViewHelper.slideOut(view, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
    }
}
