/*
 * Reads the calling context's own package info on each call. A null versionName becomes "". The
 * version code comes back as a long through PackageInfoCompat.
 */
package dramero.github.io.baselib.utils

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/** The installed package's version, as the manifest gives it. */
object AppVersionUtil {

    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @JvmStatic
    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
}
