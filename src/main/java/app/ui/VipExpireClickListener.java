package app.ui;

import android.view.View;

import app.common.AppUtils;

import cn.soldalia.activity.GoodSettingActivity;
import cn.soldalia.bean.GoodUserBean;
import cn.soldalia.notes.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Shows the account's VIP expiry as a toast. Nothing happens when no user is logged in.
 */
public final class VipExpireClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        int zero = GoodSettingActivity.ZERO;
        GoodUserBean user = AppUtils.getUser();
        if (user != null) {
            String message;
            // A tip matching 永久 shows the forever message instead of a date.
            if (t6.m_2.T1(user.getVipTip(), "永久", false)) {
                message = AppUtils.getString(R.string.forever_vip_toast);
            } else {
                Locale locale = Locale.CHINA;
                Object[] args = new Object[1];
                long vipExpireDate = user.getVipExpireDate();
                // Cached date formats keyed by pattern
                Map map = (Map) com.blankj.utilcode.util.u_2.a.get();
                // The format is reused from the shared map and created and stored on first use.
                // The toast reads "EXP:" followed by yyyy.MM.dd.
                DateFormat format = (SimpleDateFormat) map.get("yyyy.MM.dd");
                if (format == null) {
                    format = new SimpleDateFormat("yyyy.MM.dd");
                    map.put("yyyy.MM.dd", format);
                }
                args[0] = format.format(new Date(vipExpireDate));
                message = String.format(locale, "EXP:%s", Arrays.copyOf(args, 1));
            }
            kotlinx.coroutines.internal.m_2.M(message);
        }
    }
}
