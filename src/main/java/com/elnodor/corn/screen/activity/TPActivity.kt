/*
 * Sends a picture, a list of pictures, a video or an audio item to a remote renderer through the
 * shared sftClient on App, and shows a local preview with play, pause and mute controls. init
 * reads the TYPE extra and the media extras, then hands off to the cast routine for that kind.
 * Each routine builds a MediaInfo, calls setMediaInfo and then play. Only the play success
 * callback sets casting, which unlocks the controls and the exit prompt. Picture routines re-post
 * themselves on a timer to step through imagePaths, the video routine schedules one position
 * query, and handleExit stops the remote session before closing this screen along with
 * ImageTPActivity and VideoTPActivity.
 */
package com.elnodor.corn.screen.activity

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.binyhe.osihbi.aog.R
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.elnodor.corn.screen.App
import com.elnodor.corn.screen.ViewIds
import com.elnodor.corn.screen.ads.AdActivity
import com.elnodor.corn.screen.entity.MediaModel
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.toupin.lib.screening.listener.ControlCallback
import com.toupin.lib.screening.model.MediaInfo
import org.fourthline.cling.model.action.ActionInvocation
import org.fourthline.cling.model.meta.Service
import org.fourthline.cling.support.model.PositionInfo

/**
 * getLayoutId, init and handleExit override hooks of AdActivity, and showAds and the progress
 * dialog helpers used below are inherited. The fields below are changed from cast callbacks and
 * click listeners and are never reset, so they describe the one session that init starts.
 */
class TPActivity : AdActivity() {

