/*
 * When the page in the activity's WebView finishes loading, injects a bundled PNG logo into it and
 * then starts building the PDF from the shared note list. A logo failure is only logged and does
 * not stop the rest. With no notes, the activity's loading text shows an empty-state message and
 * no build starts. Otherwise a 30 second timeout runnable is armed on the activity's main handler
 * before the build coroutine is launched.
 */
package app.ui;

import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.soldalia.util.LanguageManager;
import cn.soldalia.bean.GoodNoteBean;
import cn.soldalia.dao.GoodNoteCache;
import cn.soldalia.activity.GoodPdfActivity;

import java.io.InputStream;
import java.util.List;

public final class CoverLogoWebViewClient extends WebViewClient {
    public final GoodPdfActivity activity;

    public CoverLogoWebViewClient(GoodPdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        GoodPdfActivity activity = this.activity;
        // Any exception from reading the asset or from evaluateJavascript is caught here, so the
        // note handling below runs either way.
        try {
            InputStream stream = activity.getAssets().open("good_book_cover_logo.png");
            byte[] bytes = kotlin.io.ByteStreamsKt.readBytes(stream);
            // NO_WRAP, because a line break in the output would split the JavaScript string
            // literal.
            stream.close();
            WebView webView = activity.webView;
            if (webView == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            // Hand the logo to the page as a base64 data URI
            webView.evaluateJavascript("setCoverLogo('data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP) + "')", null);
        } catch (Exception e) {
            Log.w("GoodBook", "Logo load failed", e);
        }
        List<GoodNoteBean> notes = GoodNoteCache.SharedGoodNoteList;
        if (notes.isEmpty()) {
            TextView loadingText = activity.loadingText;
            if (loadingText != null) {
                loadingText.setText(LanguageManager.isChinese() ? "\u8fd8\u6ca1\u6709\u8bb0\u5f55\u597d\u4e8b\u54e6" : "No good things recorded yet");
                return;
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadingText");
                throw null;
            }
        }
        boolean chinese = LanguageManager.isChinese();
        // cancelPendingTimeout runs before pendingTimeout is replaced, so the previous runnable is
        // still reachable when it is cancelled.
        activity.cancelPendingTimeout();
        PdfDelayedRunnable timeout = activity.pendingTimeout = new PdfDelayedRunnable(activity, chinese);
        activity.mainHandler.postDelayed(timeout, 30000L);
        // The build gets the same language flag as the timeout, read once above.
        PdfBuildCoroutineKt.pdfBuildCoroutine(activity, notes, chinese);
    }
}
