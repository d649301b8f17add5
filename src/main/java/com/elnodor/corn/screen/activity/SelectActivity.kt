/*
 * Lets the user browse the folders under ResourceLists.externalDir and pick one, returning its
 * absolute path to the caller as the "movePath" extra with RESULT_OK. init asks for the
 * manage-external-storage permission, and setupRecycler builds the list only once that permission
 * is granted. The listing for currentFile comes from listFiles. Tapping a row moves into that
 * folder and pushes the tapped position onto scrollPositions. navigateUp, reached from the header
 * text or from the empty view's button, moves to the parent folder and pops that position to
 * restore the scroll. currentFile, adapter and scrollPositions are shared by every method below,
 * and each is first set in setupRecycler.
 */
package com.elnodor.corn.screen.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binyhe.osihbi.aog.R
import com.elnodor.corn.screen.ViewIds
import com.elnodor.corn.screen.ads.AdActivity
import com.elnodor.corn.screen.adapter.HomeFileAdapter
import com.elnodor.corn.screen.entity.HomeFileModel
import com.elnodor.corn.screen.util.ResourceLists
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Comparator
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.Executors

class SelectActivity : AdActivity() {
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    /**
     * Folder currently listed. It is assigned only in setupRecycler, so listFiles, updateEmptyView
     * and navigateUp must not run before the permission is granted.
     */
    private lateinit var currentFile: File
    /**
     * Stack holding one tapped row position per level descended: addLast on entering a folder,
     * last and removeLast on leaving it.
     */
    private val scrollPositions = LinkedList<Int>()
    private lateinit var adapter: HomeFileAdapter
    /**
     * With value 1, sortFiles falls to its name branch; nothing in this file changes it.
     */
    private var sortType = 1
    private var isNavigating = false

    override fun getLayoutId(): Int {
        return R.layout.activity_select
    }

