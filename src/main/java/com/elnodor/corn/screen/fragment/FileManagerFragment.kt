/*
 * Lists media or document files in a RecyclerView and lets the user act on them, loading the list
 * on a background thread only once storage permission is granted; otherwise it shows an empty view
 * whose button requests permission and reloads on success. The mode decides what taps do: in mode
 * 1, each row's child buttons copy, move, delete or show details, and in mode 2, tapping a row
 * opens the file. A mode-1 action stores its item in model and the tapped view in pendingView,
 * then calls showInterstitialAd. The onAdFinished override then dispatches on pendingView's id and
 * clears it. Copy and move start SelectActivity through launchers registered in onAttach, and
 * their callbacks build the destination from the returned "movePath" extra plus model.name.
 */
package com.elnodor.corn.screen.fragment

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.binyhe.osihbi.aog.R
import com.elnodor.corn.screen.App
import com.elnodor.corn.screen.ViewIds
import com.elnodor.corn.screen.activity.SelectActivity
import com.elnodor.corn.screen.ads.AdFragment
import com.elnodor.corn.screen.adapter.FileListAdapter
import com.elnodor.corn.screen.entity.FileBean
import com.elnodor.corn.screen.util.FileOpener
import com.elnodor.corn.screen.util.FileUtils
import com.elnodor.corn.screen.util.MediaFileRepository
import com.elnodor.corn.screen.util.PermissionHelper
import com.elnodor.corn.screen.view.DetailsDialog
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.hjq.permissions.XXPermissions
import java.io.File
import kotlin.concurrent.thread

/**
 * folderId picks the repository query and mode picks the click wiring; modes other than 1 and 2
 * attach no click listeners.
 */
class FileManagerFragment(private val folderId: Int,  private val mode: Int) : AdFragment() {
    /**
     * Each loadFiles run replaces this list rather than changing it, and the adapter receives the
     * new list through setNewInstance.
     */
    var fileList = ArrayList<FileBean>()
    val adapter: FileListAdapter = FileListAdapter(ArrayList())
    /**
     * Both launchers are assigned in onAttach, early enough for registerForActivityResult, and are
     * only launched later from onAdFinished.
     */
    private lateinit var turnCopy: ActivityResultLauncher<Intent>
    private lateinit var turnMove: ActivityResultLauncher<Intent>
    /**
     * Holds the row targeted by the last child click; copy, move, delete and details all read it,
     * so it must be set before any of them runs.
     */
    lateinit var model: FileBean
    override fun getLayoutId(): Int {
        return R.layout.fragment_wj
    }

    private fun loadFiles() {

        // Hides any earlier permission prompt so it does not stay over the list being loaded; the
        // progress dialog shown next is closed in onDataLoaded.
        requireView().findViewById<QMUIEmptyView>(ViewIds.emptyView).hide()
        showProgressDialog("加载中")
        thread {
            // For example, folderId 3 queries getDocumentFilesByType(3), while 0 falls back to
            // getFilesByType(0).
            if (folderId != 0) {
                fileList = MediaFileRepository.getInstance(App.getContext()).getDocumentFilesByType(folderId) as ArrayList<FileBean>
            }else{
                fileList = MediaFileRepository.getInstance(App.getContext()).getFilesByType(0) as ArrayList<FileBean>
            }
            // The fragment may have been left meanwhile, and then there is nothing to show.
            getActivity()?.runOnUiThread(Runnable {
                adapter.setNewInstance(fileList)
                // The empty view is set after the data, so an empty result shows that layout
                // instead of a blank list.
                adapter.setEmptyView(R.layout.enptyview)
                onDataLoaded()
            })
        }
    }

