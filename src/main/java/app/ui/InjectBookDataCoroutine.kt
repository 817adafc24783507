/*
 * Builds the book payload from the notes and encodes its JSON as single-line Base64. It then
 * switches to the main thread and either shows a load failure or passes the string to the web
 * view's setupBook function, warning first if images were omitted.
 */
package app.ui

import android.util.Base64
import android.util.Log
import cn.soldalia.activity.GoodPdfActivity
import cn.soldalia.activity.GoodPdfActivity.EncodedBookPayload
import cn.soldalia.bean.GoodNoteBean
import cn.soldalia.util.GoodToaster
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun GoodPdfActivity.injectBookDataCoroutine(
    notes: List<GoodNoteBean>,
    isOmitImages: Boolean
) {
    // Any exception while building or encoding is logged and becomes null, which is then reported
    // through showLoadFailure.
    val encodedPayload = runCatching {
        buildPayload(notes, isOmitImages).let { payload ->
            EncodedBookPayload(
                base64 = Base64.encodeToString(
                    payload.json.toString().toByteArray(Charsets.UTF_8),
                    Base64.NO_WRAP
                ),
                omittedImageCount = payload.omittedImageCount
            )
        }
    }.getOrElse { error ->
        Log.e("GoodBook", "build payload failed", error)
        null
    }
    withContext(Dispatchers.Main) {
        if (encodedPayload == null) {
            showLoadFailure(isOmitImages)
            return@withContext
        }

        if (encodedPayload.omittedImageCount > 0) {
            GoodToaster.showToast(
                if (isOmitImages) {
                    "图片较多，已略过 ${encodedPayload.omittedImageCount} 张以保证导出成功"
                } else {
                    "${encodedPayload.omittedImageCount} images were omitted to complete the export"
                }
            )
        }
        // NO_WRAP leaves no line breaks, and Base64 has no quotes, so the text fits inside the
        // single-quoted JavaScript literal.
        webView.evaluateJavascript("setupBook('${encodedPayload.base64}')", null)
    }
}
