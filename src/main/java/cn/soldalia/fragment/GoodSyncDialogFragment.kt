/*
 * A bottom sheet that exports the shared note list to a zip backup and imports a backup chosen by
 * the user. Export checks that there are notes and storage permissions, shows a spinner, and asks
 * GoodNoteExport to build the file. A null result leads to a share guide; a file leads to a
 * create-document picker, whose returned URI receives a byte copy on an IO coroutine. Import opens
 * a document picker, or a backup list dialog on older systems, and passes the chosen URI to
 * GoodNoteExport.startImport. The waitWritingFile field is shared state: it alone decides whether
 * a picker result is an export target or an import source.
 */
package cn.soldalia.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.FileProvider

import cn.soldalia.dao.GoodNoteCache
import app.skin2.SkinManager
import cn.soldalia.dao.GoodNoteExport
import cn.soldalia.notes.R
import cn.soldalia.util.GoodToaster
import dramero.github.io.baselib.utils.FileUtils

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kaopiz.kprogresshud.KProgressHUD

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GoodSyncDialogFragment : BottomSheetDialogFragment() {
    /**
     * Kept as a field so the spinner can stay up through the save picker and be dismissed later by
     * writeExportFile or the export callback; import uses its own local spinner.
     */
    var progressDialog: KProgressHUD? = null
    /**
     * Set just before the create-document picker opens and cleared after the copy ends or in
     * onDestroy; while non-null, onActivityResult treats any returned URI as the export
     * destination.
     */
    var waitWritingFile: File? = null
    /**
     * Copy coroutines run in GlobalScope, which is not bound to this fragment, so they are
     * collected here for onDestroy to cancel.
     */
    val jobList = ArrayList<Job>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before the dialog is built, so the sheet theme takes effect.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
    }

    lateinit var rootView: View
    lateinit var headerView: TextView

    lateinit var exportTextView: TextView
    lateinit var importTextView: TextView
    lateinit var exportLayout: View
    lateinit var importLayout: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView =
            inflater.inflate(R.layout.fragment_good_sync, container, false)
        // findView must come first, because initView and setListener read lateinit views and would
        // throw UninitializedPropertyAccessException before they are assigned.
        findView()
        initView()
        setListener()
        return rootView
    }

    fun findView() {
        headerView = rootView.findViewById(R.id.headerView)
        exportTextView = rootView.findViewById(R.id.exportTextView)
        importTextView = rootView.findViewById(R.id.importTextView)
        exportLayout = rootView.findViewById(R.id.exportLayout)
        importLayout = rootView.findViewById(R.id.importLayout)
    }

    fun setListener() {
        exportLayout.setOnClickListener {
            // With no notes there is nothing to export, so the user is told and no permission is
            // requested.
            if (GoodNoteCache.SharedGoodNoteList.isEmpty()) {
                GoodToaster.showToast("请记录好事后再来导出~")
                return@setOnClickListener
            }
            // Both storage permissions are needed; if either is missing both are requested, and
            // export starts only from onGranted.
            if (!PermissionUtils.isGranted(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                PermissionUtils.permission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            startExport()
                        }

                        override fun onDenied() {
                            GoodToaster.showToast("请授予存储权限，才可以添加图片哦~")
                        }
                    }).request()
            } else {
                startExport()
            }
        }
        importLayout.setOnClickListener {
            // The picker opens at once only when all three permissions are held; otherwise just
            // read access is requested, and the picker opens once it is granted.
            if (PermissionUtils.isGranted(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE
                )
            ) {
                selectFile()
            } else {
                PermissionUtils.permission(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            selectFile()
                        }

                        override fun onDenied() {
                            GoodToaster.showToast("请授予存储权限，才可以添加图片哦~")
                        }
                    }).request()
            }
        }
    }

    fun selectFile(){
        // On Q and later, the system document picker opens at Documents/SoldaLia with request
        // code 153. Older versions close this sheet and list backups in a separate dialog.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            val uri: Uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:Documents%2fSoldaLia")
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.setType("*/*")
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri)
            // The 153 code is not compared on return; onActivityResult routes by waitWritingFile
            // instead.
            startActivityForResult(intent, 153)
        } else {
            dismiss()
            // Shown through the activity's fragment manager, which outlives this sheet after it is
            // dismissed.
            GoodBackupListDialogFragment().show(requireActivity()
                .supportFragmentManager,"")
        }

    }

    fun importBackup(backupFile: Uri){
        startImport(backupFile)
    }

    fun startExport() {
        startExportInner()
    }

    fun startExportInner() {
        // Stored in the field rather than a local, because it must still be reachable when the
        // save picker returns.
        progressDialog = KProgressHUD.create(context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel("导出中...")
            .setCancellable(true)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
        progressDialog?.show()
        GoodNoteExport.startExport({
            // A null file means no save picker: the spinner closes and the share guide opens. A
            // non-null file goes to the picker with the spinner still showing.
            if (it == null) {
                progressDialog?.dismiss()
                showShareGuideDialog()
            } else if (isAdded) {
                startSAFSaveFile(it)
            } else {
                // The sheet was closed meanwhile: no picker can be opened from it.
                progressDialog?.dismiss()
            }
        })
    }

    fun startSAFSaveFile(file: File) {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/zip"
            // Pre-fills the picker with the export file's own name, so a file named backup.zip is
            // proposed as backup.zip.
            putExtra(Intent.EXTRA_TITLE, file.name)
        }
        waitWritingFile = file
        // Request code 1 is not checked either; the set waitWritingFile is what marks this result
        // as an export.
        startActivityForResult(intent, 1)
    }

    /**
     * 等待写入文件通过SAF的方式写入
     */
    fun checkIsWaitingWriteFile() = waitWritingFile != null

    /**
     * 通过SAF的方式写入
     * @param uri 用户指定的文件地址
     */
    fun writeExportFile(uri: Uri) {
        if (waitWritingFile == null) {
            return
        }
        // Taken here, on the main thread: onDestroy clears the field while the copy may still run.
        val file = waitWritingFile!!
        val job = GlobalScope.launch(Dispatchers.IO) {
            // Only a document that was opened and written counts as exported.
            val written = try {
                // use returns the block's Unit, so the comparison is true only when both the
                // context and the output stream were non-null; a detached fragment or a null
                // stream gives false. readBytes loads the whole backup into memory at once.
                context?.contentResolver?.openOutputStream(uri)
                    ?.use {
                        it.write(file.readBytes())
                        it.flush()
                    } != null
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // UI work returns to the main thread. Clearing waitWritingFile here means the next
            // picker result is handled as an import.
            withContext(Dispatchers.Main) {
                progressDialog?.dismiss()
                if (written) {
                    SPUtils.getInstance()
                        .put("backup_last_export_time", System.currentTimeMillis())
                    GoodToaster.showToast(R.string.export_success)
                } else {
                    GoodToaster.showToast("导出失败")
                }
                waitWritingFile = null
            }
        }
        jobList.add(job)
    }

    fun startImport(backupFile: Uri) {
        // A local spinner, separate from the export field, captured by the callback that dismisses
        // it.
        val progressDialog = KProgressHUD.create(context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel("导入中...")
            .setCancellable(true)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
        progressDialog.show()
        // The callback gets a success flag that picks the toast text.
        GoodNoteExport.startImport(backupFile){
            GoodToaster.showToast(if (it) "导入成功" else "导入失败")
            progressDialog.dismiss()
        }
    }

    fun initView() {
        // Colours and background come from the active skin by key; this needs findView to have
        // run.
        rootView.background = SkinManager.getInstance().getDrawable("skin_bg_setting")
        headerView.setTextColor(SkinManager.getInstance().getColor("skin_title_color"))
        importTextView.setTextColor(SkinManager.getInstance().getColor("skin_title_color"))
        exportTextView.setTextColor(SkinManager.getInstance().getColor("skin_title_color"))
    }

    /**
     * 导出成功后先关闭本对话框，再展示引导确认对话框，
     * 点击分享时触发系统分享 Sheet。
     */
    fun showShareGuideDialog() {
        // Returns quietly when the fragment is detached, since the dialog needs an activity.
        val act = activity ?: return
        this@GoodSyncDialogFragment.dismiss()
        val dialog = cn.soldalia.dialog.ExportSuccessDialog(act)
        // The activity is captured so sharing still works after this sheet is dismissed.
        dialog.onShare = { shareLatestBackup(act) }
        dialog.show()
    }

    /**
     * 找到最新一个备份 zip，并通过 FileProvider + ACTION_SEND 触发系统分享 Sheet。
     * 用 Chooser 强制显示选择器。
     */
    fun shareLatestBackup(act: Activity?) {
        val ctx = act ?: return
        val backupDir = File(FileUtils.getExportDir())
        // The newest zip is chosen by modification time. listFiles gives null for a missing or
        // unreadable folder, and the safe-call chain turns that into null here.
        val latestZip = backupDir.listFiles()
            ?.filter { it.name.endsWith(".zip") }
            ?.maxByOrNull { it.lastModified() }
        if (latestZip == null) {
            // 没找到文件就给一个友好提示，避免分享失败
            GoodToaster.showToast(R.string.export_success)
            return
        }
        // The authority must match a provider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            ctx,
            "cn.soldalia.notes.provider",
            latestZip
        )
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/zip"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the receiving app read the content URI without holding storage permission
            // itself.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        ctx.startActivity(
            Intent.createChooser(
                shareIntent,
                ctx.getString(R.string.export_share_action)
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns no data, so nothing happens.
        val uri = data?.data ?: return
        if (checkIsWaitingWriteFile()) writeExportFile(uri) else importBackup(uri)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancellation is cooperative: a write already in progress may finish, but the following
        // withContext sees the cancelled job and skips its UI block.
        jobList.forEach { it.cancel() }
        waitWritingFile = null
    }

    companion object
}
