package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import cn.soldalia.activity.GoodSettingActivity;
import cn.soldalia.notes.R;
import com.blankj.utilcode.util.w_2;
import common.AppUtils;

/**
 * Copies the logged-in user's openid to the clipboard on long press.
 */
public final class OpenIdCopyListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View v) {
        int i = GoodSettingActivity.ZERO;
        if (AppUtils.isLoggedIn()) {
            // When logged out nothing is copied, but the press is still consumed; the clip label
            // is the package name.
            String openid = AppUtils.getOpenId();
            ((ClipboardManager) w_2.a().getSystemService("clipboard"))
                    .setPrimaryClip(ClipData.newPlainText(w_2.a().getPackageName(), openid));
            kotlinx.coroutines.internal.m_2.M(AppUtils.res2Str(R.string.openid_copied));
        }
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }
}
