/*
 * Delayed check for the PDF screen: if nothing has loaded when it runs, the activity shows its
 * load failure with the construction flag.
 */
package app.ui;

import cn.soldalia.activity.GoodPdfActivity;

public final class PdfDelayedRunnable implements Runnable {
    public final GoodPdfActivity activity;
    public final boolean flag;

    public PdfDelayedRunnable(GoodPdfActivity goodPdfActivity, boolean flag) {
        this.activity = goodPdfActivity;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!activity.isLoaded) {
            activity.showLoadFailure(this.flag);
        }
    }
}
