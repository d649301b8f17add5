/*
 * Hosts a screen whose buttons, movie and star lists and play icons all route through one
 * interstitial ad before acting. Each tap only records what it wants in pendingAction,
 * articleModel or videoModel, then calls showInterstitialAd; onAdFinished reads that state, starts
 * the matching picker or activity, and clears it. Picker results come back through pickerLauncher
 * and open VideoTPActivity or ImageTPActivity. Views are found through findCachedViewById, whose
 * cache is emptied in onDestroyView.
 */
package com.elnodor.corn.screen.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.binyhe.osihbi.aog.R
import com.bumptech.glide.Glide
import com.elnodor.corn.screen.App
import com.elnodor.corn.screen.MainActivity
import com.elnodor.corn.screen.ViewIds
import com.elnodor.corn.screen.activity.ArticleDetailActivity
import com.elnodor.corn.screen.activity.AudioTPActivity
import com.elnodor.corn.screen.activity.ImageTPActivity
import com.elnodor.corn.screen.activity.PhotoOrVedioClearActivity
import com.elnodor.corn.screen.activity.SimplePlayer
import com.elnodor.corn.screen.activity.VideoTPActivity
import com.elnodor.corn.screen.activity.WjActivity
import com.elnodor.corn.screen.adapter.ButtonAdapter
import com.elnodor.corn.screen.adapter.CheckAdapter
import com.elnodor.corn.screen.adapter.StarAdapter
import com.elnodor.corn.screen.ads.AdFragment
import com.elnodor.corn.screen.entity.BtnModel
import com.elnodor.corn.screen.entity.DataModel
import com.elnodor.corn.screen.entity.PickerMediaParameter
import com.elnodor.corn.screen.entity.VideoModel
import com.elnodor.corn.screen.util.DataQuery
import com.elnodor.corn.screen.view.PickerMediaContract
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import org.jetbrains.anko.support.v4.startActivity

class MediaFragment : AdFragment() {

    /**
     * Index of the button or picker waiting for the ad to end. It holds -1 when nothing is queued,
     * and 10 for the connect icon.
     */
    private var pendingAction = -1
    /**
     * Passed on to ArticleDetailActivity: 0 when playing the checked movie, 1 when a star item is
     * tapped.
     */
    private var pendingIndex = -1

    private var articleModel: DataModel? = null
    private var videoModel: VideoModel? = null

    private lateinit var checkAdapter: CheckAdapter

    private lateinit var starAdapter: StarAdapter

    private var pickerLauncher: ActivityResultLauncher<PickerMediaParameter>? = null

    /**
     * The movie currently selected in checkList, shown by bindDataModel and used by the play icon.
     */
    private var checkedModel: DataModel? = null

    // Views looked up by id, kept until the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Fills the cover, title and description views from the model, with a placeholder image while
     * Glide loads.
     */
    private fun bindDataModel(model: DataModel) {
        Glide.with(context)
            .load(model.img)
            .placeholder(R.mipmap.ic_empty)
            .into(findCachedViewById(ViewIds.iv_movie_cover) as QMUIRadiusImageView2)
        (findCachedViewById(ViewIds.tv_title) as TextView).text = model.title
        (findCachedViewById(ViewIds.tv_des) as TextView).text =
            "介绍:由${model.directors}执导,${model.actors}等人主演电影"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tp
    }

