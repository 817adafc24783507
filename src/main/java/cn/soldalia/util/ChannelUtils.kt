/*
 * Reads the CHANNEL string from the app's manifest meta-data on every call. It returns "official"
 * when there is no meta-data or the key holds no string.
 */
package cn.soldalia.util

import android.content.pm.PackageManager
import cn.soldalia.SoldaLiaApplication

/** The distribution channel, from the manifest's CHANNEL meta-data. */
object ChannelUtils {

    @JvmStatic
    fun getChannel(): String {
        val context = SoldaLiaApplication.appContext
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL") ?: "official"
    }
}
