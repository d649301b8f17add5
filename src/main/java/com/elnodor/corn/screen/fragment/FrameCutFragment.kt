/*
 * Shows the given media as a horizontal strip of thumbnails and lets the user frame or crop that
 * strip. A background thread decodes each path and queues its ImageView into ll_splicing on the UI
 * thread. The frame panel and radio group set the strip's padding and background colour. The cut
 * panel offers two draggable handles, clamped between topLimit and bottomLimit. Those limits are
 * measured the first time the cut panel opens after layout, are shared by the touch listeners and
 * applyFrameCut, and are reset to 0 after a cut so the shorter strip is measured again.
 */
package com.elnodor.corn.screen.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.binyhe.osihbi.aog.R
import com.blankj.utilcode.util.ThreadUtils
import com.elnodor.corn.screen.ViewIds
import com.elnodor.corn.screen.ads.AdFragment
import com.elnodor.corn.screen.adapter.FrameColorAdapter
import com.elnodor.corn.screen.entity.MediaModel
import com.elnodor.corn.screen.util.BitmapUtils
import com.elnodor.corn.screen.util.CommonUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

/**
 * mediaList supplies the paths decoded into the strip; through the no-argument constructor it is
 * empty, so the strip stays blank.
 */
class FrameCutFragment(private val mediaList: ArrayList<MediaModel>) : AdFragment() {

    /** For the system, which recreates a fragment through a no-argument constructor. */
    constructor() : this(arrayListOf())

    /**
     * Highest y the top handle may take, and lowest y for the bottom handle below; 0 means not yet
     * measured, which makes the next opening of the cut panel measure them.
     */
    private var topLimit = 0f
    private var bottomLimit = 0f

    private lateinit var frameColorAdapter: FrameColorAdapter

    override fun getLayoutId(): Int = R.layout.fragment_horizontal

    /**
     * Loading starts first but runs asynchronously, so the handlers are wired while thumbnails are
     * still arriving.
     */
    override fun lazyInit() {
        loadMediaThumbnails()
        setupFrameCutter()
        setupFrameColors()

        // Posted so it runs once the view is attached; the minimum width keeps the container at
        // least screen-wide even when the thumbnails are narrower.
        requireView().findViewById<RelativeLayout>(ViewIds.rl_splicing)
            .post(object : Runnable {
                override fun run() {
                    requireView().findViewById<RelativeLayout>(ViewIds.rl_splicing)
                        .minimumWidth = CommonUtils.getScreenWidth(activity)
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Adapter positions index into this list, so reordering it changes which colour each swatch
     * applies.
     */
    private fun getFrameColors(): ArrayList<Int> {
        return arrayListOf(
            Color.WHITE,                        // White
            Color.BLACK,                       // Black
            Color.parseColor("#44D7B6"),
            Color.parseColor("#FA6400"),
            Color.parseColor("#F7B500"),
            Color.parseColor("#F71100"),
            Color.parseColor("#0091FF"),
            Color.parseColor("#6236FF"),
            Color.parseColor("#B620E0"),
            Color.parseColor("#2035E0"),
            Color.parseColor("#44FF00"),
            Color.parseColor("#3ECAF7"),
            Color.parseColor("#3EF7CB"),
            Color.parseColor("#FAC400"),
            Color.parseColor("#F0FA00"),
            Color.parseColor("#0089FA")
        )
    }

    private fun setupFrameColors() {
        frameColorAdapter = FrameColorAdapter(getFrameColors())
        frameColorAdapter.setOnItemClickListener { _, _, position ->
            frameColorAdapter.selectColor(position)
            // rb_frame1 means no frame and a transparent background, so a picked colour is only
            // stored until a framed option is chosen.
            if (requireView().findViewById<RadioButton>(ViewIds.rb_frame1).isChecked.not()) {
                requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setBackgroundColor(
                    frameColorAdapter.getItem(position)!!
                )
            }
        }
        requireView().findViewById<RecyclerView>(ViewIds.recycler_frame_color).layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.recycler_frame_color).adapter = frameColorAdapter
        (requireView().findViewById<RecyclerView>(ViewIds.recycler_frame_color).itemAnimator as SimpleItemAnimator)
            .setSupportsChangeAnimations(false)
        // Opens the frame panel: the bottom bar slides out and the scroll view is re-anchored
        // above the frame panel, so the strip is not covered.
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.btn_frame)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val viewOutAnimation =
                        AnimationUtils.loadAnimation(activity, R.anim.down_out)
                    requireView().findViewById<LinearLayout>(ViewIds.ll_splicing_bottom)
                        .startAnimation(viewOutAnimation)
                    requireView().findViewById<LinearLayout>(ViewIds.ll_splicing_frame)
                        .visibility = View.VISIBLE
                    val layoutParams =
                        requireView().findViewById<HorizontalScrollView>(ViewIds.hsv_splicing)
                            .layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.bottomToTop = R.id.ll_splicing_frame
                    requireView().findViewById<HorizontalScrollView>(ViewIds.hsv_splicing)
                        .layoutParams = layoutParams
                    val viewInAnimation =
                        AnimationUtils.loadAnimation(activity, R.anim.down_in)
                    requireView().findViewById<LinearLayout>(ViewIds.ll_splicing_frame)
                        .startAnimation(viewInAnimation)
                }
            })

