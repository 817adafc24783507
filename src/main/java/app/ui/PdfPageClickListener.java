package app.ui;

import android.view.View;
import android.webkit.WebView;

import cn.soldalia.activity.GoodPdfActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * $r8$classId selects the action: 0 closes the activity, and any other value asks the page script
 * for the next page.
 */
public final class PdfPageClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final GoodPdfActivity f$0;

    public PdfPageClickListener(GoodPdfActivity goodPdfActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = goodPdfActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                GoodPdfActivity goodPdfActivity = this.f$0;
                goodPdfActivity.finish();
                return;
            default:
                GoodPdfActivity goodPdfActivity2 = this.f$0;
                WebView webView = goodPdfActivity2.webView;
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
