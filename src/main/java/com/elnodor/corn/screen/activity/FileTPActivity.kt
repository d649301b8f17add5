/*
 * Screen that lists document files found on storage and lets the user filter them by type through
 * a horizontal tab strip, open one, or drop it from the list. init sets up the top bar and both
 * lists, then asks for all-files access. Only when access is granted does a background scan of the
 * storage root run. Its results then replace both the shown list and the shared cache in
 * ResourceLists. Ads go into a top and a bottom frame.
 */
package com.elnodor.corn.screen.activity

import android.Manifest
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binyhe.osihbi.aog.R
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.FileUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elnodor.corn.screen.App
import com.elnodor.corn.screen.ViewIds
import com.elnodor.corn.screen.ads.AdActivity
import com.elnodor.corn.screen.util.FileOpener
import com.elnodor.corn.screen.util.PermissionHelper
import com.elnodor.corn.screen.util.ResourceLists
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File
import java.util.Locale

class FileTPActivity : AdActivity() {
    /**
     * Starts with the cached results that the list shows until the scan ends, so the tabs filter
     * what is on screen.
     */
    private val fileList = ArrayList<File>(ResourceLists.getFiles())
    private lateinit var listAdapter: BaseQuickAdapter<File, BaseViewHolder>


    override fun getLayoutId() = R.layout.activity_file_tp

    /**
     * Entries are lowercase and are matched against the lowercased extension, so "Report.PDF" is
     * collected as "pdf".
     */
    private var docExtensions =
        arrayListOf("txt", "doc", "docx", "ppt", "pptx", "pdf", "xls", "xlsx")

