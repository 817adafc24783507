/*
 * Applies a PDF's page count to GoodPdfActivity once loading reports it: it marks the document
 * loaded, cancels the pending timeout, stores the count, shows the first page in the indicator,
 * and fades the loading view out over 300 ms before hiding it.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import cn.soldalia.activity.GoodPdfActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PdfPageCountRunnable implements Runnable {
    public final GoodPdfActivity activity;
    public final int pageCount;

    public PdfPageCountRunnable(GoodPdfActivity activity, int pageCount) {
        this.activity = activity;
        this.pageCount = pageCount;
    }

    @Override // java.lang.Runnable
    public final void run() {
        GoodPdfActivity goodPdfActivity = this.activity;
        int count = this.pageCount;
        // The flag and the timeout cancel come first, so they take effect even if a missing view
        // below throws.
        goodPdfActivity.isLoaded = true;
        goodPdfActivity.cancelPendingTimeout();
        goodPdfActivity.pageCount = count;
        TextView textView = goodPdfActivity.pageIndicator;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pageIndicator");
            throw null;
        }
        // The indicator always starts on page 1; with a count of 12 it reads "1 / 12".
        textView.setText("1 / " + goodPdfActivity.pageCount);
        View view = goodPdfActivity.loadingView;
        if (view != null) {
            // The view becomes GONE only at the end of the fade, so it stops taking layout space
            // after it turns invisible.
            view.animate().alpha(0.0f).setDuration(300L).withEndAction(() -> goodPdfActivity.loadingView.setVisibility(View.GONE)).start();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("loadingView");
            throw null;
        }
    }
}