    /**
     * Path of the item being cast for types 2 and 5, and the raw path for type 6 before it is
     * copied into imagePaths. Type 3 leaves it null and reads currentMedia instead.
     */
    private var sourcePath: String? = null
    /**
     * Wanted mute state. It is set from IS_MUTE for types 2 and 5 and flipped by the mute button,
     * and a successful video play sends it to the receiver only when it is true.
     */
    private var muted = false
    /**
     * Becomes true only in a play success callback and is never cleared here. It gates the
     * play/pause button and decides whether handleExit asks before leaving.
     */
    private var casting = false
    /**
     * Set on play success and flipped by the play/pause button before the receiver answers, so it
     * follows button presses rather than confirmed receiver state.
     */
    private var playing = false
    private var playType = 0 //1-是图片，2-是视频 ,3-音频，5-短视频，6-剧照
    /**
     * Item for types 2 and 3, taken from the MODEL extra. A missing extra makes init return before
     * any cast.
     */
    private var currentMedia: MediaModel? = null
    /**
     * Interval between automatic picture advances, set by computeAutoPlayDelay. A value of 0 means
     * the picture routines cast once and stop.
     */
    private var delayMillis: Long = 0
    /**
     * AUTO_PLAY extra for the picture types, mapped to milliseconds by computeAutoPlayDelay.
     */
    private var autoPlayMode = 0
    /**
     * Paths cast by the picture routines, in order. Type 1 fills it from mediaList and type 6
     * fills it with its single path.
     */
    private var imagePaths = ArrayList<String>()
    /**
     * Read only in init, to fill imagePaths.
     */
    private var mediaList = ArrayList<MediaModel>()
    /**
     * Index into imagePaths of the picture to cast next. The picture success callbacks advance it
     * and wrap it back to 0.
     */
    private var position = 0
    /**
     * Created on the first lookup. Entries are never removed, so a found view is searched for in
     * the layout only once.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_tp
    }

    // Looks up a view by id once and keeps it for later calls.
    private fun <V : View> findCachedView(id: Int): V {
        // The id must exist in the current layout: a missing view is stored as null and the final
        // !! throws NullPointerException. Because V is erased, the as? cast does not check the
        // type, so asking for the wrong V fails with a ClassCastException at the caller.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: V? = viewCache!![id] as? V
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v!!
    }

    /**
     * Any TYPE other than 1, 2, 3, 5 or 6 casts nothing; only the top bar, screen flag and ads are
     * set up. Each branch returns early when its source extra is missing, before the progress
     * dialog is shown, so no dialog is left open.
     */
    override fun init() {
        // Keeps the display on for the whole session, including the waits between timed picture
        // advances and during playback.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        findCachedView<QMUITopBarLayout>(ViewIds.topBar)
            .addLeftBackImageButton()
            .setOnClickListener {
                onBackPressed()
            }
        // Ads load into the two containers before the media branch runs, so they appear even when
        // a branch returns early.
        showAds(
            findCachedView<FrameLayout>(ViewIds.firstAdContainer),
            findCachedView<FrameLayout>(ViewIds.secondAdContainer)
        )
        playType = intent.getIntExtra("TYPE", 0)
        when (playType) {
            //1-是图片
            1 -> {
                findCachedView<QMUITopBarLayout>(ViewIds.topBar)
                    .setTitle("投图片")
                // A missing MODEL_LIST becomes an empty list, which the size check below turns
                // into an early return.
                mediaList = intent.getParcelableArrayListExtra<MediaModel>("MODEL_LIST") ?: ArrayList()
                mediaList.forEach {
                    imagePaths.add(it.path)
                }
                if (imagePaths.size == 0) return
                autoPlayMode = intent.getIntExtra("AUTO_PLAY", 0)
                showProgressDialog("正在准备投屏")
                // Must run before startImageList, because its success callback reads delayMillis
                // to decide whether to advance.
                computeAutoPlayDelay()
                startImageList()
            }
            //2-是视频
            2 -> {
                findCachedView<QMUITopBarLayout>(ViewIds.topBar)
                    .setTitle("投视频")
                currentMedia = intent.getParcelableExtra<MediaModel>("MODEL")
                if (currentMedia == null) return
                sourcePath = currentMedia!!.path
                // muted is read before castVideoPath because that method's success callback reads
                // it.
                muted = intent.getBooleanExtra("IS_MUTE", false)
                showProgressDialog("正在准备投屏")
                castVideoPath()
            }
            //3-音频
            3 -> {
                findCachedView<QMUITopBarLayout>(ViewIds.topBar)
                    .setTitle("投音频")
                currentMedia = intent.getParcelableExtra<MediaModel>("MODEL")
                if (currentMedia == null) return
                showProgressDialog("正在准备投屏")
                // Audio reads no IS_MUTE extra, so muted starts false and only the mute button
                // changes it.
                castMediaModel()
            }
            //5-短视频
            5 -> {
                findCachedView<QMUITopBarLayout>(ViewIds.topBar)
                    .setTitle("投短视频")
                sourcePath = intent.getStringExtra("path")
                Log.d("89757", "init: $sourcePath")
                if (sourcePath == null) return
                muted = intent.getBooleanExtra("IS_MUTE", false)
                showProgressDialog("正在准备投屏")
                // The preview is loaded here and again inside castVideoPath, both times from
                // sourcePath.
                Glide.with(activity).load(sourcePath).into(findCachedView<ImageView>(ViewIds.ivPreview))
                castVideoPath()
            }
            //6-剧照
            6 -> {
                findCachedView<QMUITopBarLayout>(ViewIds.topBar)
                    .setTitle("投图片")
                sourcePath = intent.getStringExtra("path")
                Log.d("89757", "剧照 $sourcePath")
                // Copied to a local val so the null check smart-casts. A null path leaves
                // imagePaths empty, and the check below then returns.
                val path = sourcePath
                if (path != null) {
                    imagePaths.add(path)
                }
                if (imagePaths.size == 0) return
                autoPlayMode = intent.getIntExtra("AUTO_PLAY", 0)
                showProgressDialog("正在准备投屏")
                computeAutoPlayDelay()
                // With one path, each timed advance wraps position back to 0, so the same picture
                // is sent again every delayMillis.
                startSingleImage()
            }
        }
    }

