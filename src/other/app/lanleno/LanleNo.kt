/*
 * Restores notes from a user-picked zip backup and writes backup archives into the shared
 * Documents/SoldaLia folder. startImport runs on an IO coroutine. It copies the picked document
 * into temp.zip, unzips it into the app's "import" folder and parses backup/note.json into
 * GoodNoteBean objects. It then copies each note's pictures into the app pictures path and saves
 * the note unless the local copy is at least as new, reporting the outcome to the callback on the
 * main thread. copyToDocuments and saveToMediaStore are two separate ways to place a file under
 * Documents/SoldaLia, each returning true only when the full byte count was written.
 */
package app.lanleno

import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import app.ui.AppHelpers
import cn.soldalia.SoldaLiaApplication
import cn.soldalia.bean.GoodNoteBean
import cn.soldalia.event.RefreshNewEvent
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object LanleNo {

    val gson: Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    @JvmField
    var backupFolder: File? = null

    private var exportJob: Job? = null

    /**
     * Kept so that a new import cancels the running one; cancellation takes effect only at the
     * job's next suspension point, such as a withContext call.
     */
    private var importJob: Job? = null

    /**
     *  导入数据
     */
    fun startImport(uri: Uri, callback: (Boolean) -> Unit) {
        importJob?.cancel()
        importJob = GlobalScope.launch(Dispatchers.IO) {
            val c = SoldaLiaApplication.appContext
            val inputStream = c.contentResolver.openInputStream(uri)
            if (inputStream == null) {
                withContext(Dispatchers.Main) {
                    callback(false)
                }
                return@launch
            }
            val outputFolder1 = AppHelpers.appContext.getExternalFilesDir("import")
            val path1 = outputFolder1?.absolutePath ?: ""
            val tempFile = File(path1, "temp.zip")
            tempFile.deleteOnExit()
            tempFile.createNewFile()
            // copy the picked document into the temp zip; both streams close on every path
            inputStream.use {
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                BufferedOutputStream(FileOutputStream(tempFile)).use { outputStream ->
                    val bytes = ByteArray(1024)
                    while (true) {
                        val read = inputStream.read(bytes)
                        if (read == -1) break
                        outputStream.write(bytes, 0, read)
                    }
                    outputStream.flush()
                }
            }
            val outputFolder = AppHelpers.appContext.getExternalFilesDir("import")
            val path = outputFolder?.absolutePath ?: ""
            val targetDir = File(path)
            if (!targetDir.exists()) {
                targetDir.mkdirs()
            }
            // Extracts into the same folder that holds temp.zip; a valid backup is expected to
            // contain backup/note.json with the picture files beside it under backup/.
            ZipUtils.unzipFile(tempFile, targetDir)

            //note json
            val backupFile = File(targetDir, "backup/note.json")
            // An archive without note.json is treated as not being a backup, so the import fails
            // before any note is touched.
            if (!backupFile.exists()) {
                withContext(Dispatchers.Main) {
                    callback(false)
                }
                targetDir.deleteOnExit()
                return@launch
            }
            //读取备份文件
            val buffer = StringBuffer()
            // Lines are joined without their newlines, which JSON accepts as long as no string
            // value spans a line break.
            try {
                FileReader(backupFile).use { reader ->
                    BufferedReader(reader).use { br ->
                        var line: String?
                        while ((br.readLine().also { line = it }) != null) {
                            buffer.append(line)
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val noteJson = buffer.toString()
            // 转数据
            val listType = NoteListType().type
            // A note file that could not be read, or that is cut short or malformed, fails the import.
            val loadBookList: List<GoodNoteBean>? = try {
                // NoteListType carries the generic List<GoodNoteBean> type so Gson builds typed
                // beans rather than maps.
                gson.fromJson(noteJson, listType)
            } catch (e: JsonParseException) {
                null
            }
            if (loadBookList == null) {
                withContext(Dispatchers.Main) {
                    callback(false)
                }
                return@launch
            }
            loadBookList.forEach {
                val pictures = it.pictures
                if (!pictures.isNullOrEmpty()) {
                    // Each picture name becomes an absolute path in the pictures folder, or ""
                    // when the source is missing or either path escapes its folder; the list keeps
                    // one entry per original name, so positions stay aligned.
                    it.pictures = it.pictures?.map { imageName ->
                        val inFile = File(targetDir, "backup/$imageName")
                        val outDir = AppHelpers.getPicturesPath()
                        val outFile = File(outDir, imageName)
                        // A name such as "../x" canonicalises outside backup/ and is rejected by
                        // the isInside checks; the "." in the second check is removed by
                        // canonicalisation.
                        val file = if (inFile.exists()
                            && isInside(File(targetDir, "backup"), inFile)
                            && isInside(File(outDir, "."), outFile)
                        ) {
                            if (inFile.isDirectory) {
                                FileUtils.copyDir(inFile, outFile, true)
                            } else {
                                FileUtils.copyFile(inFile, outFile, true)
                            }
                            outFile.absolutePath
                        } else {
                            ""
                        }
                        file
                    }
                }
                val localNote = AppHelpers.findNote(it.noteId)
                val saved: Boolean
                // Ties keep the local note: with an imported update_date of 100, a local value of
                // 100 or 120 skips the save, while a local value of 90 overwrites it.
                if (localNote != null && it.update_date <= localNote.update_date) {
                    // 本地已有更新版本，不覆盖
                    saved = false
                } else {
                    // 本地不存在，或导入版本更新：覆盖/保存
                    it.save()
                    saved = true
                }
                // Listeners hear only about notes that were actually saved and are not in the
                // trash (trash == 0).
                if (saved && it.trash == 0) {
                    BusUtils.post(
                        "EVENT_ADD_NEWEST_NOTE",
                        RefreshNewEvent(it.noteId, true)
                    )
                }
            }
            File(targetDir, "backup").deleteOnExit()
            withContext(Dispatchers.Main) {
                callback(true)
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. The added
     * separator stops base /a/backup from matching /a/backup2/x, while /a/backup/x passes.
     */
    private fun isInside(base: File, file: File): Boolean {
        val basePath = base.canonicalPath
        val path = file.canonicalPath
        return path == basePath || path.startsWith(basePath + File.separator)
    }

    /**
     * Writes through the plain file API and replaces any file of the same name; stream exceptions
     * propagate to the caller.
     */
    fun copyToDocuments(file: File): Boolean {
        if (!file.isFile || file.length() <= 0L) return false

        val documentsDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
            "SoldaLia"
        )
        // Fails when the folder cannot be created or the path exists as something other than a
        // directory.
        if (!documentsDir.exists() && !documentsDir.mkdirs()) return false
        if (!documentsDir.isDirectory) return false

        val targetFile = File(documentsDir, file.name)
        val copiedBytes = FileOutputStream(targetFile).buffered().use { outputStream ->
            val bytes = FileInputStream(file).buffered().use { inputStream ->
                inputStream.copyTo(outputStream)
            } // <- 拷贝完成自动关闭输入
            outputStream.flush()
            bytes
        } // <- 关闭并 flush 输出
        // Succeeds only if the bytes copied match both the source length and the target length on
        // disk.
        return copiedBytes == file.length() && targetFile.length() == copiedBytes
    }

    /**
     * Inserts a pending MediaStore entry, streams the file into it and then publishes it by
     * clearing IS_PENDING; if any step fails, the entry is deleted.
     */
    fun saveToMediaStore(file: File): Boolean {
        if (!file.isFile || file.length() <= 0L) return false

        val context = SoldaLiaApplication.appContext
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, "application/zip")
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DOCUMENTS + "/SoldaLia"
            )
            // IS_PENDING = 1 keeps the entry hidden from other apps while it is being written.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        val uri = resolver.insert(MediaStore.Files.getContentUri("external_primary"), values)
            ?: return false
        var success = false
        try {
            val copiedBytes = resolver.openOutputStream(uri, "w")?.use { outputStream ->
                val bytes = file.inputStream().buffered(DEFAULT_BUFFER_SIZE).use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
                outputStream.flush()
                bytes
            } ?: 0L
            if (copiedBytes > 0L && copiedBytes == file.length()) {
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                // Publishing counts as successful only when exactly one row is updated.
                success = resolver.update(uri, values, null, null) == 1
            }
        } catch (throwable: Throwable) {
            Log.e("GoodNoteExport", "save backup via MediaStore failed", throwable)
        } finally {
            // Runs after thrown errors as well, so a half-written entry is removed; a failed
            // delete is only logged.
            if (!success) {
                runCatching {
                    resolver.delete(uri, null, null)
                }.onFailure { throwable ->
                    Log.w("GoodNoteExport", "rollback pending backup failed", throwable)
                }
            }
        }
        return success
    }
}
