package app.ui;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import cn.soldalia.activity.GoodPdfActivity;

import app.main.LocaleUtil;
import runtime.KotlinIntrinsics;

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
                int prevPageInit = GoodPdfActivity.$r8$clinit;
                KotlinIntrinsics.checkNotNullParameter("this$0", goodPdfActivity);
                WebView webView = goodPdfActivity.webView;
                if (webView != null) {
                    webView.evaluateJavascript("prevPage()", null);
                    return;
                } else {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
            default:
                GoodPdfActivity goodPdfActivity2 = this.f$0;
                int menuInit = GoodPdfActivity.$r8$clinit;
                KotlinIntrinsics.checkNotNullParameter("this$0", goodPdfActivity2);
                boolean isChinese = LocaleUtil.isChinese();
                // Order matters because SaveDialogClickListener treats index 0 as save to device
                // and any other index as share. Labels are Chinese only when
                // LocaleUtil.isChinese() is true.
                String[] options = {isChinese ? "保存到本地" : "Save to device", isChinese ? "分享" : "Share"};
                AlertDialog.Builder builder = new AlertDialog.Builder(goodPdfActivity2);
                CharSequence[] items = (CharSequence[]) options;
                SaveDialogClickListener saveDialogClickListener = new SaveDialogClickListener(goodPdfActivity2, 0);
                // Items and the listener are set on the builder's params, so a tap goes to
                // SaveDialogClickListener with id 0.
                AlertController.AlertParams alertParams = builder.P;
                alertParams.mItems = items;
                alertParams.o = saveDialogClickListener;
                builder.a().show();
                return;
        }
    }
}
