package startup

import cn.soldalia.activity.GoodIndexActivity
import cn.soldalia.dao.GoodNoteCache
import cn.soldalia.dao.GoodNoteDao
import cn.soldalia.util.ApkUpdateUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Start-up work of the main screen: loads every note into GoodNoteCache (the list the calendar and
 * search read), then runs the update check.
 */
class IndexLoadTask(private val activity: GoodIndexActivity, private val isSilent: Boolean) {

    suspend fun run() {
        val notes = withContext(Dispatchers.IO) { GoodNoteDao.fetchAllNote() }
        GoodNoteCache.SharedGoodNoteList.clear()
        GoodNoteCache.SharedGoodNoteList.addAll(notes)
        // The list adapter shows this same list.
        activity.refreshAll()

        ApkUpdateUtil.checkUpdate(activity, isSilent)
    }
}
