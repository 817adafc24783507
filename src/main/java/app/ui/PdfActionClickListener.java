package app.ui;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import cn.soldalia.activity.GoodPdfActivity;

import cn.soldalia.util.LanguageManager;
import kotlin.jvm.internal.Intrinsics;

/**
 * $r8$classId 0 shows the previous page in the WebView. Any other value opens the save or share
 * chooser.
 */
public final class PdfActionClickListener implements View.OnClickListener {
    public final int $r8$classId;
    public final GoodPdfActivity f$0;

    public PdfActionClickListener(GoodPdfActivity goodPdfActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = goodPdfActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                GoodPdfActivity goodPdfActivity = this.f$0;
                WebView webView = goodPdfActivity.webView;
                if (webView != null) {
                    webView.evaluateJavascript("prevPage()", null);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
            default:
                GoodPdfActivity goodPdfActivity2 = this.f$0;
                boolean isChinese = LanguageManager.isChinese();
                // Order matters because SaveDialogClickListener treats index 0 as save to device
                // and any other index as share. Labels are Chinese only when
                // LanguageManager.isChinese() is true.
                String[] options = {isChinese ? "保存到本地" : "Save to device", isChinese ? "分享" : "Share"};
                AlertDialog.Builder builder = new AlertDialog.Builder(goodPdfActivity2);
                CharSequence[] items = (CharSequence[]) options;
                SaveDialogClickListener saveDialogClickListener = new SaveDialogClickListener(goodPdfActivity2, 0);
                // Items and the listener are set on the builder's params, so a tap goes to
                // SaveDialogClickListener with id 0.
                builder.setItems(items, saveDialogClickListener);
                builder.create().show();
                return;
        }
    }
}