    override fun lazyInit() {
        // Pushes the title below the status bar: status bar height plus 8 dp, e.g. 24 px + 16 px =
        // 40 px on a 2x screen.
        val lp = (findCachedViewById(ViewIds.tv_network_name) as TextView).layoutParams as ConstraintLayout.LayoutParams

        lp.topMargin =
            QMUIDisplayHelper.getStatusBarHeight(context) + QMUIDisplayHelper.dp2px(context, 8)
        (findCachedViewById(ViewIds.tv_network_name) as TextView).layoutParams = lp


        (findCachedViewById(ViewIds.iv_connect) as ImageView).setOnClickListener {
            pendingAction = 10
            showInterstitialAd()
        }


        (findCachedViewById(ViewIds.btnList) as RecyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        val buttonAdapter = ButtonAdapter(BtnModel.getData())

        (findCachedViewById(ViewIds.btnList) as RecyclerView).adapter = buttonAdapter

        // Button taps by position: positions 0 to 2 need a connected device, so they first ask
        // MainActivity to connect and stop with a toast if App still reports no connection.
        buttonAdapter.setOnItemClickListener { adapter, view, position ->
            when (position) {
                0, 1, 2 -> {
                    (activity as MainActivity).connectDevice()
                    if (!App.getInstance().connected) {
                        ToastUtils.showShort("请先连接设备")
                        return@setOnItemClickListener
                    }
                }
            }

            // The position becomes the action code that onAdFinished switches on.
            pendingAction = position
            showInterstitialAd()
        }

        // The request code echoes the pendingAction that launched the picker, so 0 is the video
        // picker and 1 is the picture picker; a cancelled pick (isPicker false) does nothing.
        pickerLauncher = registerForActivityResult(PickerMediaContract()) {
            if (it.isPicker) {
                when (it.requestCode) {
                    0 -> {
                        startActivity<VideoTPActivity>("MODEL_LIST" to it.resultData)
                    }

                    1 -> {
                        startActivity<ImageTPActivity>("MODEL_LIST" to it.resultData)
                    }
                }
            }
        }

        (findCachedViewById(ViewIds.list1) as RecyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        starAdapter = StarAdapter()
        (findCachedViewById(ViewIds.list1) as RecyclerView).adapter = starAdapter

        // Sets articleModel and leaves pendingAction at -1, so onAdFinished takes the article
        // branch.
        starAdapter.setOnItemClickListener { adapter, view, position ->
            articleModel = starAdapter.getItem(position)
            pendingIndex = 1
            showInterstitialAd()
        }

        val checkList = DataQuery.getMovieList()

        (findCachedViewById(ViewIds.checkList) as RecyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        checkAdapter = CheckAdapter(checkList)
        (findCachedViewById(ViewIds.checkList) as RecyclerView).adapter = checkAdapter

        // Marks the tapped item as selected in the adapter and shows it in the cover area.
        checkAdapter.setOnItemClickListener { adapter, view, position ->
            checkAdapter.selectItem(position)
            checkedModel = checkAdapter.getItem(position)
            bindDataModel(checkedModel!!)
        }


        (findCachedViewById(ViewIds.iv_play_movie) as ImageView).setOnClickListener {
            // Copies the selected movie into articleModel so the article branch opens it once the
            // ad ends.
            articleModel = checkedModel
            pendingIndex = 0
            showInterstitialAd()
        }


        (findCachedViewById(ViewIds.iv_play_video) as ImageView).setOnClickListener {

            // The video has fixed title and url; onAdFinished reaches it only when no action and
            // no article are pending.
            videoModel = let {
                VideoModel(
                    "五部欧美魔幻经典电影",
                    "",
                    "",
                    "https://vd4.bdstatic.com/mda-kiikrspz38xws5dk/v1-cae/sc/mda-kiikrspz38xws5dk.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1691670791-0-0-095a3434505d6723ebd297a0b99b2be9&bcevod_channel=searchbox_feed&cr=2&cd=0&pd=1&pt=3&logid=1991662637&vid=8262254735812830702&abtest=&klogid=1991662637"
                )
            }
            showInterstitialAd()
        }

        loadRecommendData()


        // Preselects the first movie, so getMovieList is expected to return at least one item.
        checkedModel = checkList[0]
        bindDataModel(checkedModel!!)
    }

    /**
     * Runs getStars on a new thread and hands the result back to the main thread to refill
     * starAdapter. Posting to list1 first defers the work until the view has been laid out.
     */
    private fun loadRecommendData() {
        (findCachedViewById(ViewIds.list1) as RecyclerView).post {
            Thread {
                val data = DataQuery.getStars()
                activity.runOnUiThread {
                    starAdapter.setNewInstance(data)
                }
            }.start()
        }
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Posting to the top bar runs the dispatch on a later pass of the main thread. pendingAction
     * takes priority over articleModel, which takes priority over videoModel, so only one target
     * opens per ad.
     */
    override fun onAdFinished() {
        super.onAdFinished()
        (findCachedViewById(ViewIds.top_bar) as QMUITopBarLayout).post {
            if (pendingAction != -1) {
                when (pendingAction) {
                    // Video picker allows one item, the picture picker up to 20; both carry the
                    // action as request code.
                    0 -> pickerLauncher?.launch(
                        PickerMediaParameter().video()
                            .max(1).requestCode(pendingAction)
                    )

                    1 -> pickerLauncher?.launch(
                        PickerMediaParameter().picture()
                            .max(20).requestCode(pendingAction)
                    )

                    2 -> {
                        startActivity<AudioTPActivity>()
                    }

                    3 -> {
                        startActivity<WjActivity>("type" to 1)
                    }

                    4 -> {
                        // Both cases open the same screen, with 2 for action 4 and 1 for action 5.
                        PhotoOrVedioClearActivity.start(context, 2)
                    }

                    5 -> {
                        PhotoOrVedioClearActivity.start(context, 1)
                    }

                    10 -> {
                        (activity as MainActivity).connectDevice()
                    }
                }
            } else if (articleModel != null) {
                ArticleDetailActivity.start(context, articleModel, pendingIndex)
            } else if (videoModel != null) {
                SimplePlayer.start(
                    context,
                    videoModel!!.title,
                    videoModel!!.url
                )
            }
            // Clears the queued request so the next ad does not repeat it.
            articleModel = null
            videoModel = null
            pendingAction = -1
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views so a recreated view hierarchy is looked up fresh.
        clearFindViewByIdCache()
    }

    private fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    /**
     * Returns the cached view for an id, looking it up in the fragment root on a miss. A missing
     * result is looked up again on every call. Without a root view it returns null and caches
     * nothing.
     */
    private fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