        // Each option applies immediately: none clears padding and background, the other two pad
        // the strip by 5 or 10 dp and fill the padding with the selected colour.
        requireView().findViewById<RadioGroup>(ViewIds.rg_frame)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                    when (checkedId) {
                        R.id.rb_frame1 -> {
                            requireView().findViewById<LinearLayout>(ViewIds.ll_splicing)
                                .setPadding(0, 0, 0, 0)
                            requireView().findViewById<LinearLayout>(ViewIds.ll_splicing)
                                .setBackgroundColor(Color.TRANSPARENT)
                        }
                        R.id.rb_frame2 -> {
                            val padding = CommonUtils.dpToPx(activity, 5f)
                            requireView().findViewById<LinearLayout>(ViewIds.ll_splicing)
                                .setPadding(padding, padding, padding, padding)
                            requireView().findViewById<LinearLayout>(ViewIds.ll_splicing)
                                .setBackgroundColor(frameColorAdapter.getSelectedColor())
                        }
                        R.id.rb_frame3 -> {
                            val padding = CommonUtils.dpToPx(activity, 10f)
                            requireView().findViewById<LinearLayout>(ViewIds.ll_splicing)
                                .setPadding(padding, padding, padding, padding)
                            requireView().findViewById<LinearLayout>(ViewIds.ll_splicing)
                                .setBackgroundColor(frameColorAdapter.getSelectedColor())
                        }
                    }
                }

            })

        // Reverses the opening: the panel slides out and is hidden at the end, and the scroll view
        // is anchored back to the bottom bar.
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.btn_frame_close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {// Slide out and hide
                val viewToAnimate = requireView().findViewById<LinearLayout>(ViewIds.ll_splicing_frame)
                animateOutAndHide(viewToAnimate)
                val layoutParams =
                    requireView().findViewById<HorizontalScrollView>(ViewIds.hsv_splicing)
                        .layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomToTop = R.id.ll_splicing_bottom
                requireView().findViewById<HorizontalScrollView>(ViewIds.hsv_splicing)
                    .layoutParams = layoutParams
                val viewInAnimation =
                    AnimationUtils.loadAnimation(activity, R.anim.down_in)
                requireView().findViewById<LinearLayout>(ViewIds.ll_splicing_bottom)
                    .startAnimation(viewInAnimation)
            }

        })
        // Frame changes are already applied live, so done only closes the panel.
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.btn_frame_done).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                requireView().findViewById<QMUIAlphaImageButton>(ViewIds.btn_frame_close).callOnClick()
            }

        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupFrameCutter() {
        // event.y is relative to the handle, which moves with the finger. So each dy is the step
        // since the last move: touching at 20 and dragging 5 px gives event.y 25 and dy 5, and
        // once the handle has moved, the next 3 px drag gives 23 and dy 3.
        var topOldY = 0f
        requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_top).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val currentY = event.y
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> topOldY = event.y
                    MotionEvent.ACTION_MOVE -> {
                        val dy = currentY - topOldY
                        // The upper clamp keeps the top handle's lower edge from passing the
                        // bottom handle's top, so the two never cross.
                        if (requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_top).y + dy < topLimit) {
                            // Prevent topIv y from going beyond the top limit
                            requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_top).y = topLimit
                        } else if (requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_top).y + dy
                            > requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_bottom).y - requireView().findViewById<ImageView>(
                                ViewIds.iv_frame_cut_top
                            ).height
                        ) {
                            // Prevent topIv y from going below the bottomIv minus its height
                            requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_top).y =
                                requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_bottom).y - requireView().findViewById<ImageView>(
                                    ViewIds.iv_frame_cut_top
                                ).height
                        } else {
                            // Update topIv y position
                            requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_top).y =
                                requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_top).y + dy
                        }
                    }
                }
                // Returning true for ACTION_DOWN is what makes the view receive the following
                // ACTION_MOVE events.
                return true
            }

        })
        // Same incremental drag as the top handle, mirrored: clamped at bottomLimit and never
        // above the top handle's lower edge.
        var bottomOldY = 0f
        requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_bottom)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    val currentY = event.y
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> bottomOldY = event.y
                        MotionEvent.ACTION_MOVE -> {
                            val dy = currentY - bottomOldY
                            if (requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_bottom).y + dy > bottomLimit) {
                                requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_bottom).y =
                                    bottomLimit // Prevent bottomIv y from going below the bottom limit
                            } else if (requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_bottom).y + dy < requireView().findViewById<ImageView>(
                                    ViewIds.iv_frame_cut_top
                                ).y + requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_top).height
                            ) {
                                requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_bottom).y =
                                    requireView().findViewById<ImageView>(
                                        ViewIds.iv_frame_cut_top
                                    ).y + requireView().findViewById<ImageView>(
                                        ViewIds.iv_frame_cut_top
                                    ).height
                            } else {
                                requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_bottom).y =
                                    requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_bottom).y + dy
                            }
                        }
                    }
                    return true
                }
            })

        // Opens the cut panel and strips the frame padding and background, so the handles line up
        // with the images' own edges.
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.btn_frame_cut).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                val viewOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.down_out)
                requireView().findViewById<LinearLayout>(ViewIds.ll_splicing_bottom)
                    .startAnimation(viewOutAnimation)
                requireView().findViewById<RelativeLayout>(ViewIds.rl_splicing_frame_cut)
                    .visibility = View.VISIBLE
                val viewInAnimation = AnimationUtils.loadAnimation(activity, R.anim.down_in)
                requireView().findViewById<RelativeLayout>(ViewIds.rl_splicing_frame_cut)
                    .startAnimation(viewInAnimation)

                requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setPadding(0, 0, 0, 0)
                requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setBackgroundColor(Color.TRANSPARENT)

                requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_top).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_bottom).visibility = View.VISIBLE

                // Only measured when unset, so reopening without applying a cut leaves the handles
                // where they were.
                if (topLimit == 0f || bottomLimit == 0f) {
                    val halfButtonHeight = CommonUtils.dpToPx(activity, 6f).toFloat()
                    // Posted so the measurement sees the layout after the padding was removed and
                    // the handles were made visible.
                    requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_bottom)
                        .post(object : Runnable {
                            override fun run() {
                                // Example: strip y 300, height 600, handle height 40, half button
                                // 18 px gives topLimit 282 and bottomLimit 300 + 600 - 40 + 18 =
                                // 878, so each handle overhangs the strip edge by 18 px.
                                topLimit = requireView().findViewById<LinearLayout>(ViewIds.ll_splicing)
                                    .y - halfButtonHeight
                                bottomLimit =
                                    requireView().findViewById<LinearLayout>(ViewIds.ll_splicing)
                                        .y + requireView().findViewById<LinearLayout>(
                                        ViewIds.ll_splicing
                                    ).height - requireView().findViewById<ImageView>(
                                        ViewIds.iv_frame_cut_bottom
                                    ).height + halfButtonHeight
                                requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_top).y =
                                    topLimit // init top view's y
                                requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_bottom).y =
                                    bottomLimit // init bottom view's y
                            }

                        })
                }
            }

        })

        // Closes the cut panel, hides the handles and restores the frame from whichever radio
        // button is checked, matching the rg_frame listener.
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.btn_frame_cut_close).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                val viewToAnimate = requireView().findViewById<RelativeLayout>(ViewIds.rl_splicing_frame_cut)
                animateOutAndHide(viewToAnimate)

                val layoutParams =
                    requireView().findViewById<HorizontalScrollView>(ViewIds.hsv_splicing)
                        .layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomToTop = R.id.ll_splicing_bottom
                requireView().findViewById<HorizontalScrollView>(ViewIds.hsv_splicing)
                    .layoutParams = layoutParams

                val viewInAnimation = AnimationUtils.loadAnimation(activity, R.anim.down_in)
                requireView().findViewById<LinearLayout>(ViewIds.ll_splicing_bottom)
                    .startAnimation(viewInAnimation)

                requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_top).visibility = View.GONE
                requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_bottom).visibility = View.GONE

                // set frame color
                if (requireView().findViewById<RadioButton>(ViewIds.rb_frame1).isChecked) {
                    requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setPadding(0, 0, 0, 0)
                    requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setBackgroundColor(Color.TRANSPARENT)
                } else if (requireView().findViewById<RadioButton>(ViewIds.rb_frame2).isChecked) {
                    val padding = CommonUtils.dpToPx(activity, 5f)
                    requireView().findViewById<LinearLayout>(ViewIds.ll_splicing)
                        .setPadding(padding, padding, padding, padding)
                    requireView().findViewById<LinearLayout>(ViewIds.ll_splicing)
                        .setBackgroundColor(frameColorAdapter.getSelectedColor())
                } else if (requireView().findViewById<RadioButton> (ViewIds.rb_frame3).isChecked) {
                    val padding = CommonUtils.dpToPx(activity, 10f)
                    requireView().findViewById<LinearLayout>(ViewIds.ll_splicing)
                        .setPadding(padding, padding, padding, padding)
                    requireView().findViewById<LinearLayout> (ViewIds.ll_splicing)
                        .setBackgroundColor(frameColorAdapter.getSelectedColor())
                }
            }

        })

        // Closing first restores the frame. Hiding the handles with GONE keeps their y values, so
        // applyFrameCut still reads the final positions.
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.btn_frame_cut_done).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                requireView().findViewById<QMUIAlphaImageButton>(ViewIds.btn_frame_cut_close)
                    .callOnClick()
                applyFrameCut()
            }

        })
    }

    /**
     * The list is cleared first, so calling this again rebuilds the strip instead of appending
     * duplicates.
     */
    private fun loadMediaThumbnails() {
        requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).removeAllViews()
        showProgressDialog("")
        Thread(object : Runnable {
            override fun run() {
                // Every thumbnail is scaled to one third of the screen height. The view wraps it,
                // so a cropped thumbnail makes the strip shorter.
                val thumbnailHeight = CommonUtils.getScreenHeight(activity) / 3f
                // An empty list adds nothing; the dialog is shown and then dismissed straight
                // away.
                for (mediaModel in mediaList) {
                    val mediaBitmap = BitmapUtils.loadBitmap(mediaModel.path)
                    val mediaIV = ImageView(activity)
                    mediaIV.layoutParams =
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    mediaIV.scaleType = ImageView.ScaleType.FIT_XY

                    // Example: screen height 2400 gives thumbnailHeight 800; a 4000×3000 bitmap
                    // scales by 0.2667 to about 1067×800, keeping its aspect ratio.
                    val scale = thumbnailHeight / mediaBitmap.height
                    val matrix = Matrix()
                    matrix.postScale(scale, scale)
                    val resizedBitmap =
                        Bitmap.createBitmap(mediaBitmap, 0, 0, mediaBitmap.width, mediaBitmap.height, matrix, true)
                    mediaIV.setImageBitmap(resizedBitmap)

                    // The view is gone once the user has left the screen, and then nothing is added.
                    ThreadUtils.runOnUiThread(object : Runnable {
                        override fun run() {
                            view?.findViewById<LinearLayout>(ViewIds.ll_splicing)?.addView(mediaIV)
                        }
                    })
                }
                // Queued after every addView on the main thread, so the dialog closes only after
                // all thumbnails have been added.
                ThreadUtils.runOnUiThread(object : Runnable {
                    override fun run() {
                        dismissProgressDialog()
                    }
                })
            }

        }).start()
    }

    /**
     * The view stays visible while it slides out and becomes GONE only when the animation ends,
     * through HideAfterAnimation.
     */
    private fun animateOutAndHide(view: View) {
        val animationOut = AnimationUtils.loadAnimation(activity, R.anim.down_out)
        animationOut.setAnimationListener(HideAfterAnimation(view))
        view.startAnimation(animationOut)
    }

    /**
     * Turns each handle's offset from its limit into a fraction of the handle travel range and
     * crops every thumbnail by those fractions at top and bottom.
     */
    private fun applyFrameCut() {
        // Returning here also leaves the limits set, which is harmless because the handles already
        // sit at them.
        if (requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_top).y == topLimit && requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_bottom).y == bottomLimit) {
            // Handles were not moved, nothing to cut
            return
        }
        // Example: limits 282 and 878 give a range of 596; the top handle at 431 gives (431 - 282)
        // / 596 = 0.25, and the bottom handle at 729 gives (878 - 729) / 596 = 0.25.
        val selectRange = bottomLimit - topLimit
        val topPressAfterCutHeightRate = (requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_top).y - topLimit) / selectRange
        val bottomPressAfterCutHeightRate = (bottomLimit - requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_bottom).y) / selectRange
        // A child without a BitmapDrawable, or a crop height createBitmap rejects, ends the loop.
        // Later children stay uncropped, but the limits are still reset.
        try {
            for (index in 0 until requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).childCount) {
                val mediaImageView = requireView().findViewById<LinearLayout>(ViewIds.ll_splicing)
                    .getChildAt(index) as ImageView
                val mediaBitmap = (mediaImageView.drawable as BitmapDrawable).bitmap
                // Continuing the example with an 800 px bitmap gives a 200 px cut at the top. The
                // bottom cut stays a Float and is truncated only with the result: 800 - 200 -
                // 200.96 gives 399.
                val topPressAfterCutHeight: Int = (mediaBitmap.height * topPressAfterCutHeightRate).toInt()
                val bottomPressAfterCutHeight: Float = mediaBitmap.height * bottomPressAfterCutHeightRate
                val resizedCutBitmap = Bitmap.createBitmap(
                    mediaBitmap, 0, topPressAfterCutHeight,
                    mediaBitmap.width, (mediaBitmap.height - topPressAfterCutHeight - bottomPressAfterCutHeight).toInt()
                )
                // Cuts compound: a later cut crops the already cropped bitmap, and the wrapping
                // view makes the strip shorter.
                mediaImageView.setImageBitmap(resizedCutBitmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Resetting forces the next cut panel to measure the shorter strip and put the handles
        // back on its edges.
        topLimit = 0f
        bottomLimit = 0f
    }

    /**
     * Gives outside callers the strip view with its current frame padding and background.
     */
    fun getSplicingLayout(): View {
        return requireView().findViewById<LinearLayout>(ViewIds.ll_splicing)
    }
}
