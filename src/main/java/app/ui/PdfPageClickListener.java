package app.ui;

import android.view.View;
import android.webkit.WebView;

import cn.soldalia.activity.GoodPdfActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * action selects what a click does: 0 closes the activity, and any other value asks the page script
 * for the next page.
 */
public final class PdfPageClickListener implements View.OnClickListener {
    public final int action;
    public final GoodPdfActivity activity;

    public PdfPageClickListener(GoodPdfActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                activity.finish();
                return;
            default:
                WebView webView = activity.webView;
                // webView is read on every click. If it is still unset, the click throws an
                // uninitialized-property error instead of being silently ignored.
                if (webView != null) {
                    webView.evaluateJavascript("nextPage()", null);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
        }
    }
}