    override fun init() {
        findViewById<QMUITopBarLayout>(
            ViewIds.topBar_
        ).setTitle("文件查看")
        findViewById<QMUITopBarLayout>(
            ViewIds.topBar_
        ).addLeftBackImageButton()
            .setOnClickListener {
                finish()
            }
        // setupViews has to run before the permission request: onGranted leads to loadFilesAsync,
        // whose uiThread block uses the lateinit listAdapter that setupViews assigns.
        setupViews()
        // If access is never granted, loadFilesAsync is not called and the list keeps the cached
        // results from ResourceLists.
        PermissionHelper.requestPermission(
            activity, object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    loadFilesAsync()
                }
            }, Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )

        showAds(
            findViewById<FrameLayout>(ViewIds.forAdsTop),
            findViewById<FrameLayout>(ViewIds.forAdsBottom)
        )
    }

    // Recursively collects non-hidden files whose extension is a supported document type into found
    private fun collectDocuments(dir: File, found: ArrayList<File>) {
        // listFiles returns null for a directory that cannot be read, which is then skipped
        // instead of failing the scan.
        dir.listFiles()?.let { files ->
            files.forEach { file ->
                if (!file.name.startsWith(".")) {
                    if (file.isDirectory) {
                        collectDocuments(file, found)
                    } else {
                        val extension = file.extension()
                        if (docExtensions.contains(extension)) {
                            found.add(file)
                        }
                    }
                }
            }
        }
    }

    private fun setupViews() {
        val titles = arrayListOf("全部", "DOC", "PDF", "PPT", "TXT", "XLS")
        val titleAdapter =
            TitleAdapter(
                titles,
                R.layout.item_file_title,
                titles
            )
        titleAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Filtering runs only when selectItem returns true; otherwise the shown list is
                // left as it is.
                if (titleAdapter.selectItem(position)) {
                    if (position == 0) {
                        listAdapter.setNewInstance(fileList)
                    } else {
                        // Filter the found files by the selected document category
                        val newArray = arrayListOf<File>()
                        fileList.forEach { file ->
                            val extension = file.extension()
                            var suited = false
                            // position follows titles: 1 (DOC) keeps doc and docx, and 3 (PPT)
                            // keeps ppt and pptx. A file whose extension is "" matches no tab and
                            // shows only under position 0.
                            when (position) {
                                1->{
                                    suited = extension =="doc" ||extension =="docx"
                                }
                                2->{
                                    suited = extension =="pdf"
                                }
                                3->{
                                    suited = extension =="ppt" || extension=="pptx"
                                }
                                4->{
                                    suited = extension =="txt"
                                }
                                5->{
                                    suited = extension =="xls"|| extension=="xlsx"
                                }
                            }
                            if(suited){
                                newArray.add(file)
                            }
                        }
                        // Each click builds a fresh list from the full fileList, so switching tabs
                        // never narrows an earlier filter.
                        listAdapter.setNewInstance(newArray)
                    }
                }
            }
        })
        // Tabs scroll horizontally; setHasFixedSize tells the RecyclerView its own size does not
        // depend on the item count.
        findViewById<RecyclerView>(ViewIds.recyclerViewTitle).apply {
            adapter = titleAdapter
            layoutManager = LinearLayoutManager(this@FileTPActivity.context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
        }
        // Rows bind to File items and pick their icon by extension, with doc, docx and anything
        // unmatched falling back to ic_file_icon_1.
        listAdapter =
            object : BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_file, ResourceLists.getFiles()) {
                override fun convert(holder: BaseViewHolder, item: File) {
                    val image = when (item.extension()) {
                        "pdf" -> R.mipmap.ic_file_icon_2
                        "ppt", "pptx" -> R.mipmap.ic_file_icon_3
                        "txt" -> R.mipmap.ic_file_icon_4
                        "xls", "xlsx" -> R.mipmap.ic_file_icon_5
                        else -> R.mipmap.ic_file_icon_1
                    }
                    holder.setImageResource(
                        R.id.iv_1,
                        image
                    )
                    holder.setText(
                        R.id.tv_name,
                        item.name
                    )
                    holder.setText(
                        R.id.tv_size, FileUtils.getSize(item)
                    )
                    holder.getView<ImageView>(
                        R.id.iv_delete
                    ).setOnClickListener {
                        // adapterPosition is read at click time, so it stays correct after earlier
                        // rows were removed. Only the row leaves the list; the file on disk is not
                        // deleted here.
                        removeAt(holder.adapterPosition)
                    }
                    holder.getView<ImageView>(
                        R.id.iv_tp
                    ).setOnClickListener {
                        projectFile(item)
                    }
                }
            }
        // Tapping a row hands a File built from the item's path to FileOpener.
        listAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                FileOpener.openFile(
                    activity,
                    File(
                        listAdapter.getItem(
                            position
                        ).path
                    )
                )
            }
        })
        findViewById<RecyclerView>(
            ViewIds.recyclerView
        ).apply {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(
                activity
            )
            setHasFixedSize(
                true
            )
        }
    }

    private fun loadFilesAsync() {
        // The progress dialog only appears when the cache is empty; otherwise the cached list
        // stays visible while the scan runs.
        if (ResourceLists.getFiles().isEmpty()) {
            showProgressDialog("正在查找文件")
        }
        // The recursive scan of the whole tree runs off the main thread into its own list; fileList,
        // the adapter and the cache are touched only inside uiThread.
        doAsync {
            val found = arrayListOf<File>()
            collectDocuments(
                File(App.getContext().rootDirectory), found
            )
            uiThread {
                // The scan result replaces fileList and then the shared cache, so the next start
                // of this screen shows it at once. dismissProgressDialog is called whether or not
                // a dialog was shown.
                fileList.clear()
                fileList.addAll(found)
                ResourceLists.getFiles().clear()
                ResourceLists.getFiles().addAll(fileList)
                listAdapter.setNewInstance(fileList)
                dismissProgressDialog()
            }
        }
    }

    /**
     * Everything after the last dot is returned, lowercased: "Notes.TXT" gives "txt" and
     * "my.report.pdf" gives "pdf". A name whose only dot leads, or with no dot, gives "".
     */
    fun File.extension(): String {
        val index = this.name.lastIndexOf(".")
        if (index > 0) {
            return this.name.substring(index + 1).lowercase(Locale.getDefault())
        }
        return ""
    }

    /**
     * The cast button only shows a toast naming the file's absolute path.
     */
    private fun projectFile(file: File) {
        ToastUtils.showShort("文件暂时无法投屏" + file.absolutePath)
    }

}
