/*
 * Shows a bottom sheet that lists backup zip archives from the public Documents/SoldaLia folder
 * and imports the one the user taps. onCreateView inflates the layout and then calls findView,
 * initView and loadData in that order, because each step uses lateinit fields set by the step
 * before it. A tapped row's File becomes a Uri for GoodNoteExport.startImport, and its callback
 * closes the sheet.
 */
package cn.soldalia.fragment

import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.skin2.SkinManager
import cn.soldalia.adapter.GoodBackupListAdapter
import cn.soldalia.dao.GoodNoteExport
import cn.soldalia.notes.R
import cn.soldalia.util.GoodToaster
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UriUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File

class GoodBackupListDialogFragment : BottomSheetDialogFragment() {
    lateinit var rootView: View
    lateinit var backListView: RecyclerView
    lateinit var headerView: TextView
    lateinit var adapter: GoodBackupListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_good_backup_list, container, false)
        findView()
        initView()
        loadData()
        return rootView
    }

    fun findView() {
        backListView = rootView.findViewById(R.id.backupListView)
        headerView = rootView.findViewById(R.id.headerView)
        adapter = GoodBackupListAdapter()
    }

    fun initView() {
        backListView.layoutManager = LinearLayoutManager(context)
        backListView.adapter = adapter
        rootView.background = SkinManager.getInstance().getDrawable("skin_bg_setting")
        headerView.setTextColor(SkinManager.getInstance().getColor("skin_title_color"))
        // Runs with the tapped row's File; the sheet is dismissed whether or not the import
        // succeeded, but a toast appears only on success.
        adapter.onItemClick = {
            GoodNoteExport.startImport(UriUtils.file2Uri(it)) { success ->
                if (success) {
                    GoodToaster.showToast("导入成功")
                }
                dismiss()
            }
        }
    }

    fun loadData() {
        // Files are listed only after read permission is granted; if it is denied, the list stays
        // empty.
        PermissionUtils.permission(Manifest.permission.READ_EXTERNAL_STORAGE).callback(object :
            PermissionUtils.SimpleCallback {
            override fun onGranted() {
                val dir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOCUMENTS
                )
                val backupDir = File(dir, "SoldaLia")
                // listFiles returns null when the folder is missing or unreadable, so nothing is
                // added then.
                backupDir.listFiles()?.apply {
                    // Keeps only names that have a fixed prefix and a .zip ending; a prefixed file
                    // ending in .txt is skipped.
                    val data = filter {
                        it.name.startsWith("好事发生") && it.name.endsWith(".zip")
                    }
                    adapter.addData(data)
                }
            }

            override fun onDenied() {
                GoodToaster.showToast("请授予读取文件权限")
            }
        }).request()
    }
}
