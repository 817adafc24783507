/*
 * Shows a book of notes in a WebView that loads a bundled HTML page, and can export that book as a
 * PDF. onCreate configures the WebView, registers the JsBridge under the name "Android" and wires
 * the toolbar views to listener objects. The page script reports the page count, page changes and
 * finished renders back through the bridge. exportPdf asks the page to render each page, waits on
 * the shared pageRendered flag, and draws the WebView into a 750x1000 page. It then either shares
 * the file or copies it into public Documents/SoldaLia. buildPayload turns notes into the JSON the
 * page renders, downscaling images and keeping them under a Base64 size budget.
 */
package cn.soldalia.activity

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.ui.CoverLogoWebViewClient
import app.ui.NoteDateComparator
import app.ui.PageChangeRunnable
import app.ui.PdfActionClickListener
import app.ui.PdfDelayedRunnable
import app.ui.PdfPageClickListener
import app.ui.PdfPageCountRunnable
import cn.soldalia.bean.GoodNoteBean
import cn.soldalia.SoldaLiaApplication
import cn.soldalia.ext.res2Str
import cn.soldalia.notes.R
import cn.soldalia.util.GoodToaster
import cn.soldalia.util.LanguageManager
import com.blankj.utilcode.util.SPUtils
import com.kaopiz.kprogresshud.KProgressHUD
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class GoodPdfActivity : AppCompatActivity() {

    lateinit var webView: WebView
    lateinit var loadingView: LinearLayout
    lateinit var loadingText: TextView
    lateinit var backImageView: ImageView
    lateinit var prevButton: ImageView
    lateinit var nextButton: ImageView
    lateinit var pageIndicator: TextView
    lateinit var exportButton: TextView
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    @JvmField
    var pendingTimeout: PdfDelayedRunnable? = null
    @JvmField
    var isLoaded: Boolean = false
    @Volatile
    var pageRendered = false
    @JvmField
    var pageCount = 1
    private val readyLatch = CountDownLatch(1)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf)

        webView = findViewById(R.id.bookWebView)
        loadingView = findViewById(R.id.loadingView)
        loadingText = findViewById(R.id.loadingText)
        backImageView = findViewById(R.id.backImageView)
        prevButton = findViewById(R.id.prevButton)
        nextButton = findViewById(R.id.nextButton)
        pageIndicator = findViewById(R.id.pageIndicator)
        exportButton = findViewById(R.id.exportButton)

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess = true
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Registered before loadUrl so the page script can call window.Android from its first
        // load.
        webView.addJavascriptInterface(JsBridge(), "Android")
        webView.webViewClient = CoverLogoWebViewClient(this)
        webView.loadUrl("file:///android_asset/good_book.html")

        backImageView.setOnClickListener(PdfPageClickListener(this, 0))
        prevButton.setOnClickListener(PdfActionClickListener(this, 0))
        nextButton.setOnClickListener(PdfPageClickListener(this, 1))
        exportButton.setOnClickListener(PdfActionClickListener(this, 1))
    }

    /**
     * Removes the runnable from the handler before clearing the reference, so it can no longer
     * fire; with nothing pending this does nothing.
     */
    fun cancelPendingTimeout() {
        pendingTimeout?.let { mainHandler.removeCallbacks(it) }
        pendingTimeout = null
    }

    @Suppress("DEPRECATION")
    @SuppressLint("SetTextI18n")
    fun showLoadFailure(isChinese: Boolean) {
        // A failure reported after the content has loaded is ignored.
        if (isLoaded) return
        // Cancelled first so the scheduled timeout does not run again after the failure has
        // already been shown.
        cancelPendingTimeout()
        loadingText.text = if (isChinese) "内容较多，加载失败，请重试" else "Too much content, loading failed. Please retry"
        GoodToaster.showToast(
            if (isChinese) "内容较多，加载失败，请重试"
            else "Loading failed, please retry"
        )
    }

    @Suppress("DEPRECATION")
    fun exportPdf(isAuto: Boolean) {
        // The HUD is cancellable, but dismissing it does not stop the export coroutine, which
        // keeps running and dismisses the HUD itself.
        val hud = KProgressHUD(this)
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
        hud.setLabel(R.string.exporting.res2Str())
        hud.setCancellable(true)
        hud.setAnimationSpeed(2)
        hud.setDimAmount(0.5f)
        hud.show()

        val isChinese = LanguageManager.isChinese()
        val fileName = if (isChinese) "好事书" else "GoodBook"
        // Runs on the main dispatcher because evaluateJavascript and webView.draw must run on the
        // UI thread; only the waiting and the file write switch to Dispatchers.IO.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val pdfDir = SoldaLiaApplication.appContext
                    .getExternalFilesDir("pdfs")?.absolutePath ?: ""
                // The millisecond timestamp keeps each export distinct, e.g. GoodBook_<millis>.pdf
                // in the app's external "pdfs" directory.
                val pdfFile = File(pdfDir, "${fileName}_${System.currentTimeMillis()}.pdf")

                val document = PdfDocument()

                for (i in 0 until pageCount) {
                    // Reset before requesting the page so a callback from the previous page is not
                    // taken as this page's completion.
                    pageRendered = false
                    webView.evaluateJavascript("renderPageForExport($i)", null)
                    // Polls every 30 ms for up to 2000 ms (about 66 checks). On timeout the page
                    // is drawn anyway with whatever the WebView currently shows.
                    withContext(Dispatchers.IO) {
                        val startTime = System.currentTimeMillis()
                        while (!pageRendered && System.currentTimeMillis() - startTime < 2000) {
                            delay(30)
                        }
                    }

                    // PDF page numbers are 1-based, so loop index i becomes page i + 1.
                    val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i + 1).create()
                    val page = document.startPage(pageInfo)
                    val canvas = page.canvas

                    canvas.save()
                    // Scales the on-screen WebView to fill the page independently on each axis.
                    // E.g. a 1080x1440 view gives 750/1080 ≈ 0.694 on both axes; a view with a
                    // different aspect ratio would be stretched.
                    val scaleX = pageWidth / webView.measuredWidth.toFloat()
                    val scaleY = pageHeight / webView.measuredHeight.toFloat()
                    canvas.scale(scaleX, scaleY)
                    webView.draw(canvas)
                    canvas.restore()

                    document.finishPage(page)
                }

                // Writing and closing happen off the main thread; close runs only after writeTo
                // succeeds.
                withContext(Dispatchers.IO) {
                    FileOutputStream(pdfFile).use { fos ->
                        document.writeTo(fos)
                    }
                    document.close()
                }

                hud.dismiss()
                // The export time is recorded for both the share path and the auto-save path.
                SPUtils.getInstance().put("backup_last_export_time", System.currentTimeMillis())
                // Open system share sheet instead of saving directly
                if (!isAuto) {
                    // The authority string must match a FileProvider declared for the app, and
                    // that provider must expose the external "pdfs" directory.
                    val uri = FileProvider.getUriForFile(
                        this@GoodPdfActivity, "cn.soldalia.notes.provider", pdfFile
                    )
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "application/pdf"
                        putExtra(Intent.EXTRA_STREAM, uri)
                        // Lets the chosen receiving app read the content URI without holding
                        // storage permission itself.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    startActivity(Intent.createChooser(shareIntent, null))
                } else {
                    val saved = withContext(Dispatchers.IO) {
                        savePdfToDocuments(this@GoodPdfActivity, pdfFile)
                    }
                    GoodToaster.showToast(
                        if (saved) {
                            if (isChinese) "已保存到 文档/SoldaLia"
                            else "Saved to Documents/SoldaLia"
                        } else {
                            if (isChinese) "保存失败，请重试"
                            else "Save failed, please retry"
                        },
                    )
                }

                // Returns the book to its first page after the export loop displayed each page in
                // turn.
                webView.evaluateJavascript("goToPage(0)", null)
            } catch (e: Exception) {
                Log.e("GoodBook", "Export failed", e)
                hud.dismiss()
                GoodToaster.showToast(
                    if (isChinese) "导出失败，请重试"
                    else "Export failed, please retry"
                )
            }
        }
    }

    /**
     * Copies the exported PDF into public Documents/SoldaLia and returns true only when the full
     * byte count landed there. Before Android 10 it copies the file directly; from Android 10 on
     * it copies through a MediaStore entry.
     */
    private fun savePdfToDocuments(context: Context, pdfFile: File): Boolean {
        // A missing or zero-length source is rejected before any destination is created.
        if (!pdfFile.isFile || pdfFile.length() <= 0L) return false

        return try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Below Android 10 the file is written directly under the public Documents directory.
                val documentsDir = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                    "SoldaLia"
                )
                // The extra isDirectory check covers a plain file already occupying the SoldaLia
                // path.
                if (!documentsDir.exists() && !documentsDir.mkdirs()) return false
                if (!documentsDir.isDirectory) return false

                // A file with the same name is overwritten, since the output stream is opened
                // without append.
                val destinationFile = File(documentsDir, pdfFile.name)
                // copyTo returns the byte count. The output is flushed inside use so buffered
                // bytes reach disk before the length comparison.
                val bytesCopied = destinationFile.outputStream().buffered().use { output ->
                    pdfFile.inputStream().buffered().use { input ->
                        input.copyTo(output)
                    }.also { output.flush() }
                }
                // Success requires the copied count to equal both the source length and the
                // destination length on disk.
                bytesCopied == pdfFile.length() && destinationFile.length() == bytesCopied
            } else {
                val resolver = context.contentResolver
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, pdfFile.name)
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                    put(
                        MediaStore.MediaColumns.RELATIVE_PATH,
                        Environment.DIRECTORY_DOCUMENTS + "/SoldaLia"
                    )
                    // While IS_PENDING is 1 the entry stays hidden from other apps until it is
                    // published below.
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                }

                // A null result from insert means no entry was created, so there is nothing to
                // roll back.
                val uri = resolver.insert(MediaStore.Files.getContentUri("external_primary"), values)
                    ?: return false

                try {
                    // A null output stream yields 0 bytes, which fails the check below and deletes
                    // the pending entry.
                    val bytesCopied = resolver.openOutputStream(uri, "w")?.use { output ->
                        pdfFile.inputStream().buffered().use { input ->
                            input.copyTo(output)
                        }.also { output.flush() }
                    } ?: 0L

                    // is_pending is cleared only after the whole PDF has been written.
                    if (bytesCopied <= 0L || bytesCopied != pdfFile.length()) {
                        rollbackPendingPdf(resolver, uri)
                        return false
                    }

                    values.clear()
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    // Publishing counts as successful only if exactly one row was updated.
                    val published = resolver.update(uri, values, null, null) == 1
                    if (!published) {
                        rollbackPendingPdf(resolver, uri)
                    }
                    published
                } catch (e: Throwable) {
                    Log.e("GoodBook", "save pdf via MediaStore failed", e)
                    rollbackPendingPdf(resolver, uri)
                    false
                }
            }
        } catch (e: Throwable) {
            Log.e("GoodBook", "save pdf to public dir failed", e)
            false
        }
    }

    /**
     * Deletes the MediaStore entry; a failure here is only logged and never propagates to the
     * caller.
     */
    private fun rollbackPendingPdf(resolver: ContentResolver, uri: android.net.Uri) {
        runCatching { resolver.delete(uri, null, null) }
            .onFailure { Log.w("GoodBook", "rollback pending pdf failed", it) }
    }

    /**
     * The timeout is cancelled before the WebView is destroyed so it cannot run against a
     * destroyed view.
     */
    override fun onDestroy() {
        cancelPendingTimeout()
        webView.destroy()
        super.onDestroy()
    }

    /**
     * Forwards the pause to the WebView as well.
     */
    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    inner class JsBridge {
        @JavascriptInterface
        fun onBookReady(totalPages: Int) {
            runOnUiThread(PdfPageCountRunnable(this@GoodPdfActivity, totalPages))
        }

        @JavascriptInterface
        fun onPageChanged(currentPage: Int, totalPages: Int) {
            runOnUiThread(PageChangeRunnable(this@GoodPdfActivity, totalPages, currentPage))
        }

        @JavascriptInterface
        fun onPageRendered(pageIndex: Int) {
            pageRendered = true
        }
    }

    /**
     * Precondition: notes must be non-empty, because first() and last() below throw
     * NoSuchElementException on an empty list. Notes are sorted with NoteDateComparator only when
     * there are at least two. Each note becomes a date, its text (null becomes "") and an array of
     * Base64 JPEG images.
     */
    internal fun buildPayload(
        notes: List<GoodNoteBean>,
        isChinese: Boolean
    ): BookPayload {
        val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        val sortedNotes = if (notes.size > 1)
            notes.sortedWith(NoteDateComparator()) else notes

        val notesArray = JSONArray()
        var omittedImageCount = 0
        // Total number of Base64 image characters allowed in the payload.
        var imageBudgetBytes = 8 * 1024 * 1024
        sortedNotes.forEach { note ->
            val noteObj = JSONObject().apply {
                put("date", note.date)
                put("text", note.content ?: "")

                val imagesArray = JSONArray()
                note.pictures?.forEach { path ->
                    if (imageBudgetBytes <= 0) {
                        omittedImageCount++
                        return@forEach
                    }
                    val resized = runCatching {
                        // A missing file returns null, which counts as an omitted image below.
                        if (!File(path).exists()) return@runCatching null

                        // A bounds-only decode reads the dimensions without allocating pixels.
                        val bounds = android.graphics.BitmapFactory.Options().apply {
                            inJustDecodeBounds = true
                        }
                        android.graphics.BitmapFactory.decodeFile(path, bounds)
                        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return@runCatching null
                        // Doubles the sample size until both sides are at most 1200. E.g. for
                        // 4000x3000: 4000 at 1, 2000 at 2, then 1000x750 at 4, so the sample size
                        // is 4.
                        var inSampleSize = 1
                        while (
                            bounds.outWidth / inSampleSize > 1200 ||
                            bounds.outHeight / inSampleSize > 1200
                        ) {
                            inSampleSize *= 2
                        }
                        val sampledBitmap = android.graphics.BitmapFactory.decodeFile(
                            path,
                            android.graphics.BitmapFactory.Options().apply {
                                this.inSampleSize = inSampleSize
                            }
                        ) ?: return@runCatching null
                        // Any decoded side still above 1200 is scaled so the longer side becomes
                        // exactly 1200, keeping the aspect ratio and at least 1 px per side.
                        val scaledBitmap = if (
                            maxOf(sampledBitmap.width, sampledBitmap.height) > 1200
                        ) {
                            val ratio = 1200f /
                                maxOf(sampledBitmap.width, sampledBitmap.height)
                            Bitmap.createScaledBitmap(
                                sampledBitmap,
                                (sampledBitmap.width * ratio).toInt().coerceAtLeast(1),
                                (sampledBitmap.height * ratio).toInt().coerceAtLeast(1),
                                true
                            ).also {
                                // createScaledBitmap can return the same object, so the source is
                                // recycled only when a new bitmap was made.
                                if (it !== sampledBitmap) {
                                    sampledBitmap.recycle()
                                }
                            }
                        } else sampledBitmap
                        val buffer = ByteArrayOutputStream()
                        // JPEG quality 70. The bitmap is recycled right after compression because
                        // only the encoded bytes are kept.
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, buffer)
                        scaledBitmap.recycle()
                        Base64.encodeToString(buffer.toByteArray(), Base64.NO_WRAP).also {
                            buffer.close()
                        }
                    }.onFailure { throwable ->
                        Log.w("GoodBook", "compress image failed: $path", throwable)
                    }.getOrNull()
                    // An image too large for the remaining budget is skipped, but the loop
                    // continues, so later smaller images can still fit.
                    if (resized != null && resized.length <= imageBudgetBytes) {
                        imagesArray.put(resized)
                        imageBudgetBytes -= resized.length
                    } else {
                        omittedImageCount++
                    }
                }
                put("images", imagesArray)
            }
            notesArray.put(noteObj)
        }

        // Because the notes are sorted, this spans the first to the last note's date, each
        // formatted yyyy.MM.dd with " ~ " between them.
        val dateRange =
            "${dateFormat.format(Date(sortedNotes.first().date))} ~ ${dateFormat.format(
                Date(
                    sortedNotes.last().date
                )
            )}"

        val payload = JSONObject().apply {
            put("notes", notesArray)
            put("totalCount", sortedNotes.size)
            put("dateRange", dateRange)
            // Strings for the page script. In English, appNameEn is left empty and the slogan is
            // split across two keys.
            put("localization", JSONObject().apply {
                put("language", if (isChinese) "zh-Hans" else "en")
                put("appName", if (isChinese) "好事发生" else "Good Happens")
                put("appNameEn", if (isChinese) "Good Happens" else "")
                put("slogan", if (isChinese) "好事发生  好运常在" else "Good Happens")
                put("sloganEn", if (isChinese) "Good Happens, Luck Stays" else "Luck Stays")
                put("totalLabel", if (isChinese) "件好事" else "Good Things")
                put(
                    "poem", if (isChinese)
                        "这些都是你人生中闪闪发光的日子\n用生活里的美好和善意\n点燃驱散人生寒意的篝火"
                    else
                        "These are the shining days of your life\n" +
                            "With beauty and kindness in everyday moments\n" +
                            "Light the bonfire that warms your journey"
                )
            })
        }

        if (omittedImageCount > 0) {
            Log.w("GoodBook", "omitted $omittedImageCount images to stay within payload budget")
        }

        // The omitted count is returned with the JSON so a caller can tell the user images were
        // left out.
        return BookPayload(payload, omittedImageCount)
    }

    companion object {
        /**
         * PdfDocument page sizes are in PostScript points (1/72 inch); 750x1000 is a 3:4 page.
         */
        private const val pageWidth = 750
        private const val pageHeight = 1000
    }

    data class BookPayload(
        val json: JSONObject,
        val omittedImageCount: Int
    )

    data class EncodedBookPayload(
        val base64: String,
        val omittedImageCount: Int
    )
}