    /**
     * Example: mode 3 gives 8000, so the next picture is cast eight seconds after each successful
     * play. Mode 0 or any unlisted mode gives 0, which turns advancing off.
     */
    private fun computeAutoPlayDelay() {
        delayMillis = when (autoPlayMode) {
            1 -> 3000
            2 -> 5000
            3 -> 8000
            4 -> 10000
            5 -> 15000
            else -> 0
        }
    }

    /**
     * Casts currentMedia as audio (media type 2) with a fixed audio icon as the preview. The
     * controls are shown and wired even if play later fails, but play/pause does nothing until
     * casting is set. Any exception ends the method silently.
     */
    private fun castMediaModel() {
        try {
            findCachedView<ConstraintLayout>(ViewIds.clVideoController).visibility =
                View.VISIBLE
            // Returning here leaves the controller visible with no listeners attached.
            val model = currentMedia ?: return
            val path = model.path
            findCachedView<ImageView>(ViewIds.ivPreview).setImageResource(R.mipmap.ic_audio_icon_5)
            val request = MediaInfo()
            // The id is the path's UTF-8 bytes in Base64 with no line breaks; for example, path
            // "a" becomes "YQ==". An empty path sends neither an id nor a URL.
            if (!TextUtils.isEmpty(path)) {
                request.setMediaId(
                    Base64.encodeToString(
                        path.toByteArray(),
                        Base64.NO_WRAP
                    )
                )
                request.setMediaUrl(path)
            }
            request.setMediaName(currentMedia?.name)
            request.setMediaType(2)
            // play takes no media argument, so the item has to be set on the client before play is
            // called.
            App.getInstance().sftClient.setMediaInfo(request)
            App.getInstance().sftClient.play(object : ControlCallback {
                override fun onFailure(
                    invocation: ActionInvocation<out Service<*, *>>?,
                    statusCode: Int,
                    errBody: String?
                ) {
                    ToastUtils.showShort("投屏错误，请重试")
                    // On failure the screen closes after a toast, and the dialog is dismissed
                    // after finish has been requested.
                    finish()
                    dismissProgressDialog()
                }

                override fun onSuccess(invocation: ActionInvocation<out Service<*, *>>?) {
                    dismissProgressDialog()
                    // Setting both flags here is what turns on the play/pause button.
                    casting = true
                    playing = true
                }

                override fun onReceived(invocation: ActionInvocation<out Service<*, *>>?, vararg extra: Any?) {
                    Log.i("8899", "onReceived: $extra")
                }
            })
            // The icon and playing change at once, and the pause and resume callbacks do nothing.
            // The button therefore follows taps, not receiver replies.
            findCachedView<ImageView>(ViewIds.ivPlayPause).setOnClickListener {
                if (!casting) return@setOnClickListener
                if (playing) {
                    playing = false
                    findCachedView<ImageView>(ViewIds.ivPlayPause)
                        .setImageResource(R.mipmap.ic_play)
                    App.getInstance().sftClient.pause(object : ControlCallback {
                        override fun onFailure(
                            invocation: ActionInvocation<out Service<*, *>>?,
                            statusCode: Int,
                            errBody: String?
                        ) {
                        }

                        override fun onSuccess(invocation: ActionInvocation<out Service<*, *>>?) {
                        }

                        override fun onReceived(invocation: ActionInvocation<out Service<*, *>>?, vararg extra: Any?) {
                        }
                    })
                } else {
                    playing = true
                    findCachedView<ImageView>(ViewIds.ivPlayPause)
                        .setImageResource(R.mipmap.ic_pause)
                    App.getInstance().sftClient.resume(object : ControlCallback {
                        override fun onFailure(
                            invocation: ActionInvocation<out Service<*, *>>?,
                            statusCode: Int,
                            errBody: String?
                        ) {
                        }

                        override fun onSuccess(invocation: ActionInvocation<out Service<*, *>>?) {
                        }

                        override fun onReceived(invocation: ActionInvocation<out Service<*, *>>?, vararg extra: Any?) {
                        }
                    })
                }
            }
            // Each tap flips muted, shows a toast for the new state and sends it. The flag flips
            // whatever the receiver replies.
            findCachedView<ImageView>(ViewIds.ivMute).setOnClickListener {
                muted = if (muted) {
                    ToastUtils.showShort("取消静音")
                    false
                } else {
                    ToastUtils.showShort("已静音")
                    true
                }
                App.getInstance().sftClient.setMute(muted, object : ControlCallback {
                    override fun onFailure(
                        invocation: ActionInvocation<out Service<*, *>>?,
                        statusCode: Int,
                        errBody: String?
                    ) {
                    }

                    override fun onSuccess(invocation: ActionInvocation<out Service<*, *>>?) {
                    }

                    override fun onReceived(invocation: ActionInvocation<out Service<*, *>>?, vararg extra: Any?) {}
                })
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Casts imagePaths[position] as a picture (media type 1). For type 1 with a nonzero delay, it
     * then advances position and posts itself again after delayMillis. The chain goes on only
     * through successful plays. An index error or any other exception ends the method silently and
     * stops the chain.
     */
    private fun startImageList() {
        try {
            val path = imagePaths[position]
            // The local preview shows the same file that is being sent.
            Glide.with(context).load(path).into(findCachedView<ImageView>(ViewIds.ivPreview))
            val request = MediaInfo()
            if (!TextUtils.isEmpty(path)) {
                request.setMediaId(
                    Base64.encodeToString(
                        path.toByteArray(),
                        Base64.NO_WRAP
                    )
                )
                request.setMediaUrl(path)
            }
            // The name sent is the full path.
            request.setMediaName(imagePaths[position])
            request.setMediaType(1)
            App.getInstance().sftClient.setMediaInfo(request)
            App.getInstance().sftClient.play(object : ControlCallback {
                override fun onFailure(
                    invocation: ActionInvocation<out Service<*, *>>?,
                    statusCode: Int,
                    errBody: String?
                ) {
                    ToastUtils.showShort("投屏错误，请重试")
                    finish()
                    dismissProgressDialog()
                }

                override fun onSuccess(invocation: ActionInvocation<out Service<*, *>>?) {
                    dismissProgressDialog()
                    casting = true
                    // Example with three paths and delay 5000: casts run for positions 0, 1, 2, 0,
                    // and so on. Each comes five seconds after the previous play succeeded, so
                    // slow replies stretch the interval.
                    if (playType == 1 && delayMillis > 0) {
                        // position is advanced before posting, so the posted run picks up the next
                        // picture.
                        if (position == imagePaths.size - 1) {
                            position = 0
                        } else {
                            position++
                        }
                        findCachedView<QMUITopBarLayout>(ViewIds.topBar)
                            .postDelayed(object : Runnable {
                                override fun run() {
                                    startImageList()
                                }
                            }, delayMillis)
                    }
                }

                override fun onReceived(invocation: ActionInvocation<out Service<*, *>>?, vararg extra: Any?) {
                    Log.i("8899", "onReceived: $extra")
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Same sequence as startImageList but keyed to playType 6. Since imagePaths holds one path
     * here, position stays 0 and the same picture is cast again each cycle.
     */
    private fun startSingleImage() {
        try {
            val path = imagePaths[position]
            Glide.with(context).load(path).into(findCachedView<ImageView>(ViewIds.ivPreview))
            val request = MediaInfo()
            if (!TextUtils.isEmpty(path)) {
                request.setMediaId(
                    Base64.encodeToString(
                        path.toByteArray(),
                        Base64.NO_WRAP
                    )
                )
                request.setMediaUrl(path)
            }
            request.setMediaName(imagePaths[position])
            request.setMediaType(1)
            App.getInstance().sftClient.setMediaInfo(request)
            App.getInstance().sftClient.play(object : ControlCallback {
                override fun onFailure(
                    invocation: ActionInvocation<out Service<*, *>>?,
                    statusCode: Int,
                    errBody: String?
                ) {
                    ToastUtils.showShort("投屏错误，请重试")
                    finish()
                    dismissProgressDialog()
                }

                override fun onSuccess(invocation: ActionInvocation<out Service<*, *>>?) {
                    dismissProgressDialog()
                    casting = true
                    // Gated on type 6, so this chain runs only for stills started from init.
                    if (playType == 6 && delayMillis > 0) {
                        if (position == imagePaths.size - 1) {
                            position = 0
                        } else {
                            position++
                        }
                        findCachedView<QMUITopBarLayout>(ViewIds.topBar)
                            .postDelayed(object : Runnable {
                                override fun run() {
                                    startSingleImage()
                                }
                            }, delayMillis)
                    }
                }

                override fun onReceived(invocation: ActionInvocation<out Service<*, *>>?, vararg extra: Any?) {
                    Log.i("8899", "onReceived: $extra")
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Casts sourcePath as video (media type 2) for types 2 and 5. On success it applies mute if
     * asked and runs PositionPoller once, three seconds later. The button listeners match those in
     * castMediaModel.
     */
    private fun castVideoPath() {
        try {
            findCachedView<ConstraintLayout>(ViewIds.clVideoController).visibility =
                View.VISIBLE
            Glide.with(context).load(sourcePath)
                .into(findCachedView<ImageView>(ViewIds.ivPreview))
            val request = MediaInfo()
            // An empty sourcePath sends a MediaInfo with only the type set. init already returns
            // when it is null.
            if (!TextUtils.isEmpty(sourcePath)) {
                request.setMediaId(
                    Base64.encodeToString(
                        sourcePath!!.toByteArray(),
                        Base64.NO_WRAP
                    )
                )
                request.setMediaUrl(sourcePath)
            }
            request.setMediaType(2)
            App.getInstance().sftClient.setMediaInfo(request)
            App.getInstance().sftClient.play(object : ControlCallback {
                override fun onFailure(
                    invocation: ActionInvocation<out Service<*, *>>?,
                    statusCode: Int,
                    errBody: String?
                ) {
                    ToastUtils.showShort("投屏错误，请重试")
                    finish()
                    dismissProgressDialog()
                }

                override fun onSuccess(invocation: ActionInvocation<out Service<*, *>>?) {
                    dismissProgressDialog()
                    casting = true
                    playing = true
                    // The mute request goes out here only when muted is true.
                    if (muted) {
                        ToastUtils.showShort("已静音播放")
                        App.getInstance().sftClient.setMute(muted, object : ControlCallback {
                            override fun onFailure(
                                invocation: ActionInvocation<out Service<*, *>>?,
                                statusCode: Int,
                                errBody: String?
                            ) {
                            }

                            override fun onSuccess(invocation: ActionInvocation<out Service<*, *>>?) {
                            }

                            override fun onReceived(invocation: ActionInvocation<out Service<*, *>>?, vararg extra: Any?) {}
                        })
                    }
                    // PositionPoller runs once per successful play; it does not post itself again.
                    findCachedView<ImageView>(ViewIds.ivPlayPause)
                        .postDelayed(PositionPoller, 3000)
                }

                override fun onReceived(invocation: ActionInvocation<out Service<*, *>>?, vararg extra: Any?) {
                    Log.i("8899", "onReceived: $extra")
                }
            })
            findCachedView<ImageView>(ViewIds.ivPlayPause).setOnClickListener {
                if (!casting) return@setOnClickListener
                if (playing) {
                    playing = false
                    findCachedView<ImageView>(ViewIds.ivPlayPause)
                        .setImageResource(R.mipmap.ic_play)
                    App.getInstance().sftClient.pause(object : ControlCallback {
                        override fun onFailure(
                            invocation: ActionInvocation<out Service<*, *>>?,
                            statusCode: Int,
                            errBody: String?
                        ) {
                        }

                        override fun onSuccess(invocation: ActionInvocation<out Service<*, *>>?) {
                        }

                        override fun onReceived(invocation: ActionInvocation<out Service<*, *>>?, vararg extra: Any?) {}
                    })
                } else {
                    playing = true
                    findCachedView<ImageView>(ViewIds.ivPlayPause)
                        .setImageResource(R.mipmap.ic_pause)
                    App.getInstance().sftClient.resume(object : ControlCallback {
                        override fun onFailure(
                            invocation: ActionInvocation<out Service<*, *>>?,
                            statusCode: Int,
                            errBody: String?
                        ) {
                        }

                        override fun onSuccess(invocation: ActionInvocation<out Service<*, *>>?) {
                        }

                        override fun onReceived(invocation: ActionInvocation<out Service<*, *>>?, vararg extra: Any?) {}
                    })
                }
            }
            findCachedView<ImageView>(ViewIds.ivMute).setOnClickListener {
                muted = if (muted) {
                    ToastUtils.showShort("取消静音")
                    false
                } else {
                    ToastUtils.showShort("已静音")
                    true
                }
                App.getInstance().sftClient.setMute(muted, object : ControlCallback {
                    override fun onFailure(
                        invocation: ActionInvocation<out Service<*, *>>?,
                        statusCode: Int,
                        errBody: String?
                    ) {
                    }

                    override fun onSuccess(invocation: ActionInvocation<out Service<*, *>>?) {
                    }

                    override fun onReceived(invocation: ActionInvocation<out Service<*, *>>?, vararg extra: Any?) {}
                })
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Closes the dialog and does nothing else; the cancel button uses it.
     */
    private class DismissAction : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }

    /**
     * While casting, it asks for confirmation and closes only after the receiver acknowledges
     * stop. If stop fails, the dialog is gone but the screen stays open. When not casting, it
     * closes ImageTPActivity and VideoTPActivity and then defers to the base handleExit.
     */
    override fun handleExit() {
        if (casting) {
            val builder = QMUIDialog.MessageDialogBuilder(this)
            builder.setMessage("是否退出投屏？")
            builder.addAction("取消", DismissAction())
                .addAction(
                    "确定",
                    object : QMUIDialogAction.ActionListener {
                        override fun onClick(dialog: QMUIDialog, index: Int) {
                            dialog.dismiss()
                            App.getInstance()
                                .sftClient
                                .stop(object : ControlCallback {
                                    override fun onFailure(
                                        invocation: ActionInvocation<out Service<*, *>>?,
                                        statusCode: Int,
                                        errBody: String?
                                    ) {
                                    }

                                    override fun onSuccess(invocation: ActionInvocation<out Service<*, *>>?) {
                                        // Closes every open ImageTPActivity and VideoTPActivity
                                        // along with this screen.
                                        com.blankj.utilcode.util.ActivityUtils.finishActivity(ImageTPActivity::class.java)
                                        com.blankj.utilcode.util.ActivityUtils.finishActivity(VideoTPActivity::class.java)
                                        finish()
                                    }

                                    override fun onReceived(invocation: ActionInvocation<out Service<*, *>>?, vararg extra: Any?) {
                                    }
                                })
                        }
                    }).show()
        } else {
            com.blankj.utilcode.util.ActivityUtils.finishActivity(ImageTPActivity::class.java)
            com.blankj.utilcode.util.ActivityUtils.finishActivity(VideoTPActivity::class.java)
            super.handleExit()
        }
    }

    // Queries the current playback position on the receiver.
    object PositionPoller : Runnable {
        /**
         * As an object it holds no reference to the activity, so any view can post it. The result
         * arrives in onReceived, which logs it only when the first extra is a PositionInfo.
         * onSuccess and onFailure ignore the reply.
         */
        override fun run() {
            App.getInstance()
                .sftClient.getPositionInfo(object : ControlCallback {
                    override fun onFailure(invocation: ActionInvocation<out Service<*, *>>?, statusCode: Int, errBody: String?) {}
                    override fun onSuccess(invocation: ActionInvocation<out Service<*, *>>?) {}
                    override fun onReceived(invocation: ActionInvocation<out Service<*, *>>?, vararg extra: Any?) {
                        if (extra.isNotEmpty() && extra[0] is PositionInfo) {
                            com.blankj.utilcode.util.LogUtils.i(extra[0] as PositionInfo)
                        }
                    }
                })
        }

    }
}
