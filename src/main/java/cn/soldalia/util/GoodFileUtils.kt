/*
 * Copies the content behind a Uri into a local file, reading it through the application's content
 * resolver, and moves the bytes in 1024-byte chunks.
 */
package cn.soldalia.util

import android.net.Uri
import cn.soldalia.SoldaLiaApplication
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object GoodFileUtils {

    @JvmStatic
    @Throws(IOException::class)
    fun saveUriToFile(uri: Uri, targetFile: File): Boolean {
        // A null stream from the resolver gives false without touching the target file.
        val inputStream = SoldaLiaApplication.appContext.contentResolver.openInputStream(uri)?:return false
        inputStream.use { input ->
            // Opened inside use, so the input closes when the target can't be created or opened.
            targetFile.createNewFile()
            targetFile.outputStream().buffered().use { output ->
                copy(input, output)
            }
        }
        return true
    }

    @Throws(IOException::class)
    fun copy(source: InputStream, target: OutputStream) {
        val buffer = ByteArray(1024)
        var bytesRead: Int
        // read can return fewer than 1024 bytes, so only bytesRead bytes are written, and -1 ends
        // the loop.
        while (source.read(buffer).also { bytesRead = it } != -1) {
            target.write(buffer, 0, bytesRead)
        }
        target.flush()
    }
}
