/*
 * Backs up the notes and their images as a zip, and restores notes from such a zip. Export copies
 * the note image directory into a "backup" folder, writes the shared note list as note.json with
 * each picture path cut to its file name, zips the folder, and tries to place the zip in the
 * public Documents/SoldaLia folder. Import unzips a picked archive, reads backup/note.json, moves
 * the listed pictures into the note image directory, and merges notes by noteId. Each entry point
 * cancels its own previous job before launching on Dispatchers.IO, and callbacks run on the main
 * dispatcher.
 */
package cn.soldalia.dao

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import cn.soldalia.SoldaLiaApplication
import cn.soldalia.bean.GoodNoteBean
import cn.soldalia.event.RefreshNewEvent
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ZipUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dramero.github.io.baselib.utils.FileUtils

object GoodNoteExport {

    /**
     * The running export; startExport cancels it before starting a new one.
     */
    @JvmField
    var job: Job? = null
    @JvmField
    var importJob: Job? = null
    @JvmField
    var gson: Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    /**
     * 开始导出
     */
    fun startExport(callback: (file: File?) -> Unit) {
        job?.cancel()
        job = GlobalScope.launch(Dispatchers.IO) {
            val fileImageDir = File(FileUtils.getNoteImageDir())
            val desDir = File(FileUtils.getExportDir(), "backup")
            if (desDir.exists().not()) {
                desDir.mkdirs()
            }
            // listFiles gives null when the image directory is missing, and then no pictures are
            // copied.
            val pictures = fileImageDir.listFiles()
            pictures?.forEach {
                com.blankj.utilcode.util.FileUtils.copy(it, File(desDir, it.name))
            }
            // The map below changes the shared beans in place, so their picture lists are saved
            // here and put back right after serializing.
            val originalPictures = GoodNoteCache.SharedGoodNoteList.map { it.pictures }
            val jsonString = gson.toJson(GoodNoteCache.SharedGoodNoteList.map {
                // A path such as "/x/images/a.jpg" becomes "a.jpg"; import resolves that name
                // against the unzipped backup folder.
                it.pictures = it.pictures?.map { filepath -> File(filepath).name }
                return@map it
            })
            // The shared list keeps its full picture paths for the screens that show it.
            GoodNoteCache.SharedGoodNoteList.forEachIndexed { i, note -> note.pictures = originalPictures[i] }
            // createNewFile returns false if note.json already exists; FileWriter then truncates
            // and overwrites it anyway.
            val fileNoteJson = File(desDir, "note.json")
            try {
                fileNoteJson.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            FileWriter(fileNoteJson).use { fWriter ->
                fWriter.write(jsonString)
                fWriter.flush()
            }

            // The name comes from the current time to the second, so each export makes a new zip.
            val target = File(
                FileUtils.getExportDir(),
                TimeUtils.date2String(Date(), "好事发生yyyy年MM月dd日HH时mm分ss秒备份") + ".zip"
            )
            // Import expects backup/note.json inside the archive, so the backup folder's layout is
            // what the zip must carry.
            ZipUtils.zipFile(desDir, target)


            // MediaStore is used only on Android Q and later; any exception counts as not saved.
            val savedPublicly = runCatching {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) saveToMediaStore(target) else copyToDocuments(target)
            }.onFailure { throwable ->
                Log.e("GoodNoteExport", "save backup to public dir failed", throwable)
            }.getOrDefault(false)
            // On a public save, the time is stored and the callback gets null; otherwise it gets
            // the private zip so the caller can deal with the file itself.
            if (savedPublicly) {
                SPUtils.getInstance().put("backup_last_export_time", System.currentTimeMillis())
                withContext(Dispatchers.Main) {
                    callback(null)
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                callback(target)
            }
        }
    }

    /**
     * Copies the zip into Documents/SoldaLia under the same name, replacing any file there.
     * Returns true only when the copied byte count equals both the source and target lengths. A
     * missing or empty source gives false.
     */
    fun copyToDocuments(file: File): Boolean {
        if (!file.isFile || file.length() <= 0L) return false

        val documentsDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
            "SoldaLia"
        )
        // A failed mkdirs, or a path that exists but is not a directory, makes the copy count as
        // not done.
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
        return copiedBytes == file.length() && targetFile.length() == copiedBytes
    }

