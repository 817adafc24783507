/*
 * Click listener that toasts the local user's VIP expiry. If the VIP tip text contains the fixed
 * marker, it shows the lifetime-VIP message; otherwise it shows the expiry date.
 */
package app.ui;

import android.view.View;

import cn.soldalia.bean.GoodUserBean;
import cn.soldalia.cons.LoginSession;
import cn.soldalia.ext.IntExtKt;
import cn.soldalia.notes.R;
import cn.soldalia.util.GoodToaster;

import com.blankj.utilcode.util.TimeUtils;

import java.util.Arrays;
import java.util.Locale;

public final class VipExpireClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        GoodUserBean user = LoginSession.getLocalUser();
        // A null local user makes the click do nothing, with no toast.
        if (user != null) {
            String message;
            if (user.getVipTip().contains("永久")) {
                message = IntExtKt.res2Str(R.string.forever_vip_toast);
            } else {
                Locale locale = Locale.CHINA;
                Object[] args = new Object[1];
                long vipExpireDate = user.getVipExpireDate();
                // The toast reads "EXP:" followed by yyyy.MM.dd.
                args[0] = TimeUtils.millis2String(vipExpireDate, "yyyy.MM.dd");
                // Formats with Locale.CHINA instead of the device locale. Arrays.copyOf only
                // passes a copy of the one-element argument array.
                message = String.format(locale, "EXP:%s", Arrays.copyOf(args, 1));
            }
            GoodToaster.showToast(message);
        }
    }
}