    /**
     * Called after the user returns from the permission screen, for example via the button in
     * showPermissionEmptyView. The list is rebuilt only if access is now granted, and a loading
     * state is shown first.
     */
    override fun handlePermissionBack() {
        super.handlePermissionBack()
        if (XXPermissions.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            findViewById<QMUIEmptyView>(ViewIds.empty_view)
                .show(true, "正在加载", null, null, null)
            setupRecycler()
        }
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).setTitle("选择地址")
        findViewById<QMUITopBarLayout>(ViewIds.top_bar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        val dirView: TextView = findViewById(ViewIds.tv_home_folder)
        dirView.text = ResourceLists.externalDir

        val executor = Executors.newSingleThreadExecutor()
        // A denial or a partial grant both lead to the permission empty view, whose button opens
        // the system permission screen.
        val permissionRequest = XXPermissions.with(activity)
        permissionRequest.permission("android.permission.MANAGE_EXTERNAL_STORAGE")
        permissionRequest.request(object : OnPermissionCallback {
                override fun onDenied(permissions: List<String>, never: Boolean) {
                    showPermissionEmptyView()
                }

                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (all) {
                        setupRecycler()
                    } else {
                        showPermissionEmptyView()
                    }
                }

            })
        findViewById<QMUIAlphaTextView>(ViewIds.qtv_confirm).setOnClickListener {
            // The adapter exists only after setupRecycler, so confirming before the permission is
            // granted shows the toast. When several folders are selected, only the first one's
            // folderPath is returned.
            val models = if (::adapter.isInitialized) adapter.getSelectedItems() else null
            if (models == null || models.size == 0) {
                Toast.makeText(this@SelectActivity, "请先选择", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val intent = Intent()
            intent.putExtra("movePath", models[0].folderPath)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        showAds(findViewById<FrameLayout>(ViewIds.ad_container1), findViewById<FrameLayout>(ViewIds.ad_container2))
    }

    private val dataList: List<HomeFileModel> = ArrayList()

    private fun setupRecycler() {
        // Every setup starts again from the root folder, whatever folder was open before.
        currentFile = File(ResourceLists.externalDir)
        adapter = HomeFileAdapter(listFiles())
        adapter.setSelectMode(true)
        adapter.setOnItemActionListener(object: HomeFileAdapter.OnItemActionListener{
            override fun onItemLongClick(model: HomeFileModel, position: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun onItemClick(model: HomeFileModel, position: Int) {
                // The position is pushed before the listing changes, so navigateUp can scroll the
                // parent list back to this row.
                scrollPositions.addLast(position)
                val dirView: TextView = findViewById(ViewIds.tv_home_folder)
                // The header turns into a back prompt plus the entered path; bindBackClick makes
                // tapping it call navigateUp.
                dirView.text = "返回上一级\n${model.folderPath}"
                currentFile = model.file
                adapter.setList(listFiles())
                // A new folder always opens at its top, and an empty list is not scrolled.
                if (adapter.itemCount > 0) {
                    findViewById<RecyclerView>(ViewIds.recycler_home).scrollToPosition(0)
                }
                updateEmptyView()
            }

        })
        findViewById<RecyclerView>(ViewIds.recycler_home).layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(ViewIds.recycler_home).adapter = adapter
        updateEmptyView()
        bindBackClick()
    }


    private fun bindBackClick() {
        val dirView: TextView = findViewById(ViewIds.tv_home_folder)
        dirView.setOnClickListener {
            navigateUp()
        }
    }

    /**
     * At the root, an empty listing shows a plain message. Deeper down, the empty view also offers
     * a button that calls navigateUp.
     */
    private fun updateEmptyView() {
        if (adapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(ViewIds.empty_view).hide()
        } else {
            if (currentFile.absolutePath == ResourceLists.externalDir) {
                findViewById<QMUIEmptyView>(ViewIds.empty_view).show("空文件夹", null)
            } else {
                findViewById<QMUIEmptyView>(ViewIds.empty_view).show(
                    false, "空文件夹", null, "返回上级目录"
                ) {
                    navigateUp()
                }
            }
        }
    }

    private fun showPermissionEmptyView() {
        findViewById<QMUIEmptyView>(ViewIds.empty_view).show(
            false, "未授予相关权限", null, "去授权"
        ) {
            XXPermissions.startPermissionActivity(this@SelectActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")
        }
    }

    /**
     * Returns only directories, sorted. Entries starting with "." and any entry named exactly
     * "Android" are skipped. A missing folder, or a null result from list() because the folder is
     * unreadable, gives an empty list.
     */
    private fun listFiles(): List<HomeFileModel> {
        val items = ArrayList<HomeFileModel>()
        if (!currentFile.exists()) {
            return items
        }
        if (currentFile.isDirectory) {
            val files = currentFile.list() ?: return items
            for (fileName in files) {
                if (fileName.startsWith(".")) {
                    continue
                }
                if ("Android".equals(fileName)) {
                    continue
                }
                val filePath = "${currentFile.absolutePath}/${fileName}"
                val file = File(filePath)
                if (!file.exists()) {
                    continue
                }
                val model = createFileModel(fileName, file)
                if (!model.file.isFile) {
                    items.add(model)
                }
            }
        }
        sortFiles(items)
        return items
    }

    private fun createFileModel(fileName: String, file: File): HomeFileModel {
        val model = HomeFileModel()
        model.fileName = fileName
        model.file = file
        model.folderPath = model.file.absolutePath
        // Stored as a yyyy-MM-dd string, so sorting by time compares text at day precision.
        model.time = dateFormat.format(model.file.lastModified())
        if (!model.file.isFile) {
            val list = model.file.list()
            // The item count comes from list(); a null result, such as for an unreadable folder,
            // shows as 0.
            model.count = if (list != null) "${list.size}项" else "0项"
            model.flag = 0
            model.icon = R.mipmap.ic_wjj
        }
        return model
    }

    // sortType 2 orders by flag, 3 by modified time, anything else by lower-cased name
    private fun sortFiles(models: List<HomeFileModel>): List<HomeFileModel> {
        // Sorts the list in place and clamps each result to -1, 0 or 1. Because Collections.sort
        // is stable, folders modified on the same day keep their listing order under sortType 3.
        Collections.sort(models, object : Comparator<HomeFileModel> {
            override fun compare(item1: HomeFileModel?, item2: HomeFileModel?): Int {
                var result = 0
                when (sortType) {
                    2 -> {
                        result = item1!!.flag.compareTo(item2!!.flag)
                    }
                    3 -> {
                        result = item1!!.time.compareTo(item2!!.time)
                    }
                    else -> {
                        result = item1!!.fileName.lowercase(
                            Locale.getDefault()
                        ).compareTo(item2!!.fileName.lowercase(Locale.getDefault()))
                    }
                }
                if (result > 0) {
                    return 1
                }
                if (result < 0) {
                    return -1
                }
                return 0
            }
        })
        return models
    }

    @SuppressLint("SetTextI18n")
    fun navigateUp(): Boolean {
        if (isNavigating) {
            return true
        }
        val currentPath = currentFile.absolutePath
        if (currentPath == ResourceLists.externalDir) {
            return false
        }
        val index = currentPath.lastIndexOf("/")
        val fatherPath = currentPath.substring(0, index)
        // Back at the root, the header shows just the root path, with no back prompt.
        if (fatherPath == ResourceLists.externalDir) {
            val dirView: TextView = findViewById(ViewIds.tv_home_folder)
            dirView.text = ResourceLists.externalDir
        } else {
            val dirView: TextView = findViewById(ViewIds.tv_home_folder)
            dirView.text = "返回上一级\n${fatherPath}"
        }
        currentFile = File(fatherPath)
        adapter.setList(listFiles())
        updateEmptyView()
        // The scroll is restored after setList, so it applies to the parent's rows. Then the saved
        // position is popped.
        if (scrollPositions.size > 0) {
            findViewById<RecyclerView>(ViewIds.recycler_home)
                .scrollToPosition(scrollPositions.last)
            scrollPositions.removeLast()
        }
        return true
    }
}
