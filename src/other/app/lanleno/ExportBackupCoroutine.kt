/*
 * Builds a zip backup of the database directory plus the notes as JSON, then tries to publish it
 * and reports the result on the main thread. Database files are staged in a "backup" folder under
 * the app's "export" external files directory, note.json is written beside them, and that folder
 * is zipped into a time-stamped archive in the export directory. The callback gets null when the
 * public save returned true, otherwise the local zip file.
 */
package app.lanleno

import android.util.Log
import com.blankj.utilcode.util.g_2
import com.blankj.utilcode.util.o_2
import com.blankj.utilcode.util.u_2
import common.appContext
import common.get_database_path
import common.zipDirectory
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class ExportBackupCoroutine(private val callback: (File?) -> Unit) {
    suspend operator fun invoke() {
        val dbDir = get_database_path()
        val dbDirFile = File(dbDir)
        val tempDirFile = File(appContext.getExternalFilesDir("export")?.absolutePath ?: "",
                "backup")
        if (!tempDirFile.exists()) {
            tempDirFile.mkdirs()
        }
        // listFiles returns null when the path is not a readable directory, so nothing is staged
        // then.
        dbDirFile.listFiles()?.forEach { file: File ->
            val targetFile = File(tempDirFile, file.name)
            if (file.isDirectory) {
                g_2.a(file, targetFile, false)
            } else {
                g_2.b(file, targetFile, false)
            }
        }
        // The map returns the same bean objects, so the repository's notes also keep only bare
        // picture file names afterwards.
        val noteBeans = CalendarRepository.notes.map { bean ->
            bean.pictures = bean.pictures?.map { path ->
                File(path).name
            }
            bean
        }
        val json = LanleNo.gson.toJson(noteBeans)
        val noteFile = File(tempDirFile, "note.json")
        try {
            noteFile.createNewFile()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val writer = FileWriter(noteFile)
        writer.write(json)
        writer.flush()
        writer.close()
        val exportDir = appContext.getExternalFilesDir("export")?.absolutePath ?: ""
        // Per-thread cache of date formats, keyed by pattern
        val pattern = "\u597d\u4e8b\u53d1\u751fyyyy\u5e74MM\u6708dd\u65e5HH\u65f6mm\u5206ss\u79d2\u5907\u4efd"
        val dateFormats = u_2.a.get() as MutableMap<String, SimpleDateFormat>
        var format = dateFormats[pattern]
        if (format == null) {
            format = SimpleDateFormat(pattern)
            dateFormats[pattern] = format
        }
        // The archive name comes from the current time, so exports made in different seconds get
        // different names.
        val time = format.format(Date())
        val zipFileName = "$time.zip"
        val zipFile = File(exportDir, zipFileName)
        var zos: ZipOutputStream? = null
        try {
            val fos = FileOutputStream(zipFile)
            zos = ZipOutputStream(fos)
            zipDirectory(tempDirFile, "", zos)
        } finally {
            zos?.close()
        }
        LanleNo.backupFolder = zipFile
        // Any exception from the public save is logged and treated as false, so the caller then
        // gets the local zip.
        val savedPublicly = runCatching {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                LanleNo.saveToMediaStore(zipFile)
            } else {
                LanleNo.copyToDocuments(zipFile)
            }
        }.onFailure { throwable ->
            Log.e("GoodNoteExport", "save backup to public dir failed", throwable)
        }.getOrDefault(false)
        if (savedPublicly) {
            // This call with "backup_last_export_time" runs only after a successful public save.
            o_2.a().c(System.currentTimeMillis(), "backup_last_export_time")
            withContext(Dispatchers.Main) {
                callback(null)
            }
        } else {
            withContext(Dispatchers.Main) {
                callback(zipFile)
            }
        }
    }
}