    /**
     * Inserts a pending MediaStore entry, streams the zip into it, and then clears the pending
     * flag. It returns true only if all bytes were written and the flag update hit exactly one
     * row. Otherwise the entry is deleted.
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
            // While pending, the entry is not visible to other apps; it stays hidden until the
            // flag is reset at the end.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        // A null insert leaves no entry behind, so there is nothing to roll back.
        val uri = resolver.insert(MediaStore.Files.getContentUri("external_primary"), values)
            ?: return false
        var success = false
        try {
            // A null output stream counts as zero bytes copied, which fails the check below.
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
                success = resolver.update(uri, values, null, null) == 1
            }
        } catch (throwable: Throwable) {
            Log.e("GoodNoteExport", "save backup via MediaStore failed", throwable)
        } finally {
            // Runs after exceptions too, so an unfinished entry never stays behind as a pending
            // file.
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

    /**
     * Canonical paths resolve ".." and links before comparing. For example, base /a/backup with
     * file /a/backup/../x.jpg resolves to /a/x.jpg and fails. The added separator stops /a/backup2
     * from matching. The base itself, or an IOException, gives false.
     */
    private fun isInsideDir(base: File, file: File): Boolean {
        return try {
            val basePath = base.canonicalPath
            val filePath = file.canonicalPath
            filePath != basePath && filePath.startsWith(basePath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    @Throws(IOException::class)
    fun copy(source: InputStream, target: OutputStream) {
        // Reads 1024 bytes at a time until read returns -1.
        val buffer = ByteArray(1024)
        var read: Int
        while (source.read(buffer).also { read = it } != -1) {
            target.write(buffer, 0, read)
        }
        target.flush()
    }

    fun startImport(zipUri: Uri, callback: (success: Boolean) -> Unit) {
        importJob?.cancel()
        importJob = GlobalScope.launch(Dispatchers.IO) {
            val inputStream =
                SoldaLiaApplication.appContext.contentResolver.openInputStream(zipUri)
            // A Uri the resolver cannot open fails the import at once.
            if (inputStream == null) {
                withContext(Dispatchers.Main) {
                    callback(false)
                }
                return@launch
            }

            // An earlier import's files are removed, so only the picked zip's backup/note.json counts.
            com.blankj.utilcode.util.FileUtils.deleteAllInDir(FileUtils.getImportDir())
            val file = File(FileUtils.getImportDir(), "temp.zip")
            // deleteOnExit only acts when the process's VM exits, so temp.zip stays for the life
            // of the app.
            file.deleteOnExit()
            file.createNewFile()

            // use closes both the picked stream and the file stream, even on failure.
            inputStream.use { input -> BufferedOutputStream(FileOutputStream(file)).use { out -> copy(input, out) } }

            val desDir = File(FileUtils.getImportDir())
            if (desDir.exists().not()) {
                desDir.mkdirs()
            }
            // The archive unpacks into the import directory beside temp.zip, giving
            // desDir/backup/...
            ZipUtils.unzipFile(file, desDir)

            val jsonNoteFile = File(desDir, "backup/note.json")
            if (jsonNoteFile.exists().not()) {
                withContext(Dispatchers.Main) {
                    callback(false)
                }
                desDir.deleteOnExit()
                return@launch
            }

            // Lines are joined without breaks. JSON allows raw line breaks only as whitespace
            // between tokens, so dropping them leaves the parsed value unchanged.
            val jsonString = StringBuffer()
            try {
                FileReader(jsonNoteFile).use { fileReader ->
                    BufferedReader(fileReader).use { bufferedReader ->
                        var line: String?
                        while (bufferedReader.readLine().also { line = it } != null) {
                            jsonString.append(line)
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val json = jsonString.toString()
            // A note file that could not be read, or that is cut short or malformed, fails the import.
            val list: List<GoodNoteBean>? = try {
                // Empty text parses to null, which the check below treats as a failed import.
                gson.fromJson(json, object : TypeToken<List<GoodNoteBean>>() {}.type)
            } catch (e: JsonParseException) {
                null
            }
            if (list == null) {
                withContext(Dispatchers.Main) {
                    callback(false)
                }
                return@launch
            }
            list.forEach {
                // Notes without pictures keep their null or empty list.
                if (it.pictures.isNullOrEmpty().not()) {
                    it.pictures = it.pictures?.map {
                        val backupDir = File(desDir, "backup")
                        val picture = File(backupDir, it)
                        val noteImageDir = File(FileUtils.getNoteImageDir())
                        val destPic = File(noteImageDir, it)
                        // A picture name moves only if the file exists and both its source and
                        // destination stay inside their folders. A name such as "../x.jpg" is
                        // rejected. Rejected or missing names become "", so the list keeps its
                        // length.
                        if (picture.exists() && isInsideDir(backupDir, picture) && isInsideDir(noteImageDir, destPic)) {
                            com.blankj.utilcode.util.FileUtils.move(picture, destPic)
                            return@map destPic.absolutePath
                        }
                        return@map ""
                    }
                }
                // Notes merge by noteId. An unknown id is saved as a new note, and a backup copy
                // with a larger update_date overwrites the local fields. An equal or older copy is
                // skipped.
                val note = GoodNoteDao.getNoteById(it.noteId)
                var notifyUpdate = false
                if (note == null) {
                    notifyUpdate = true
                    GoodNoteDao.saveNote(it)
                } else if (it.update_date > note.update_date) {
                    notifyUpdate = true
                    // The newer copy overwrites the local row (a bean read from JSON has no row id).
                    GoodNoteDao.saveNote(note.apply { content = it.content; date = it.date; delete_date = it.delete_date; trash = it.trash; pictures = it.pictures })
                }
                if (notifyUpdate) {
                    // Only saved notes that are not in the trash are announced, so screens refresh
                    // for visible notes.
                    if (it.trash == 0) {
                        withContext(Dispatchers.Main) { BusUtils.post("EVENT_ADD_NEWEST_NOTE", RefreshNewEvent(it.noteId, true)) }
                    }
                }
            }

            val oldNoteImageDir = File(desDir, "backup")
            oldNoteImageDir.deleteOnExit()
            // Success is reported even when some pictures were missing and came back as "".
            withContext(Dispatchers.Main) {
                callback(true)
            }
        }
    }
}
