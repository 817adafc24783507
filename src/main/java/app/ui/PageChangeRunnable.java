/*
 * Updates the PDF viewer's page indicator and its previous and next buttons for one page, after
 * first storing the page count on the activity. The indicator, the previous button and the next
 * button are needed in that order. The first one found null throws an uninitialized-property
 * exception, and the ones after it are left untouched.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import cn.soldalia.activity.GoodPdfActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PageChangeRunnable implements Runnable {
    public final GoodPdfActivity activity;
    public final int pageCount;
    public final int pageIndex;

    public PageChangeRunnable(GoodPdfActivity goodPdfActivity, int pageCount, int pageIndex) {
        this.activity = goodPdfActivity;
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        float prevAlpha;
        float nextAlpha;
        GoodPdfActivity goodPdfActivity = this.activity;
        int count = this.pageCount;
        goodPdfActivity.pageCount = count;
        TextView textView = goodPdfActivity.pageIndicator;
        if (textView != null) {
            int index = this.pageIndex;
            // The index is zero-based but shown one-based, so index 2 of 5 pages reads "3 / 5".
            textView.setText((index + 1) + " / " + count);
            int lastIndex = count - 1;
            View view = goodPdfActivity.prevButton;
            if (view != null) {
                // A button at an edge is dimmed to 0.3 and otherwise set to 0.7. With a single
                // page, index 0 is both first and last, so both buttons dim.
                if (index == 0) {
                    prevAlpha = 0.3f;
                } else {
                    prevAlpha = 0.7f;
                }
                view.setAlpha(prevAlpha);
                View nextView = goodPdfActivity.nextButton;
                if (nextView != null) {
                    if (index == lastIndex) {
                        nextAlpha = 0.3f;
                    } else {
                        nextAlpha = 0.7f;
                    }
                    nextView.setAlpha(nextAlpha);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("nextButton");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("prevButton");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pageIndicator");
        throw null;
    }
}
