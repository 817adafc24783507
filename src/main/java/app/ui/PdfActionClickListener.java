package app.ui;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import cn.soldalia.activity.GoodPdfActivity;

import cn.soldalia.util.LanguageManager;
import kotlin.jvm.internal.Intrinsics;

/**
 * action 0 shows the previous page in the WebView. Any other value opens the save or share
 * chooser.
 */
public final class PdfActionClickListener implements View.OnClickListener {
    public final int action;
    public final GoodPdfActivity activity;

    public PdfActionClickListener(GoodPdfActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                WebView webView = activity.webView;
                if (webView != null) {
                    webView.evaluateJavascript("prevPage()", null);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
            default:
                boolean isChinese = LanguageManager.isChinese();
                // Order matters because SaveDialogClickListener treats index 0 as save to device
                // and any other index as share. Labels are Chinese only when
                // LanguageManager.isChinese() is true.
                String[] options = {isChinese ? "保存到本地" : "Save to device", isChinese ? "分享" : "Share"};
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                SaveDialogClickListener saveDialogClickListener = new SaveDialogClickListener(activity, 0);
                // Items and the listener are set on the builder's params, so a tap goes to
                // SaveDialogClickListener with id 0.
                builder.setItems(options, saveDialogClickListener);
                builder.create().show();
                return;
        }
    }
}
