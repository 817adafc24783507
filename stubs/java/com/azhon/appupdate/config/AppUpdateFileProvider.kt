// Small working replacement for azhon AppUpdate, which no registry here serves: only the members this app calls.
package com.azhon.appupdate.config

import androidx.core.content.FileProvider

/** The library's own FileProvider class, so its manifest entry does not clash with the app's FileProvider. */
class AppUpdateFileProvider : FileProvider()
