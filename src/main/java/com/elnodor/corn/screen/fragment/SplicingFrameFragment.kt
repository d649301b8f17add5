/*
 * Shows the chosen pictures side by side as scaled previews in a strip, and lets the user add a
 * coloured frame around the strip or trim every picture's left and right sides by the same
 * fractions. lazyInit fills the strip on a background thread, then wires the cut panel and the
 * frame panel, which slide in over the bottom bar and back out. The frame style comes from a radio
 * group: no padding with a transparent background, or 5 or 10 dp of padding with the colour picked
 * in the adapter. leftBound and rightBound are shared by the cut handle listeners and the crop
 * step; zero in either means they must be computed again after layout.
 */
package com.elnodor.corn.screen.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.binyhe.osihbi.aog.R
import com.blankj.utilcode.util.ThreadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.elnodor.corn.screen.ViewIds
import com.elnodor.corn.screen.ads.AdFragment
import com.elnodor.corn.screen.adapter.FrameColorAdapter
import com.elnodor.corn.screen.entity.MediaModel
import com.elnodor.corn.screen.util.BitmapUtils
import com.elnodor.corn.screen.util.CommonUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

/**
 * Fragment holding the pictures to splice and the state of the frame and cut panels; the pictures
 * passed in are read once when the previews are built.
 */
class SplicingFrameFragment (list: ArrayList<MediaModel>): AdFragment() {

    /** For the system, which recreates a fragment through a no-argument constructor. */
    constructor() : this(arrayListOf())

    /**
     * Pictures in the order they are added to the strip; empty when the system recreates the
     * fragment, and then the strip stays empty.
     */
    private val mediaList: ArrayList<MediaModel> = list

    /**
     * Leftmost x the left cut handle may reach; 0 until the cut panel first lays out and again
     * after a crop.
     */
    private var leftBound:Float = 0F
    /**
     * Rightmost x the right cut handle may reach; together with leftBound it sets the width that
     * crop fractions are measured against.
     */
    private var rightBound:Float = 0F
    /**
     * Set in initColorPicker; the radio group and the cut close button read its selectedColor, so
     * those listeners must not fire before lazyInit has finished.
     */
    private lateinit var frameColorAdapter: FrameColorAdapter

    /**
     * Palette offered by the colour picker; the first two entries are white and black.
     */
    private fun buildFrameColors(): ArrayList<Int> {
        return arrayListOf(
            Color.WHITE,
            Color.BLACK,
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

    /**
     * Wires the colour list, the frame panel's open, close and confirm buttons, and the frame
     * style radio group.
     */
    private fun initColorPicker() {
        frameColorAdapter = FrameColorAdapter(buildFrameColors())
        // Picking a colour always records it in the adapter, but repaints the strip only when a
        // framed style is active.
        frameColorAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                frameColorAdapter.selectColor(position)
                val rbTransparent = requireView().findViewById<RadioButton>(ViewIds.rb_frame1)
                // With the transparent style checked, the colour is only stored and takes effect
                // when a framed style is chosen later.
                if (!rbTransparent.isChecked) {
                    requireView().findViewById<LinearLayout>(ViewIds.ll_splicing)
                        .setBackgroundColor(frameColorAdapter.getItem(position)!!)
                }
            }
        })

