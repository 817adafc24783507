/*
 * Resolves app-specific external storage folders for skins, note images, PDFs, export and import,
 * each a fixed subfolder of the application context's external files area, returned as absolute
 * path strings.
 */
package dramero.github.io.baselib.utils

import dramero.github.io.baselib.BaseLibApp

object FileUtils {

    @JvmStatic
    fun getSkinDir(): String {
        // getExternalFilesDir returns null when shared storage is unavailable, so this and every
        // sibling method then yields an empty string instead of a path.
        return BaseLibApp.appContext.getExternalFilesDir("skins")?.absolutePath ?: ""
    }

    @JvmStatic
    fun getNoteImageDir(): String {
        return BaseLibApp.appContext.getExternalFilesDir("imges")?.absolutePath ?: ""
    }

    fun getPdfDir(): String {
        return BaseLibApp.appContext.getExternalFilesDir("pdfs")?.absolutePath ?: ""
    }

    fun getExportDir(): String {
        return BaseLibApp.appContext.getExternalFilesDir("export")?.absolutePath ?: ""
    }

    fun getImportDir(): String {
        return BaseLibApp.appContext.getExternalFilesDir("import")?.absolutePath ?: ""
    }
}
