/*
 * Tests that GoodPdfActivity turns the shared note list into a PDF with a cover page plus one page
 * per note, then offers it through a share chooser. setUp seeds two notes into
 * GoodNoteCache.SharedGoodNoteList before building the activity, which reads that list. loadBook
 * plays the page's side of the exchange: it fires onPageFinished and waits for the activity to
 * call setupBook with a Base64 JSON payload. It then decodes the payload and reports the page
 * count back through JsBridge.onBookReady. The NativePdfDocument shadow records every PdfDocument
 * created and backs each page with a bitmap canvas, so the finished pages can be counted
 * afterwards.
 */
package cn.soldalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import cn.soldalia.bean.GoodNoteBean;
import cn.soldalia.dao.GoodNoteCache;
import cn.soldalia.notes.R;

/**
 * Robolectric's WebView runs no script, so the test answers the page's calls to window.Android the
 * way good_book.html does (a cover page, then one page per note).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoodPdfActivityTest.NativePdfDocument.class)
public class GoodPdfActivityTest {

    private GoodPdfActivity book;
    /**
     * Shadow of the activity's WebView, used to read the last loaded URL and the last script the
     * activity evaluated.
     */
    private ShadowWebView page;

    @Before
    public void setUp() {
        // Both lists are static and outlive a test, so they are emptied before the activity is
        // built.
        NativePdfDocument.documents.clear();
        GoodNoteCache.SharedGoodNoteList.clear();
        for (int i = 0; i < 2; i++) {
            GoodNoteBean note = new GoodNoteBean();
            note.setNoteId("n" + i);
            note.setContent("good thing " + i);
            // The two notes are dated one day (86,400,000 ms) apart.
            note.setDate(1_700_000_000_000L + i * 86_400_000L);
            GoodNoteCache.SharedGoodNoteList.add(note);
        }
        book = Robolectric.buildActivity(GoodPdfActivity.class).setup().get();
        page = shadowOf(book.webView);
    }

    /**
     * Up to 500 rounds of 20 ms (about 10 s). The final assertion makes a timeout fail here rather
     * than later.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Finishes loading the page and returns the JSON the activity injected into it. */
    private JSONObject loadBook() throws Exception {
        WebView webView = book.webView;
        assertEquals("file:///android_asset/good_book.html", page.getLastLoadedUrl());
        // No page really loads under Robolectric, so the test calls the client's onPageFinished
        // itself; the activity injects the book only after this.
        page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
        waitFor(() -> String.valueOf(page.getLastEvaluatedJavascript()).startsWith("setupBook("));
        String js = page.getLastEvaluatedJavascript();
        // Strips the "setupBook('" prefix and the "')" suffix, so "setupBook('XYZ')" leaves "XYZ".
        String base64 = js.substring("setupBook('".length(), js.length() - "')".length());
        JSONObject payload = new JSONObject(new String(Base64.decode(base64, Base64.NO_WRAP), StandardCharsets.UTF_8));
        // Page count is the cover plus one page per note: 1 + 2 = 3, which the test then reads
        // back as pageCount.
        book.new JsBridge().onBookReady(1 + payload.getJSONArray("notes").length());
        shadowOf(Looper.getMainLooper()).idle();
        return payload;
    }

    @Test
    public void exportedPdfHoldsAPagePerNote() throws Exception {
        assertEquals(2, loadBook().getJSONArray("notes").length());
        assertEquals(3, book.pageCount);

        book.exportPdf(false);
        // Until the share activity starts, each renderPageForExport call is answered with
        // onPageRendered(0) as if the page had drawn. The loop runs at most 500 rounds of 10 ms.
        for (int i = 0; i < 500 && shadowOf(book).peekNextStartedActivity() == null; i++) {
            String js = String.valueOf(page.getLastEvaluatedJavascript());
            if (js.startsWith("renderPageForExport(")) book.new JsBridge().onPageRendered(0);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The share goes through a chooser, and the real send intent is carried inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(book).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(book.getExternalFilesDir("pdfs"), uri.getLastPathSegment()).isFile());
        // Exactly one document was created, and it kept all 3 pages: the cover plus the two notes.
        assertEquals(1, NativePdfDocument.documents.size());
        assertEquals(3, NativePdfDocument.documents.get(0).getPages().size());
    }

    /**
     * Robolectric has no native PDF writer: this gives PdfDocument the handles its native side
     * would (each page draws on a bitmap canvas), so the pages the activity finishes are kept in
     * its page list.
     */
    @Implements(PdfDocument.class)
    public static class NativePdfDocument {
        /**
         * Static so the test can read them after the activity is done; setUp clears documents
         * before each test.
         */
        static final List<PdfDocument> documents = new ArrayList<>();
        static final List<Canvas> canvases = new ArrayList<>();
        /**
         * Robolectric injects the PdfDocument this shadow stands behind, which
         * nativeCreateDocument records.
         */
        @RealObject PdfDocument document;

        @Implementation
        protected long nativeCreateDocument() {
            documents.add(document);
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long doc, int w, int h, int l, int t, int r, int b) {
            // Each page gets a w-by-h ARGB_8888 bitmap canvas. Holding it in canvases keeps it
            // reachable while PdfDocument uses its handle.
            Canvas canvas = new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
            canvases.add(canvas);
            // getNativeCanvasWrapper is read by reflection, and its value is returned as the
            // page's native canvas, so the page draws on the bitmap canvas.
            return ReflectionHelpers.callInstanceMethod(canvas, "getNativeCanvasWrapper");
        }
    }
}
