/*
 * Reacts to a storage permission request for GoodPdfActivity. A grant exports the PDF through
 * exportPdf(true), and a denial shows a toast.
 */
package app.ui;

import cn.soldalia.activity.GoodPdfActivity;

import cn.soldalia.util.GoodToaster;
import cn.soldalia.util.LanguageManager;

public final class StoragePermissionCallback implements com.blankj.utilcode.util.PermissionUtils.SimpleCallback {
    public final GoodPdfActivity activity;

    public StoragePermissionCallback(GoodPdfActivity goodPdfActivity) {
        this.activity = goodPdfActivity;
    }

    @Override
    public final void onDenied() {
        String message = "Storage permission is required to save to device";
        // The Chinese message replaces the English default only when LanguageManager reports
        // Chinese.
        if (LanguageManager.isChinese()) {
            message = "请授予存储权限，才可以保存到本地";
        }
        GoodToaster.showToast(message);
    }

    @Override
    public final void onGranted() {
        GoodPdfActivity goodPdfActivity = this.activity;
        goodPdfActivity.exportPdf(true);
    }
}
