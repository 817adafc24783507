// Small working replacement for azhon AppUpdate, which no registry here serves: only the members this app calls.
package com.azhon.appupdate.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.azhon.appupdate.manager.DownloadManager
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads the APK of the current [DownloadManager] into the app's download folder
 * (getExternalFilesDir(DIRECTORY_DOWNLOADS)/apkName), showing the progress in a notification;
 * when done it opens the installer through the FileProvider "<package>.fileProvider".
 * With the system property `notes.server` set, the APK url's scheme, host and port are replaced by it.
 */
class DownloadService : Service() {

    companion object {
        private const val TAG = "AppUpdate.DownloadService"
        private const val CHANNEL_ID = "appUpdate"
        private const val NOTIFY_ID = 1011
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = DownloadManager.instance
        if (manager == null) {
            stopSelf()
        } else {
            // Every start runs its own download thread, with no check for a download already in
            // progress, so two quick calls fetch the same file twice at once; the library's
            // service instead refuses to start while a download is running.
            thread { download(manager) }
        }
        return START_NOT_STICKY
    }

    private fun download(manager: DownloadManager) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "AppUpdate", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(manager.smallIcon)
            .setContentTitle("开始下载")
        notificationManager.notify(NOTIFY_ID, notification.build())
        try {
            var url = manager.apkUrl.toHttpUrl()
            val server = System.getProperty("notes.server")
            if (!server.isNullOrEmpty()) {
                val target = server.toHttpUrl()
                url = url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
            }
            val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val body = response.body!!
            val max = body.contentLength()
            val dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
            dir.mkdirs()
            // The file is always fetched again and overwritten here; the library can instead skip
            // the download when a file of this name already matches an MD5 given to its builder.
            val apk = File(dir, manager.apkName)
            body.byteStream().use { input ->
                apk.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    var lastPercent = -1
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        val percent = if (max > 0) (done * 100 / max).toInt() else -1
                        if (percent != lastPercent) {
                            lastPercent = percent
                            notification.setContentTitle("正在下载新版本")
                                .setProgress(100, percent.coerceAtLeast(0), max <= 0)
                            notificationManager.notify(NOTIFY_ID, notification.build())
                        }
                    }
                }
            }
            val install = Intent(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .setDataAndType(
                    FileProvider.getUriForFile(this, "$packageName.fileProvider", apk),
                    "application/vnd.android.package-archive"
                )
            notification.setContentTitle("下载完成，点击安装")
                .setProgress(0, 0, false)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, install, PendingIntent.FLAG_IMMUTABLE))
            notificationManager.notify(NOTIFY_ID, notification.build())
            startActivity(install)
        } catch (e: Exception) {
            Log.e(TAG, "download failed", e)
            notification.setContentTitle("下载失败").setProgress(0, 0, false)
            notificationManager.notify(NOTIFY_ID, notification.build())
        }
        stopSelf()
    }
}
