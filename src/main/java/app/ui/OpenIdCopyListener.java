/*
 * Copies the logged-in session's openid to the system clipboard on a long press, using the app's
 * package name as the clip label, and confirms with a toast.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import cn.soldalia.notes.R;
import cn.soldalia.cons.LoginSession;
import cn.soldalia.ext.IntExtKt;
import cn.soldalia.util.GoodToaster;
import com.blankj.utilcode.util.Utils;

/**
 * Copies the logged-in user's openid to the clipboard on long press.
 */
public final class OpenIdCopyListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        if (LoginSession.isLogin()) {
            String openid = LoginSession.getOpenId();
            ((ClipboardManager) Utils.getApp().getSystemService("clipboard"))
                    .setPrimaryClip(ClipData.newPlainText(Utils.getApp().getPackageName(), openid));
            GoodToaster.showToast(IntExtKt.res2Str(R.string.openid_copied));
        }
        // Returns true even when nobody is logged in, so the long press is always consumed.
        return true;
    }
}
