/*
 * Checks a remote config for a newer app version, saves the price settings it carries, and then
 * runs the download and install of the update. checkUpdate fetches and parses the config, and when
 * the remote version code is higher it calls startUpdate. startUpdate shows a dialog whose
 * download callback calls downloadFile. On Android 8.0 and later, installApk needs the permission
 * to install unknown apps; without it, installApk stores the file, opens the settings page and
 * sets a waiting flag, so a later resumeInstall can retry. The object holds this state for the
 * whole process.
 */
package cn.soldalia.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import cn.soldalia.SoldaLiaApplication
import cn.soldalia.bean.GoodConfigBean
import cn.soldalia.bean.GoodResultBean
import cn.soldalia.cons.GoodNetConfig
import cn.soldalia.cons.LoginSession
import cn.soldalia.dialog.GoodUpdateDialog
import cn.soldalia.notes.R
import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Get
import com.drake.net.utils.scopeNet
import com.google.gson.reflect.TypeToken
import dramero.github.io.baselib.utils.AppVersionUtil
import java.io.File

/**
 * APK更新
 */
object ApkUpdateUtil {

    /**
     * Replaced by each downloadFile call, so it refers only to the latest download.
     */
    private var manager: DownloadManager? = null

    // 更新开关
    private var innerUpdateSwitch = true

    /**
     * Set together with installingFile when installApk stops for permission, and cleared once an
     * install is attempted.
     */
    private var isWaitingPermission = false
    private var installingFile: File? = null

    /**
     * 检查更新
     */
    fun checkUpdate(context: Context, isSilent: Boolean = true) {
        // When the switch is off, no request is made and no toast is shown, even if isSilent is
        // false.
        if (!innerUpdateSwitch) {
            return
        }
        scopeNet {
            // The openid parameter is sent only for a logged-in session.
            val resultString = Get<String>(GoodNetConfig.URL_GET_CONFIG){
                if(LoginSession.isLogin()){
                    param("openid", LoginSession.getOpenId())
                }
            }.await()
            // An empty response ends the check with no toast and no saved prices.
            if (resultString.isEmpty()) {
                return@scopeNet
            }
            val configData = GsonUtils.fromJson<GoodResultBean<GoodConfigBean>>(
                resultString,
                object : TypeToken<GoodResultBean<GoodConfigBean>>() {}.type
            ).data
            LoginSession.savePriceConfig(
                configData.monthPrice,
                configData.yearPrice,
                configData.foreverPrice,
                configData.monthTitle,
                configData.yearTitle,
                configData.foreverTitle
            )
            // For example, a remote version 12 against an installed 11 opens the dialog, while 11
            // against 11 shows the toast only when isSilent is false.
            if (configData.latestVersionCode > AppVersionUtil.getVersionCode(context)) {
                startUpdate(configData, context)
            } else {
                if (!isSilent) {
                    GoodToaster.showToast("当前已经是最新版本")
                }
            }
        }

    }

    /**
     * 开始检查更新弹窗
     */
    fun startUpdate(bean: GoodConfigBean, context: Context) {
        val tipDialog = GoodUpdateDialog(context)
        // The callback is set before show, so pressing download always starts downloadFile with
        // this bean's APK url.
        tipDialog.onDownloadCallback = {
            downloadFile(bean.latestApkUrl, context)
        }
        tipDialog.show()
        tipDialog.fillData(bean)

    }

    fun resumeInstall() {
        // This does nothing unless an earlier installApk call stopped for the permission and
        // stored a file.
        if (isWaitingPermission && installingFile != null) {
            isWaitingPermission = false
            installApk(installingFile!!)
        }
    }

    /**
     * 安装 APK 文件
     */
    fun installApk(apkFile: File?) {
        // 检查安装权限（Android 8.0 及更高）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val hasInstallPermission = SoldaLiaApplication.appContext.packageManager.canRequestPackageInstalls()
            if (!hasInstallPermission) {
                isWaitingPermission = true
                installingFile = apkFile
                startInstallPermissionSettingActivity()
                return
            }
        }
        // Reaching this point means the permission check passed, so any pending resume is cleared.
        isWaitingPermission = false
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // A new task is needed because the activity is started from the application context, not
        // from an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Above API 23, a content Uri from the FileProvider authority is used with a read grant,
        // and older versions get a file Uri.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            //通过FileProvider创建一个content类型的Uri
            val uri: Uri = FileProvider.getUriForFile(
                SoldaLiaApplication.appContext,
                "dramero.babb.fileProvider",
                apkFile!!
            )
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            //对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent.setDataAndType(
                Uri.fromFile(apkFile),
                "application/vnd.android.package-archive"
            )
        }
        // When no activity can handle the intent, nothing is started and no error is reported.
        if (SoldaLiaApplication.appContext.packageManager.queryIntentActivities(
                intent, 0
            ).size > 0
        ) {
            SoldaLiaApplication.appContext.startActivity(intent)
        }
    }

    fun startInstallPermissionSettingActivity() {
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        SoldaLiaApplication.appContext.startActivity(intent)
    }

    fun downloadFile(url: String, context: Context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        val builder = DownloadManager.Builder(context as Activity)
        builder.apkUrl(url)
        // Every download uses the same fixed file name.
        builder.apkName("appupdate.apk")
        builder.smallIcon(R.mipmap.ic_launcher)
        manager = builder.build()
        manager!!.download()
    }


}
