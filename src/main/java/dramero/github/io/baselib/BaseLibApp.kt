/*
 * Sets up app-wide state: onCreate stores the Application in appContext, initialises SkinManager,
 * then builds the skin table and copies each skin package from assets into the skin directory on
 * an IO thread. appContext must be assigned before SkinConfig.init runs, because the table reads
 * its names from string resources.
 */
package dramero.github.io.baselib

import android.app.Application
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ThreadUtils
import app.skin2.SkinManager
import java.io.File
import dramero.github.io.baselib.skin.SkinConfig

object BaseLibApp {

    lateinit var appContext: Application

    fun onCreate(app: Application) {
        appContext = app
        SkinManager.init(app)
        initSkinResources()
    }

    /**
     * 皮肤资源初始化
     */
    fun initSkinResources() {
        SkinConfig.init()
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<String>() {
            override fun doInBackground(): String {
                SkinConfig.SKIN_TABLE.forEach {
                    // The light skin has an empty file name and no package to copy.
                    if (it.value.fileName.isEmpty()) return@forEach
                    val skinFilePath =
                        "${SkinConfig.PATH}${File.separator}${it.value.fileName}"
                    // 先删除历史资源
                    val skinFile = File(skinFilePath)
                    // Removing the old file first means each launch replaces the package with the
                    // copy bundled in assets.
                    if (skinFile.exists()) {
                        skinFile.delete()
                    }
                    // 再拷贝
                    ResourceUtils.copyFileFromAssets(
                        "skins${File.separator}${it.value.fileName}", skinFilePath
                    )
                }
                return "success"
            }

            override fun onSuccess(result: String) {
                LogUtils.i("皮肤资源初始化成功")
            }
        })


    }
}
