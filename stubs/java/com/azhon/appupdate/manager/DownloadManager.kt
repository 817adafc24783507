// Small working replacement for azhon AppUpdate, which no registry here serves: only the members this app calls.
package com.azhon.appupdate.manager

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.util.Log
import com.azhon.appupdate.service.DownloadService

/**
 * Holds what to download; [download] checks it and starts [DownloadService], which fetches the APK
 * into the app's download folder, shows its progress as a notification and opens the installer.
 */
class DownloadManager private constructor(builder: Builder) {

    companion object {
        private const val TAG = "AppUpdate.DownloadManager"

        /** The manager the last [Builder.build] made; [DownloadService] downloads for it. */
        internal var instance: DownloadManager? = null
    }

    internal val application: Application = builder.application
    internal val apkUrl: String = builder.apkUrl
    internal val apkName: String = builder.apkName
    internal val smallIcon: Int = builder.smallIcon

    fun download() {
        when {
            apkUrl.isEmpty() -> Log.e(TAG, "apkUrl can not be empty!")
            apkName.isEmpty() -> Log.e(TAG, "apkName can not be empty!")
            !apkName.endsWith(".apk") -> Log.e(TAG, "apkName must endsWith .apk!")
            smallIcon == -1 -> Log.e(TAG, "smallIcon can not be empty!")
            else -> application.startService(Intent(application, DownloadService::class.java))
        }
    }

    class Builder(activity: Activity) {
        internal val application: Application = activity.application
        internal var apkUrl = ""
        internal var apkName = ""
        internal var smallIcon = -1

        fun apkUrl(apkUrl: String): Builder {
            this.apkUrl = apkUrl
            return this
        }

        fun apkName(apkName: String): Builder {
            this.apkName = apkName
            return this
        }

        fun smallIcon(smallIcon: Int): Builder {
            this.smallIcon = smallIcon
            return this
        }

        fun build(): DownloadManager {
            val manager = DownloadManager(this)
            instance = manager
            return manager
        }
    }
}
