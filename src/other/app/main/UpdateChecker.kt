/*
 * Fetches a server config as a JSON string, stores its three prices in AppUtils, then compares its
 * latest version code with the installed package's version code. When the server's code is higher,
 * it shows a GoodUpdateDialog whose confirm action is a CheckUpdateAction built from the parsed
 * config. Otherwise it passes a message to m_2.M, but only when silent is false.
 */
package app.main

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import cn.soldalia.bean.GoodConfigBean
import cn.soldalia.bean.GoodResultBean
import cn.soldalia.dialog.GoodUpdateDialog
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Get
import com.google.gson.reflect.TypeToken
import common.AppUtils
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.internal.m_2

/**
 * 拉取服务端配置并更新价格，有新版本时弹出更新对话框
 */
class UpdateChecker(
    private val context: Context,
    private val silent: Boolean,
) {
    suspend fun checkUpdate() {
        val json = coroutineScope {
            // The openid query parameter is added only when AppUtils reports a logged-in user;
            // otherwise the request goes out without it.
            val deferred = Get<String>("https://www.update-server.example/api/user/getConfig", null) {
                if (AppUtils.isLoggedIn) {
                    param("openid", AppUtils.getOpenId())
                }
            }
            deferred.await()
        }

        // An empty body ends the check before parsing, leaving both the prices and the dialog
        // untouched.
        if (json.isEmpty()) return

        val type = object : TypeToken<GoodResultBean<GoodConfigBean>>() {}
        // An answer that is no JSON, or carries no data, skips the check.
        val recv = runCatching { GsonUtils.fromJson<GoodResultBean<GoodConfigBean>>(json, type.type) }.getOrNull()?.data ?: return
        // Prices are stored before the version comparison, so they update even when no dialog
        // follows.
        AppUtils.monthPrice = recv.monthPrice
        AppUtils.yearPrice = recv.yearPrice
        AppUtils.foreverPrice = recv.foreverPrice

        val latestVersionCode = recv.latestVersionCode

        val packageManager = context.packageManager
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // If the package lookup fails, versionCode falls back to 0, so any positive latest code
        // shows the dialog; for example, latest 12 against 0 opens it.
        val versionCode = packageInfo?.versionCode ?: 0

        if (latestVersionCode > versionCode) {
            val dialog = GoodUpdateDialog(context)
            dialog.onConfirmCallback = CheckUpdateAction(recv, context)
            dialog.show()
            dialog.titleView.text =
                "发现新版本v" + recv.latestVersionName + "可以下载啦"
            dialog.apkSizeTextView.text = "新版本大小：19MB"
            dialog.contentTextView.text = recv.updateLog
        } else {
            if (!silent) {
                m_2.M("当前已经是最新版本")
            }
        }
    }
}
