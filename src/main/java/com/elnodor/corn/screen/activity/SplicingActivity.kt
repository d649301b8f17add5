/*
 * Shows the MediaModel list passed in as "MODEL_LIST" on two pager pages: SplicingFrameFragment at
 * index 0 and FrameCutFragment at index 1. Two tab texts switch between the pages. Saving renders
 * the current page's layout into a bitmap on a worker thread and stores it with BitmapUtils. It
 * then rewrites the first model's path and name and opens TPActivity with the list. The top-bar
 * button saves only when App reports a connection; onPrepare saves without that check.
 */
package com.elnodor.corn.screen.activity

import android.widget.FrameLayout
import android.widget.TextView
import com.binyhe.osihbi.aog.R
import com.blankj.utilcode.util.ToastUtils
import com.elnodor.corn.screen.App
import com.elnodor.corn.screen.ViewIds
import com.elnodor.corn.screen.ads.AdActivity
import com.elnodor.corn.screen.adapter.ScreenPagerAdapter
import com.elnodor.corn.screen.base.BaseFragment
import com.elnodor.corn.screen.entity.MediaModel
import com.elnodor.corn.screen.fragment.FrameCutFragment
import com.elnodor.corn.screen.fragment.SplicingFrameFragment
import com.elnodor.corn.screen.util.BitmapUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import org.jetbrains.anko.startActivity

class SplicingActivity : AdActivity() {
    private var modelList = ArrayList<MediaModel>()
    private lateinit var verticalFragment: SplicingFrameFragment
    private lateinit var horizontalFragment: FrameCutFragment

    override fun getLayoutId(): Int {
        return R.layout.activity_splicing
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).setTitle("拼接图片")
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        findViewById<QMUITopBarLayout>(ViewIds.top_bar)
            .addRightImageButton(R.mipmap.ic_tp, R.id.top_bar_right_image).setOnClickListener {
                // Without a connection, the button shows a prompt and opens the device list
                // instead of saving.
                if (!App.getInstance().connected) {
                    ToastUtils.showShort("请先连接设备")
                    showDeviceList()
                    return@setOnClickListener
                }
                saveSplicedImage()
            }

        // A missing extra becomes an empty list. In that case the activity finishes, and the
        // return keeps setupFragments from running.
        modelList = intent.getParcelableArrayListExtra("MODEL_LIST") ?: arrayListOf()
        if (modelList.size == 0) {
            ToastUtils.showShort("请选择图片")
            finish()
            return
        }

        // The vertical tab starts selected to match page 0. Tapping the tab that is already
        // selected does nothing.
        findViewById<TextView>(ViewIds.tv_vertical).isSelected = true
        findViewById<TextView>(ViewIds.tv_vertical).setOnClickListener {
            if (findViewById<TextView>(ViewIds.tv_vertical).isSelected) {
                return@setOnClickListener
            }
            findViewById<TextView>(ViewIds.tv_vertical).isSelected = true
            findViewById<TextView>(ViewIds.tv_horizontal).isSelected = false
            findViewById<QMUIViewPager>(ViewIds.view_pager).currentItem = 0
        }

        findViewById<TextView>(ViewIds.tv_horizontal).setOnClickListener {
            if (findViewById<TextView>(ViewIds.tv_horizontal).isSelected) {
                return@setOnClickListener
            }
            findViewById<TextView>(ViewIds.tv_vertical).isSelected = false
            findViewById<TextView>(ViewIds.tv_horizontal).isSelected = true
            findViewById<QMUIViewPager>(ViewIds.view_pager).currentItem = 1
        }

        setupFragments()
        showAds(findViewById<FrameLayout>(ViewIds.ad_container1), findViewById<FrameLayout>(ViewIds.ad_container2))
    }

    override fun onPrepare() {
        saveSplicedImage()
    }

    private fun setupFragments() {
        val fragments = ArrayList<BaseFragment>()
        // Both fragments receive the same modelList instance.
        verticalFragment = SplicingFrameFragment(modelList)
        horizontalFragment = FrameCutFragment(modelList)
        fragments.add(verticalFragment)
        fragments.add(horizontalFragment)

        findViewById<QMUIViewPager>(ViewIds.view_pager).adapter =
            ScreenPagerAdapter(supportFragmentManager, fragments)
        // Both pages are kept alive, so either fragment's layout exists whenever a save reads it.
        findViewById<QMUIViewPager>(ViewIds.view_pager).offscreenPageLimit = fragments.size
    }

    private fun saveSplicedImage() {
        showProgressDialog("正在保存图片")
        // Rendering and file writing run on a new thread. Dismissing the dialog and navigating
        // happen back on the UI thread.
        Thread(Runnable {
            val splicingView = if (findViewById<QMUIViewPager>(ViewIds.view_pager).currentItem == 0) {
                verticalFragment.getSplicingLayout()
            } else {
                horizontalFragment.getSplicingLayout()
            }
            val bitmap = BitmapUtils.viewToBitmap(splicingView)
            val path = BitmapUtils.saveBitmap(activity, bitmap)
            runOnUiThread {
                dismissProgressDialog()
                // The file name is the text after the last "/", for example "/a/b/c.png" gives
                // "c.png". A path with no "/" gives the whole path.
                val name = path.substring(path.lastIndexOf("/") + 1)
                // This overwrites the first entry of the list shared with both fragments before
                // passing it to TPActivity with TYPE 1 and AUTO_PLAY 0.
                modelList[0].path = path
                modelList[0].name = name
                startActivity<TPActivity>(
                    "MODEL_LIST" to modelList,
                    "TYPE" to 1,
                    "AUTO_PLAY" to 0
                )
            }
        }).start()
    }
}