    /**
     * Click wiring below happens whether or not permission was granted, so rows loaded later
     * through the prompt already respond.
     */
    override fun lazyInit() {
        val recycler = requireView().findViewById<RecyclerView>(ViewIds.rv)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        // Either permission counts: all-files access on newer Android or write access on older
        // releases.
        if (XXPermissions.isGranted(
                requireActivity(),
                android.Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )|| XXPermissions.isGranted(
                requireActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ){
            loadFiles()
        }else{
            // The first argument, false, shows no loading spinner; the button requests only
            // MANAGE_EXTERNAL_STORAGE and reloads through the callback.
            requireView().findViewById<QMUIEmptyView>(ViewIds.emptyView).show(
                false,
                "未授予权限",
                null,
                "去授权"
            ) { v ->
                PermissionHelper.requestPermission(activity, PermissionHelper.PermissionCallback { loadFiles() }, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
            }
        }

        when(mode){
            1->{
                // 初始化 adapter
                adapter.addChildClickViewIds(R.id.qtv1, R.id.qtv3,R.id.qtv4,R.id.qtv5,R.id.iv_item_home_file_check)

                adapter.setOnItemChildClickListener { _, view, position ->
                    val id = view.id
                    if (id == R.id.iv_item_home_file_check){
                        // Single selection toggle: tapping row 2 while selectedPosition is 2 sets
                        // -1, otherwise it becomes 2, so at most one row is checked.
                        if (adapter.selectedPosition == position){
                            adapter.selectedPosition = -1;
                        }else{
                            adapter.selectedPosition = position;
                        }

                    }else {
                        // 处理子项点击事件
                        adapter.getItem(position).apply {
                            model = this
                        }
                        pendingView = view
                        runPendingAction()
                    }
                }
            }
            2->{
                // Mode 2 reacts to whole-row clicks, not child views, and opens the file at the
                // row's path.
                adapter.setOnItemClickListener { _, view, position ->

                    // 打开文件
                    val path = adapter.getItem(position).path

                    FileOpener.openFile(requireContext(), File(path))
                }
            }
        }
    }

    override fun handlePermissionBack() {
        super.handlePermissionBack()
        // Same permission pair as lazyInit; a refusal leaves the prompt in place and loads
        // nothing.
        if (XXPermissions.isGranted(
                requireActivity(),
                android.Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )|| XXPermissions.isGranted(
                requireActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ){
            loadFiles()
        }
    }
    /**
     * Cleared at the end of onAdFinished, so a later finish with no new tap matches no branch.
     */
    var pendingView: View? = null

    override fun onAdFinished() {
        super.onAdFinished()
        // The checkbox selection is reset before any action, whichever button was tapped.
        adapter.selectedPosition = -1
        val intent =Intent()
        // The four ids are distinct, so at most one branch runs; a null pendingView matches none.
        if (pendingView?.id==R.id.qtv1){
            intent.setClass(requireActivity(),SelectActivity::class.java)
            turnCopy.launch(intent)
        }
        if (pendingView?.id==R.id.qtv3){
            intent.setClass(requireActivity(),SelectActivity::class.java)
            turnMove.launch(intent)
        }
        if (pendingView?.id==R.id.qtv4){
            showDeleteConfirm { dialog, _ ->
                dialog.dismiss()
                // Anything that is not a regular file, including a path that no longer exists,
                // goes to deleteDirectory.
                val deleted = if (File(model.path).isFile){
                    FileUtils.deleteFileIfExists(
                        File(model.path).absolutePath
                    )
                }else{
                    FileUtils.deleteDirectory(File(model.path).absolutePath)
                }

                if (deleted) {
                    Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show()
                    // The row is removed only when deletion reports success.
                    adapter.remove(model)
                }else{
                    Toast.makeText(activity, "删除失败！", Toast.LENGTH_LONG).show()
                }

            }
        }
        if (pendingView?.id==R.id.qtv5){
            val detailsDialog = DetailsDialog(activity)
            detailsDialog.setFmodel(model)
            detailsDialog.show()
        }

        pendingView = null
    }
    /**
     * Shared listener for the cancel button: it only closes the dialog.
     */
    private object DismissListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }
    /**
     * Cancel is added first and confirm second; the caller's listener does the real work and must
     * dismiss the dialog itself.
     */
    private fun showDeleteConfirm(click : QMUIDialogAction.ActionListener) {
        val deleteDialog = QMUIDialog.MessageDialogBuilder(activity)
        deleteDialog.setMessage("确定删除选中文件或文件夹（包含文件夹里的内容）吗？")
        deleteDialog.addAction("取消", DismissListener)
        deleteDialog.addAction("确定", click)
        deleteDialog.show()
    }

private fun onDataLoaded() {
    dismissProgressDialog()
}

    private fun runPendingAction() {
            showInterstitialAd()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Copy result: it needs RESULT_OK, non-null data and a non-empty "movePath" before
        // touching the file system.
        turnCopy = registerForActivityResult(
            StartActivityForResult(),  // 处理结果的框架定义
            object : ActivityResultCallback<ActivityResult> {
                override fun onActivityResult(result: ActivityResult) {
                    if (result.resultCode == RESULT_OK) {
                        // 注意，要获取EXTRA值前，必须加非空断定，否则报错
                        val intent = result.data ?: return
                        val movePath = intent.getStringExtra("movePath")
                        if (TextUtils.isEmpty(movePath)) {
                            Toast.makeText(activity, "选择目录有误！", Toast.LENGTH_LONG).show()
                            return
                        }
                        // For example, movePath "/x/Docs" and model.name "a.txt" give
                        // "/x/Docs/a.txt".
                        val dest = "$movePath/${model.name}"
                        var copied = false
                        // A regular file uses copyFile and anything else uses copyDirectory; the
                        // list is left unchanged because the source stays where it is.
                        if (if (File(model.path).isFile){
                                FileUtils.copyFile(
                                    File(model.path).absolutePath,dest
                                )
                            }else{
                                FileUtils.copyDirectory(File(model.path).absolutePath,dest)
                            }){
                            copied = true
                        }

                        if (copied) {
                            Toast.makeText(activity, "copy成功！", Toast.LENGTH_LONG).show()
                        }else{
                            Toast.makeText(activity, "copy失败！", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        // Any result code other than RESULT_OK, including a back press, shows the
                        // cancellation toast.
                        Toast.makeText(activity, "您取消了操作！", Toast.LENGTH_LONG).show()
                    }
                }
            })
        turnMove = registerForActivityResult(
            StartActivityForResult(),  // 处理结果的框架定义
            object : ActivityResultCallback<ActivityResult> {
                override fun onActivityResult(result: ActivityResult) {
                    if (result.resultCode == RESULT_OK) {
                        // 注意，要获取EXTRA值前，必须加非空断定，否则报错
                        val intent = result.data ?: return
                        val movePath = intent.getStringExtra("movePath")
                        if (TextUtils.isEmpty(movePath)) {
                            Toast.makeText(activity, "选择目录有误！", Toast.LENGTH_LONG).show()
                            return
                        }
                        val dest = "$movePath/${model.name}"
                        var moved = false
                        // One moveFile call handles both files and folders; on success the row is
                        // removed because the item no longer sits at its listed path.
                        if (FileUtils.moveFile(
                                File(model.path),dest
                            )){
                            moved = true
                            adapter.remove(model)
                        }

                        if (moved) {
                            Toast.makeText(activity, "移动成功！", Toast.LENGTH_LONG).show()
                        }else{
                            Toast.makeText(activity, "移动失败！", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Toast.makeText(activity, "您取消了操作！", Toast.LENGTH_LONG).show()
                    }
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