        // Colours scroll in a single horizontal row.
        requireView().findViewById<RecyclerView>(ViewIds.recycler_frame_color).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.recycler_frame_color).adapter = frameColorAdapter
        (requireView().findViewById<RecyclerView>(ViewIds.recycler_frame_color).itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)

        // Opening the frame panel slides the bottom bar out and the frame panel in.
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.ib_frame).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requireView().findViewById<LinearLayout>(ViewIds.ll_splicing_bottom).startAnimation(AnimationUtils.loadAnimation(activity, com.binyhe.osihbi.aog.R.anim.down_out))
                requireView().findViewById<LinearLayout>(ViewIds.ll_splicing_frame).visibility=View.VISIBLE
                val scrollView= requireView().findViewById<ScrollView>(ViewIds.sv_splicing)
                val layoutParams=scrollView.layoutParams as ConstraintLayout.LayoutParams
                // Anchoring the scroll view's bottom to the frame panel keeps the strip from being
                // covered by the panel.
                layoutParams.bottomToTop= com.binyhe.osihbi.aog.R.id.ll_splicing_frame
                // Assigning the params again makes the scroll view lay out with the new anchor.
                requireView().findViewById<ScrollView>(ViewIds.sv_splicing).layoutParams=layoutParams
                requireView().findViewById<LinearLayout>(ViewIds.ll_splicing_frame).startAnimation(AnimationUtils.loadAnimation(activity, com.binyhe.osihbi.aog.R.anim.down_in))
            }
        })

        // Each style applies at once, so the preview always shows the current frame; the cut close
        // button repeats the same three cases when it restores the frame.
        requireView().findViewById<RadioGroup>(ViewIds.rg_frame).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                when (checkedId) {
                    com.binyhe.osihbi.aog.R.id.rb_frame1 -> {
                        // No frame: padding and background are removed, so the pictures reach the
                        // strip's edges.
                        requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setPadding(0, 0, 0, 0)
                        requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setBackgroundColor(Color.TRANSPARENT)
                    }
                    com.binyhe.osihbi.aog.R.id.rb_frame2 -> {
                        // The padding shows the strip's background around the pictures, which is
                        // how the frame's width is drawn.
                        val padding2: Int = CommonUtils.dpToPx(activity, 5f)
                        requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setPadding(padding2, padding2, padding2, padding2)
                        requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setBackgroundColor(frameColorAdapter.selectedColor)
                    }
                    com.binyhe.osihbi.aog.R.id.rb_frame3 -> {
                        val padding3: Int = CommonUtils.dpToPx(activity, 10f)
                        requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setPadding(padding3, padding3, padding3, padding3)
                        requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setBackgroundColor(frameColorAdapter.selectedColor)
                    }
                    else -> {
                    }
                }
            }
        })


        // Closing hides the frame panel, puts the scroll view back above the bottom bar and slides
        // the bottom bar in again.
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.ib_frame_close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                hideViewAnimated(requireView().findViewById<LinearLayout>(ViewIds.ll_splicing_frame))
                val scrollView=requireView().findViewById<ScrollView>(ViewIds.sv_splicing)
                val layoutParams=scrollView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomToTop=com.binyhe.osihbi.aog.R.id.ll_splicing_bottom
                requireView().findViewById<ScrollView>(ViewIds.sv_splicing).layoutParams=layoutParams
                requireView().findViewById<LinearLayout>(ViewIds.ll_splicing_bottom).startAnimation(AnimationUtils.loadAnimation(activity, com.binyhe.osihbi.aog.R.anim.down_in))
            }
        })

        // Frame changes are already applied as they are made, so confirming only closes the panel.
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.ib_frame_confirm).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requireView().findViewById<QMUIAlphaImageButton>(ViewIds.ib_frame_close).callOnClick()
            }
        })





    }

    /**
     * Wires the two cut handles, which the user drags along the strip, and the cut panel's open,
     * close and confirm buttons.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindCutHandles() {
        // Left handle: dragged between leftBound and the right handle
        requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_left).setOnTouchListener(object : View.OnTouchListener {
            // Touch x inside the handle when the finger went down. Because the handle moves with
            // the finger, later event.x values stay near this point, so newX - nowX is the step
            // since the last move. Grabbed at 10 and moved to 15, the handle shifts 5 px.
            var nowX = 0f
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val newX = event.x
                if (event.action == MotionEvent.ACTION_DOWN) {
                    nowX = event.x
                } else if (event.action == MotionEvent.ACTION_MOVE) {
                    val subX = newX - nowX
                    // Clamp at leftBound so the handle cannot go past the strip's left edge.
                    if (requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_left).x + subX < leftBound) {
                        requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_left).x = leftBound
                    } else if (requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_left).x + subX > requireView().findViewById<ImageView>(
                            ViewIds.iv_frame_cut_right
                        ).x - requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_left).width
                    ) {
                        // Clamp so the left handle's right edge never passes the right handle's
                        // left edge; the handles can touch but never cross.
                        requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_left).x = (requireView().findViewById<ImageView>(
                            ViewIds.iv_frame_cut_right
                        ).x
                                - requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_left).width)
                    } else {
                        requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_left).x =
                            requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_left).x + subX
                    }
                }
                // Consuming ACTION_DOWN is what makes the handle receive the MOVE events that
                // follow.
                return true
            }
        })
        // Right handle: dragged between the left handle and rightBound
        requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_right).setOnTouchListener(object : View.OnTouchListener {
            var nowX = 0f
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val newX = event.x
                if (event.action == MotionEvent.ACTION_DOWN) {
                    nowX = event.x
                } else if (event.action == MotionEvent.ACTION_MOVE) {
                    val subX = newX - nowX
                    // Clamp at rightBound so the handle cannot go past the strip's right edge.
                    if (requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_right).x + subX > rightBound) {
                        requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_right).x = rightBound
                    } else if (requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_right).x + subX < requireView().findViewById<ImageView>(
                            ViewIds.iv_frame_cut_left
                        ).x + requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_left).width
                    ) {
                        // Clamp so the right handle never starts before the left handle's right
                        // edge.
                        requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_right).x = (requireView().findViewById<ImageView>(
                            ViewIds.iv_frame_cut_left
                        ).x
                                + requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_left).width)
                    } else {
                        requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_right).x = (requireView().findViewById<ImageView>(
                            ViewIds.iv_frame_cut_right
                        ).x + subX)
                    }
                }
                return true
            }
        })

        // Opening the cut panel removes the frame so the handles line up with the picture edges,
        // then shows both handles.
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.ib_frame_cut).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requireView().findViewById<LinearLayout>(ViewIds.ll_splicing_bottom).startAnimation(AnimationUtils.loadAnimation(activity, com.binyhe.osihbi.aog.R.anim.down_out))
                requireView().findViewById<RelativeLayout>(ViewIds.rl_splicing_frame_cut).visibility=View.VISIBLE
                requireView().findViewById<RelativeLayout>(ViewIds.rl_splicing_frame_cut).startAnimation(AnimationUtils.loadAnimation(activity, com.binyhe.osihbi.aog.R.anim.down_in))
                requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setPadding(0, 0, 0, 0)
                requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setBackgroundColor(Color.TRANSPARENT)
                requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_left).visibility=View.VISIBLE
                requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_right).visibility=View.VISIBLE
                // Bounds are computed only when unset: on first use or after a crop, which changes
                // the strip's width.
                if (leftBound == 0f || rightBound == 0f) {
                    // Offset letting each handle start this far outside the strip's edge.
                    val halfHandleWidth: Int = CommonUtils.dpToPx(activity, 6f)
                    // Bounds depend on the laid-out splicing view, so compute them after layout
                    requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_right).post(object : Runnable{
                        override fun run() {
                            // With the strip at x 40 and an offset of 18 px, leftBound is 22. With
                            // a strip 300 px wide and a handle 36 px wide, rightBound is 40 + 300
                            // - 36 + 18 = 322, which gives the cut range of 300.
                            leftBound = (requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).x
                                    - halfHandleWidth)
                            rightBound = (requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).x
                                    + requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).width
                                    - requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_right).width
                                    + halfHandleWidth)
                            // Both handles start at the bounds, which means no cut.
                            requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_left).x = leftBound
                            requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_right).x = rightBound
                        }
                    })
                }
            }
        })

        // Closing hides the cut panel and the handles, brings the bottom bar back and restores the
        // frame for the checked style, which opening the cut panel had removed.
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.ib_frame_cut_close).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                hideViewAnimated(requireView().findViewById<RelativeLayout>(ViewIds.rl_splicing_frame_cut))
                requireView().findViewById<LinearLayout>(ViewIds.ll_splicing_bottom).startAnimation(AnimationUtils.loadAnimation(activity, com.binyhe.osihbi.aog.R.anim.down_in))
                requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_left).visibility=View.GONE
                requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_right).visibility=View.GONE
                // These branches match the radio group listener, so the strip looks as it did
                // before the cut panel opened.
                if (requireView().findViewById<RadioButton>(ViewIds.rb_frame1).isChecked) {
                    requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setPadding(0, 0, 0, 0)
                    requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setBackgroundColor(Color.TRANSPARENT)
                } else if (requireView().findViewById<RadioButton>(ViewIds.rb_frame2).isChecked) {
                    val padding2 = CommonUtils.dpToPx(activity, 5f)
                    requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setPadding(
                        padding2,
                        padding2,
                        padding2,
                        padding2
                    )
                    requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setBackgroundColor(frameColorAdapter.selectedColor)
                } else if (requireView().findViewById<RadioButton>(ViewIds.rb_frame3).isChecked) {
                    val padding3 = CommonUtils.dpToPx(activity, 10f)
                    requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setPadding(
                        padding3,
                        padding3,
                        padding3,
                        padding3
                    )
                    requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).setBackgroundColor(frameColorAdapter.selectedColor)
                }
            }
        })

        // The close step runs first, so the frame is back before cropping; the handles keep their
        // x while hidden, and the crop reads them.
        requireView().findViewById<QMUIAlphaImageButton>(ViewIds.ib_frame_cut_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireView().findViewById<QMUIAlphaImageButton>(ViewIds.ib_frame_cut_close).callOnClick()
                applySplicingCrop()
            }
        })
    }

    /**
     * Clears the strip and rebuilds one preview per picture on a background thread, behind a
     * progress dialog.
     */
    private fun loadSplicingPreviews() {
        requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).removeAllViews()
        showProgressDialog("")
        Thread(object : Runnable {
            override fun run() {
                // Every preview is half the screen width. On a 1080 px screen, a 2160 px wide
                // picture is scaled by 540 / 2160 = 0.25. The view wraps it, so a cropped preview
                // makes the strip narrower.
                val previewWidth =  CommonUtils.getScreenWidth(activity) / 2f
                // Previews are queued to the UI thread one at a time in list order, so the strip
                // keeps the order of mediaList.
                for (media in mediaList) {
                    val source = BitmapUtils.loadBitmap(media.path)
                    val imageView = ImageView(activity)
                    imageView.layoutParams =
                        LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // FIT_XY stretches the bitmap to fill the view.
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    // Scale each picture to half the screen width
                    val scale = previewWidth / source.width
                    // A uniform scale on both axes keeps each picture's aspect ratio.
                    val matrix = Matrix()
                    matrix.postScale(scale, scale)
                    // The scaled copy is the bitmap that a later crop reads back from the view.
                    imageView.setImageBitmap(
                        Bitmap.createBitmap(
                            source,
                            0,
                            0,
                            source.width,
                            source.height,
                            matrix,
                            true
                        )
                    )
                    // The view is gone once the user has left the screen, and then nothing is added.
                    ThreadUtils.runOnUiThread(object : Runnable{
                        override fun run() {
                            view?.findViewById<LinearLayout>(ViewIds.ll_splicing)?.addView(imageView)
                        }
                    })

                }
                // Queued after every addView, so the dialog closes only once all previews are in
                // the strip.
                ThreadUtils.runOnUiThread(object : Runnable{
                    override fun run() {
                        dismissProgressDialog()
                    }
                })
            }
        }).start()
    }

    /**
     * Plays the slide-down animation and makes the view GONE only when it ends, so it stays
     * visible while it animates out.
     */
    private fun hideViewAnimated(view: View) {
        val hideAnim: Animation =
            AnimationUtils.loadAnimation(activity, com.binyhe.osihbi.aog.R.anim.down_out)
        hideAnim.setAnimationListener(HideOnAnimationEndListener(view))
        view.startAnimation(hideAnim)
    }

    /**
     * Hides its view when the animation ends.
     */
    private class HideOnAnimationEndListener(private val view: View) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            view.visibility = View.GONE
            // Clearing the animation makes sure it does not run again when the view becomes
            // visible.
            view.clearAnimation()
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Crops every preview in the strip by the fractions the handles have cut off on each side.
     */
    private fun applySplicingCrop() {
        // Handles still at their bounds mean no cut, so nothing changes and the bounds are kept
        // for the next session.
        if (requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_left).x == leftBound
            && requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_right).x == rightBound
        ) {
            return
        }
        // Fractions of the width cut off on the left and on the right
        val cutRange = rightBound - leftBound
        // With cutRange 300 and the left handle at 82, left_crop is (82 - 22) / 300 = 0.2.
        val left_crop =
            (requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_left).x - leftBound) / cutRange
        // With the right handle at 262 and rightBound 322, right_crop is (322 - 262) / 300 = 0.2.
        val right_crop =
            (rightBound - requireView().findViewById<ImageView>(ViewIds.iv_frame_cut_right).x) / cutRange
        // Any failure is only logged; the remaining pictures keep their old bitmaps and the bounds
        // are still reset below.
        try {
            for (index in 0 until requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).childCount) {
                val imageView =
                    requireView().findViewById<LinearLayout>(ViewIds.ll_splicing).getChildAt(index) as ImageView
                // This reads the bitmap currently shown, so a second crop cuts the already cropped
                // picture and the cuts add up.
                val source = (imageView.drawable as BitmapDrawable).bitmap
                // For a 540 px preview with both fractions at 0.2, x is 108 and the width kept is
                // 540 - 108 - 108 = 324.
                val x = (source.width * left_crop).toInt()
                imageView.setImageBitmap(
                    Bitmap.createBitmap(
                        source, x, 0, (source.width
                                - x - source.width * right_crop).toInt(), source.height
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Resetting makes the next opening of the cut panel measure the narrower strip again.
        leftBound = 0f
        rightBound = 0f
    }

    /**
     * Gives callers the strip with its current previews, frame padding and background.
     */
    fun getSplicingLayout(): View = requireView().findViewById<LinearLayout>(ViewIds.ll_splicing)

    override fun getLayoutId(): Int {
        return R.layout.fragment_vertical
    }

    /**
     * Builds the previews, then wires the cut and frame controls.
     */
    override fun lazyInit() {
        loadSplicingPreviews()
        bindCutHandles()
        initColorPicker()
        // Posted so it runs after the first layout pass; the area then never shrinks below half
        // the screen height.
        requireView().findViewById<RelativeLayout>(ViewIds.rl_splicing).post(object : Runnable {
            override fun run() {
                val minHeight = CommonUtils.getScreenHeight(activity) / 2
                requireView().findViewById<RelativeLayout>(ViewIds.rl_splicing).minimumHeight = minHeight
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
