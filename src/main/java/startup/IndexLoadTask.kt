package startup

import cn.soldalia.activity.GoodIndexActivity
import cn.soldalia.util.ApkUpdateUtil

/**
 * Start-up work of the main screen, run once its notes are loaded: loadData has already filled
 * GoodNoteCache (the list adapter holds GoodNoteCache.SharedGoodNoteList itself, which the calendar
 * and search read), so what is left is the update check.
 */
class IndexLoadTask(private val activity: GoodIndexActivity, private val isSilent: Boolean) {

    fun run() {
        ApkUpdateUtil.checkUpdate(activity, isSilent)
    }
}
