/*
 * Writes a LongPictureView's bitmap as a quality-100 JPEG into a timestamped temp file under the
 * app's external share_picture directory. It then moves that file onto a fixed
 * share_long_picture.jpg path and hands that path to the callback on the main dispatcher. The file
 * work runs on whatever dispatcher calls run; only the callback step switches context explicitly.
 */
package app.share

import android.graphics.Bitmap
import cn.soldalia.SoldaLiaApplication
import cn.soldalia.widget.LongPictureView
import com.blankj.utilcode.util.FileUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveLongPictureCoroutine(
    private val view: LongPictureView,
    private val callback: (path: String) -> Unit,
) {
    suspend fun run() {
        val shareLongPicture: Bitmap = view.bitmap

        val padDir = SoldaLiaApplication.appContext.getExternalFilesDir("share_picture").toString() +
            "/" +
            "ShareLongPicture" +
            "/.temp/"

        // A failed mkdirs is only printed; a missing directory then surfaces as an IOException
        // from createNewFile below.
        var path: File? = File(padDir)
        if (!path!!.exists()) {
            try {
                path.mkdirs()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The millisecond timestamp keeps temp names apart between runs.
        val fileName = "temp_LongPictureShare_" + System.currentTimeMillis() + ".jpeg"
        val fileTemp = File(padDir + fileName)
        if (!fileTemp.exists()) fileTemp.createNewFile()

        BufferedOutputStream(FileOutputStream(fileTemp)).use { bos ->
            shareLongPicture.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            // Flushing and closing before the move ensures the whole image is on disk; use closes
            // the stream when compress throws too.
            bos.flush()
        }

        // The temp file sits in share_picture/ShareLongPicture/.temp/, while the target sits in
        // share_picture/.temp/, so the move crosses directories.
        val pathTemp = fileTemp.absolutePath

        /**
         * 把临时文件移动为最新的分享长图，覆盖已有的文件
         */
        val shareLongPictureLatestFullName = SoldaLiaApplication.appContext.getExternalFilesDir("share_picture").toString() +
            "/" +
            ".temp/" +
            "share_long_picture.jpg"
        val shareLongPictureLatest: File? = File(shareLongPictureLatestFullName)

        val source = File(pathTemp)
        // The source was just created with createNewFile, so it is a plain file and moveFile is
        // the branch taken.
        if (source.isDirectory) {
            FileUtils.moveDir(source, shareLongPictureLatest)
        } else {
            FileUtils.moveFile(source, shareLongPictureLatest)
        }

        withContext(Dispatchers.Main) {
            // The callback receives the absolute path of the fixed target file, not of the temp
            // file.
            NotifyPathCoroutine(callback, shareLongPictureLatest!!).run()
        }
    }

    /**
     * Holds the callback and target file so that path delivery is a single call made inside the
     * Main context.
     */
    private class NotifyPathCoroutine(
        private val callback: (path: String) -> Unit,
        private val file: File,
    ) {
        fun run() {
            val shareLongPictureLatest: File = file
            callback(shareLongPictureLatest.absolutePath)
        }
    }
}
