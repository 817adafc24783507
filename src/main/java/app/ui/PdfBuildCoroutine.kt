package app.ui

import cn.soldalia.activity.GoodPdfActivity
import cn.soldalia.bean.GoodNoteBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Builds and injects the book off the main thread; the injection itself switches back to Main.
 */
fun GoodPdfActivity.pdfBuildCoroutine(notes: List<GoodNoteBean>, isChinese: Boolean) =
    GlobalScope.launch(Dispatchers.Default) {
        injectBookDataCoroutine(notes, isChinese)
    }
